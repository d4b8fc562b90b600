/*
 * Builds a version JSON string from two classpath resources. readAppVersion scans AppVersion.h for
 * numeric #define values and joins them with dots. generateVersionJsonString then splices that
 * value, as an appVersion key, into the contents of git.json, or into a fixed fallback JSON when
 * git.json is missing or cannot be read.
 */
package com.dortedex.aam.admin.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

@Service
public class VersionServiceImpl implements VersionService {

    /**
     * Order matters: each key found adds one dot-separated component in this order, and a key not
     * found is skipped, so a header defining only APP_VERSION_MAJOR 3 and REL_VERSION_BRANCH_NUM
     * 12 yields 3.12.
     */
    private final static String[] APP_KEYS = {"APP_VERSION_MAJOR", "REL_VERSION_BRANCH_NUM", "REL_VERSION_BRANCH_VER", "DEV_VERSION_BRANCH_NUM", "DEV_VERSION_BRANCH_VER"};

    /**
     * {@inheritDoc}
     */
    @Override
    public String generateVersionJsonString() {
        String version = readAppVersion();
        // key-value pair to insert into the json
        String insertVersion = "\"appVersion\" : \"" + version + "\"";

        // "/git.json" load file by Classloader
        InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("git.json");
        // A missing git.json and a failed read get different commit-id markers, so the output
        // shows which of the two happened.
        if (inputStream == null) {
            // resource not found, use fallback json
            String generateFallbackJson = generateFallbackJson("IDE-SNAPSHOT");
            generateFallbackJson = insertKeyValueToJson(generateFallbackJson, insertVersion);
            return generateFallbackJson;
        } else {

            try {
                // getFileText closes the stream through its reader whether the read succeeds or
                // fails.
                String fileText = getFileText(inputStream, "UTF-8");
                fileText = insertKeyValueToJson(fileText, insertVersion);
                return fileText;
            } catch (IOException e1) {
                String generateFallbackJson = generateFallbackJson("IDE-SNAPSHOT-NOT-FOUND");
                generateFallbackJson = insertKeyValueToJson(generateFallbackJson, insertVersion);
                return generateFallbackJson;
            }
        }
    }

    /**
     * Inserts the pair right after the first '{' and follows it with a comma and a space, so {"a"
     * : 1} becomes {"appVersion" : "3.12", "a" : 1}; text without '{' is returned unchanged.
     */
    private static String insertKeyValueToJson(String json, String keyValue) {
        int indexOf = json.indexOf("{");
        if (indexOf >= 0) {
            json = json.substring(0, indexOf + 1) + keyValue + ", " + json.substring(indexOf + 1);
        }
        return json;
    }

    /**
     * Reads the whole stream into one string in 8192-character chunks; try-with-resources closes
     * the reader, and with it the stream, even on error.
     */
    public static String getFileText(InputStream inputStream, String charsetName) throws IOException {
        StringBuilder builder = new StringBuilder();

        try (InputStreamReader reader = new InputStreamReader(inputStream, charsetName)) {
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        }

        return builder.toString();
    }

    /**
     * Produces a three-key JSON object whose branch and build time are fixed; only the commit id
     * varies.
     */
    public static String generateFallbackJson(String gitCommitId) {
       return "{\"gitBranch\" : \"master\",  \"gitCommitId\" : \"" + gitCommitId + "\", \"gitBuildTime\" : \"1970-10-01T14:39:17.985\"}";
    }

    /**
     * Simple helper method to read all lines from an InputStream.
     */
    public static List<String> readLines(InputStream is, String charset) throws IOException {
        // The reader is not closed here; in readAppVersion the caller's try-with-resources closes
        // the underlying stream.
        ArrayList<String> result = new ArrayList<>();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, charset));
        String line;
        while ((line = br.readLine()) != null) {
            result.add(line);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String readAppVersion() {
        // If AppVersion.h is absent, the stream is null and building the reader throws; the catch
        // below turns that, like any other failure, into an empty version string.
        try (InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("AppVersion.h")){
            List<String> lines = readLines(inputStream, "UTF-8");
            StringJoiner stringJoiner = new StringJoiner(".");
            for (final String key: APP_KEYS) {
                // search first line which starts #define [key] [number]
                Pattern pattern = Pattern.compile("\\#define\\s+" + key + "\\s+([0-9]+)");
                for (String line: lines) {
                    final Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        stringJoiner.add(matcher.group(1));
                        break;
                    }
                }
            }
            return stringJoiner.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
