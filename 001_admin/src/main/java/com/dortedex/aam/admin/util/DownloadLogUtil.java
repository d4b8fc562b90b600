/*
 * Collects diagnostics into one zip archive. It runs pg_dump against the database into a temp
 * file, writes the ReportService text to a second temp file, and zips both together with the log
 * and trace folders and two ini files from the data directory. The dump runs first, then the
 * report, then the zip. The two intermediate files are deleted after zipping, and the returned zip
 * temp file is left for the caller. Failures are reported as IllegalStateException.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.service.ReportService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

public class DownloadLogUtil {


    /**
     * Each SrcDst pairs a source file or folder with its entry name in the archive. The paths
     * under dataDir use Windows backslash separators.
     */
    private static void copyToZip(File dataDir, File zipFile, File dumpFile, File serverReportFile) throws IOException {
        List<ZipUtil.SrcDst> dirs = List.of(
                new ZipUtil.SrcDst(new File(dataDir, "data\\log"), "DbLog"),
                new ZipUtil.SrcDst(new File(dataDir, "logs"), "Logs"),
                new ZipUtil.SrcDst(new File(dataDir, "Trace"), "Trace"),
                new ZipUtil.SrcDst(new File(dataDir, "AamPro.ini"), "AamPro.ini"),
                new ZipUtil.SrcDst(new File(dataDir, "AamProDbGuard.ini"), "AamProDbGuard.ini"),
                new ZipUtil.SrcDst(dumpFile, "dump"),
                new ZipUtil.SrcDst(serverReportFile, "serverreport.txt")
                );
        ZipUtil.dirsToZip(dirs, zipFile.toPath());
    }

    /**
     * Takes the same inputs as the other overload except the server report, and is used by main.
     */
    private static void copyToZip(File dataDir, File zipFile, File dumpFile) throws IOException {
        List<ZipUtil.SrcDst> dirs = List.of(
                new ZipUtil.SrcDst(new File(dataDir, "data\\log"), "DbLog"),
                new ZipUtil.SrcDst(new File(dataDir, "logs"), "Logs"),
                new ZipUtil.SrcDst(new File(dataDir, "Trace"), "Trace"),
                new ZipUtil.SrcDst(new File(dataDir, "AamPro.ini"), "AamPro.ini"),
                new ZipUtil.SrcDst(new File(dataDir, "AamProDbGuard.ini"), "AamProDbGuard.ini"),
                new ZipUtil.SrcDst(dumpFile, "dump")
        );
        ZipUtil.dirsToZip(dirs, zipFile.toPath());
    }

    private static File launchDump(String appDir, String host, String port, String database, String username, String password) {
        // pg_dump.exe is located one level above appDir, under db\bin.
        String pgdumpExe = appDir + "\\..\\db\\bin\\pg_dump.exe";

        // The password reaches pg_dump only through PGPASSWORD, and -w stops it from prompting.
        // Because an environment array is passed to exec, the child process sees only this
        // variable.
        String[] envs= {"PGPASSWORD=" + password};
        try {
            // The empty temp file is created first so its path can be given to -f. The dump is
            // written in custom format with compression level 0.
            File tempFile = File.createTempFile("dump_", "");

            String[] command = {
                    pgdumpExe,
                    "-w",
                    "--host",
                    host,
                    "--port",
                    port,
                    "--dbname",
                    database,
                    "--username",
                    username,
                    "--format=custom",
                    "--compress=0",
                    "-f",
                    tempFile.toString()
            };

            Process process = Runtime.getRuntime().exec(command, envs);
            // Standard error is read to the end before waitFor, which blocks until pg_dump closes
            // it. The text is kept for the failure message.
            String text = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
            process.waitFor();
            int exitValue = process.exitValue();
            // A non-zero exit code is turned into an exception that includes pg_dump's error
            // output.
            if (exitValue != 0) {
                throw new IllegalStateException("Unable to launch pg_dump. " + text);
            }
            return tempFile;
        } catch (IOException|InterruptedException e) {
            throw new IllegalStateException("Unable to launch pg_dump!", e);
        }
    }

    private static File launchServerReport(ReportService reportService) {
        try {
            File tempFile = File.createTempFile("serverReport_", "");
            String serverReportString = reportService.getReport();
            // FileWriter writes the report using the platform default charset.
            BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile.getPath()));
            writer.write(serverReportString);
            writer.close();
            return tempFile;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to launch serverreport!", e);
        }
    }

    public static File getLogZip(String appDir, String dataDir, String host, String port, String database, String username, String password, ReportService reportService) {
        File dumpFile = launchDump(appDir, host, port, database, username, password);
        File serverReportFile = launchServerReport(reportService);
        try {
            // The archive goes into a fresh temp file with the prefix "log", and the results of
            // the two delete calls below are ignored.
            File zipFile = File.createTempFile("log", "");
            copyToZip(new File(dataDir), zipFile, dumpFile, serverReportFile);
            dumpFile.delete();
            serverReportFile.delete();
            return zipFile;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to generate zip with log", e);
        }
    }

    /**
     * Manual run that dumps a local database on port 5434 and zips it with a fixed install's data
     * folder, without a server report.
     */
    public static void main(String[] args) throws IOException {
        String appDir = "c:\\Program Files\\AXIS Communications\\AXIS Audio Manager Pro\\Manager\\java";
        final File launchDump = launchDump(appDir, "127.0.0.1", "5434", "aampro", "aampro", "<db-password>");
        System.out.println(launchDump);
        String dataDir = "c:\\ProgramData\\AXIS Communications\\AXIS Audio Manager Pro\\Manager";
        copyToZip(new File(dataDir), new File("c:\\temp\\pokus\\out.zip"), launchDump);
        launchDump.delete();
    }
}
