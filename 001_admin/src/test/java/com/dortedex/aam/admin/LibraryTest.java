package com.dortedex.aam.admin;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;

/** O2 media library: libraries, files on disk, folders, ids and URL items under /webapi/v1/libraries. */
class LibraryTest extends ApiTestBase {

    private static final String L = "/webapi/v1/libraries";

    private Res upload(int lib, String folder, String name, String content) throws Exception {
        String part = "--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: audio/mpeg\r\n\r\n" + content + "\r\n--b0--\r\n";
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + L + "/" + lib + "/files?path=" + folder))
                .header("Authorization", "Bearer " + rootToken()).header("Content-Type", "multipart/form-data; boundary=b0")
                .POST(HttpRequest.BodyPublishers.ofString(part)).build(), HttpResponse.BodyHandlers.ofString());
        return new Res(r.statusCode(), r.body());
    }

    private JsonNode data(String path) {
        Res r = call("GET", path, null);
        assertThat(r.status()).as(r.body()).isEqualTo(200);
        return r.json().get("data");
    }

    @Test
    void librariesAndRootPaths() throws Exception {
        Path tmp = Files.createTempDirectory("aam-lib");
        Res r = call("POST", L + "?createPath=true", Map.of("name", "Paging lib", "category", "PAGING", "path", tmp.resolve("new").toString()));
        assertThat(r.status()).as(r.body()).isEqualTo(201);
        int id = r.json().at("/data/id").asInt();
        assertThat(r.json().at("/data/available").asBoolean()).isTrue();
        assertThat(tmp.resolve("new")).isDirectory();
        assertThat(data(L).toString()).contains("\"name\":\"Paging lib\"");

        assertThat(call("PUT", L + "/" + id + "/rootPath", Map.of("path", tmp.resolve("gone").toString())).status()).isEqualTo(204);
        assertThat(data(L + "/" + id).get("available").asBoolean()).isFalse();
        assertThat(call("GET", L + "/" + id + "/files", null).status()).isEqualTo(503);
        assertThat(call("PUT", L + "/" + id + "/rootPath", Map.of("path", tmp + "/../x")).status()).isEqualTo(422);
        assertThat(call("POST", L, Map.of("name", "x", "category", "PAGING", "path", "/a/../b")).status()).isEqualTo(422);

        assertThat(call("DELETE", L + "/" + id, null).status()).isEqualTo(204);
        assertThat(call("GET", L + "/" + id, null).status()).isEqualTo(404);
        assertThat(call("DELETE", L + "/" + id, null).status()).isEqualTo(404);
        FileSystemUtils.deleteRecursively(tmp);
    }

    @Test
    void filesFoldersIdsAndUrls() throws Exception {
        JsonNode libraries = data("/webapi/v1/globalSettings/libraries");
        Path root = Files.createTempDirectory("aam-music");
        int lib = jdbc.queryForObject("select id from aam_library where category = 1", Integer.class);
        String f = L + "/" + lib;
        try {
            // the root comes from the global settings (J70)
            assertThat(call("PUT", "/webapi/v1/globalSettings/libraries", Map.of("libraries", List.of(Map.of("category", "MUSIC", "rootPath", root.toString())))).status()).isEqualTo(204);
            assertThat(data(f).get("available").asBoolean()).isTrue();

            assertThat(call("POST", f + "/folders?path=sub", null).status()).isEqualTo(201);
            assertThat(call("POST", f + "/folders?path=sub", null).status()).isEqualTo(422);
            assertThat(upload(lib, "", "a.mp3", "AAA").status()).isEqualTo(201);
            assertThat(upload(lib, "sub", "b.wav", "BBB").status()).isEqualTo(201);
            assertThat(upload(lib, "", "c.txt", "CCC").status()).isEqualTo(415);
            assertThat(root.resolve("sub/b.wav")).hasContent("BBB");
            Files.writeString(root.resolve("notes.txt"), "skip");
            Files.writeString(root.resolve("sub/d.ogg"), "DDD");

            JsonNode top = data(f + "/files");
            assertThat(top).hasSize(2);
            assertThat(top.toString()).contains("\"path\":\"sub\",\"folder\":true", "\"path\":\"a.mp3\",\"folder\":false");
            assertThat(data(f + "/files?path=sub").toString()).contains("sub/b.wav", "sub/d.ogg");
            assertThat(call("GET", f + "/files?path=none", null).status()).isEqualTo(422);
            assertThat(call("GET", f + "/files?path=../", null).status()).isEqualTo(422);

            JsonNode found = call("POST", f + "/search", Map.of("libraryPath", "", "pattern", "B.W", "ignoreCase", true, "maxDepth", 2)).json().get("data");
            assertThat(found).hasSize(1);
            assertThat(found.get(0).get("path").asText()).isEqualTo("sub/b.wav");
            assertThat(call("POST", f + "/search", Map.of("libraryPath", "", "pattern", "b", "maxDepth", 11)).status()).isEqualTo(422);

            HttpResponse<String> dl = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + f + "/download?path=sub/b.wav"))
                    .header("Authorization", "Bearer " + rootToken()).build(), HttpResponse.BodyHandlers.ofString(UTF_8));
            assertThat(dl.statusCode()).isEqualTo(200);
            assertThat(dl.body()).isEqualTo("BBB");
            assertThat(call("GET", f + "/download?path=zz.mp3", null).status()).isEqualTo(404);

            // ids: uploaded files already have one, others get one, folders and missing files none
            JsonNode ids = call("POST", f + "/ids", List.of("a.mp3", "/sub/d.ogg", "sub", "missing.mp3")).json().get("data");
            assertThat(ids).hasSize(2);
            assertThat(ids.get(0).asInt()).isEqualTo(jdbc.queryForObject("select id from aam_library_item where libraryid = ? and path = 'a.mp3'", Integer.class, lib));
            assertThat(data(f + "/files?path=sub").toString()).contains("\"id\":" + ids.get(1).asInt() + ",\"libraryId\":" + lib + ",\"path\":\"sub/d.ogg\"");

            Res url = call("POST", f + "/urls", Map.of("url", "http://radio/stream"));
            assertThat(url.status()).isEqualTo(201);
            int urlId = url.json().at("/data/libItemId").asInt();
            assertThat(call("POST", f + "/urls", Map.of()).status()).isEqualTo(422);
            assertThat(call("DELETE", f + "/urls/" + ids.get(0).asInt(), null).status()).isEqualTo(404);
            assertThat(call("DELETE", f + "/urls/" + urlId, null).status()).isEqualTo(204);
            assertThat(jdbc.queryForObject("select count(*) from aam_library_item where id = ?", Integer.class, urlId)).isZero();

            // a file in a playlist stays unless forced; a folder goes with its content
            int pl = call("POST", "/webapi/v1/sources", Map.of("name", "LibPl", "sourceType", "PLAYLIST", "category", "MUSIC",
                    "playlist", Map.of("items", List.of(Map.of("fileId", ids.get(0).asInt()))))).json().at("/data/id").asInt();
            JsonNode kept = call("DELETE", f + "/files", Map.of("libPaths", List.of("a.mp3"), "forced", false)).json().get("data");
            assertThat(kept.get(0).get("deletedFromDisk").asBoolean()).isFalse();
            assertThat(root.resolve("a.mp3")).exists();
            JsonNode gone = call("DELETE", f + "/files", Map.of("libPaths", List.of("a.mp3", "sub"), "forced", true)).json().get("data");
            assertThat(gone).hasSize(4);
            assertThat(gone.toString()).doesNotContain("\"deletedFromDisk\":false");
            assertThat(root.resolve("a.mp3")).doesNotExist();
            assertThat(root.resolve("sub")).doesNotExist();
            assertThat(jdbc.queryForObject("select count(*) from aam_library_item where libraryid = ?", Integer.class, lib)).isZero();
            call("DELETE", "/webapi/v1/sources/" + pl, null);
        } finally {
            call("PUT", "/webapi/v1/globalSettings/libraries", libraries);
            FileSystemUtils.deleteRecursively(root);
        }
    }
}
