/*
 * Exercises the media library endpoints against the running API, the database through jdbc, and
 * real temporary folders on disk. The first test creates a library, moves its root to a missing
 * folder, checks that paths containing ".." are rejected, and deletes it. The second test points a
 * library root at a temporary folder through the global settings. It then uploads files, creates
 * folders, lists, searches and downloads them, assigns ids, manages URL items, and deletes files
 * with and without force. The finally block restores the saved settings and removes the folder, so
 * later tests see the seeded roots again.
 */
package com.dortedex.aam.admin;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** Media library: libraries, files on disk, folders, ids and URL items under /webapi/v1/libraries. */
class LibraryTest extends ApiTestBase {

    /**
     * Base path of the library endpoints; the library id, and for file actions a sub-path, are
     * appended to it.
     */
    private static final String L = "/webapi/v1/libraries";

    @Test
    void librariesAndRootPaths() throws Exception {
        // Library 1 is expected to exist before any test runs, with a non-empty path.
        assertThat(data(L + "/1").get("path").asText()).isNotEmpty();   // a seeded library
        Path tmp = Files.createTempDirectory("aam-lib");
        // createPath=true asks the server to create the missing "new" folder; the asserts below
        // check that it exists on disk and that the library reports itself available.
        JsonNode library = created(L + "?createPath=true", Map.of("name", "Paging lib", "category", "PAGING", "path", tmp.resolve("new").toString()));
        int id = library.get("id").asInt();
        assertThat(library.get("available").asBoolean()).isTrue();
        assertThat(tmp.resolve("new")).isDirectory();
        assertThat(data(L).toString()).contains("\"name\":\"Paging lib\"");

        // "gone" is never created, so the library must turn unavailable and its file listing must
        // answer 503 instead of an empty list.
        noContent("PUT", L + "/" + id + "/rootPath", Map.of("path", tmp.resolve("gone").toString()));
        assertThat(data(L + "/" + id).get("available").asBoolean()).isFalse();
        assertThat(call("GET", L + "/" + id + "/files", null).status()).isEqualTo(503);
        // Any path containing "..", whether in a root update or in a new library, must be refused
        // with 422 before it reaches the disk.
        assertThat(call("PUT", L + "/" + id + "/rootPath", Map.of("path", tmp + "/../x")).status()).isEqualTo(422);
        assertThat(call("POST", L, Map.of("name", "x", "category", "PAGING", "path", "/a/../b")).status()).isEqualTo(422);

        // After deletion both a read and a second delete must answer 404, so deleting twice is not
        // silently accepted.
        noContent("DELETE", L + "/" + id, null);
        assertThat(call("GET", L + "/" + id, null).status()).isEqualTo(404);
        assertThat(call("DELETE", L + "/" + id, null).status()).isEqualTo(404);
        FileSystemUtils.deleteRecursively(tmp);
    }

    @Test
    void filesFoldersIdsAndUrls() throws Exception {
        // The current global library settings are saved first so the finally block can put them
        // back unchanged.
        JsonNode libraries = data("/webapi/v1/globalSettings/libraries");
        Path root = Files.createTempDirectory("aam-music");
        int lib = jdbc.queryForObject("select id from aam_library where category = 1", Integer.class);
        String f = L + "/" + lib;
        try {
            // the root comes from the global settings
            noContent("PUT", "/webapi/v1/globalSettings/libraries", Map.of("libraries", List.of(Map.of("category", "MUSIC", "rootPath", root.toString()))));
            assertThat(data(f).get("available").asBoolean()).isTrue();

            assertThat(call("POST", f + "/folders?path=sub", null).status()).isEqualTo(201);
            // Creating a folder that already exists must fail with 422 rather than succeed twice.
            assertThat(call("POST", f + "/folders?path=sub", null).status()).isEqualTo(422);
            // An empty path parameter means the library root; "sub" places the file in the folder
            // created above.
            assertThat(upload(f + "/files?path=", "a.mp3", "audio/mpeg", "AAA").status()).isEqualTo(201);
            assertThat(upload(f + "/files?path=sub", "b.wav", "audio/mpeg", "BBB").status()).isEqualTo(201);
            // c.txt is sent with the same audio content type as a.mp3 yet gets 415, so acceptance
            // depends on the file name and not on the declared type.
            assertThat(upload(f + "/files?path=", "c.txt", "audio/mpeg", "CCC").status()).isEqualTo(415);
            assertThat(root.resolve("sub/b.wav")).hasContent("BBB");
            // These two files are written straight to disk, not uploaded, to show that listings
            // read the folder itself.
            Files.writeString(root.resolve("notes.txt"), "skip");
            Files.writeString(root.resolve("sub/d.ogg"), "DDD");

            JsonNode top = data(f + "/files");
            // Only "sub" and a.mp3 are listed at the top level, so notes.txt, present on disk, is
            // left out of the listing.
            assertThat(top).hasSize(2);
            assertThat(top.toString()).contains("\"path\":\"sub\",\"folder\":true", "\"path\":\"a.mp3\",\"folder\":false");
            assertThat(data(f + "/files?path=sub").toString()).contains("sub/b.wav", "sub/d.ogg");
            // An unknown folder and a path that climbs above the root both answer 422.
            assertThat(call("GET", f + "/files?path=none", null).status()).isEqualTo(422);
            assertThat(call("GET", f + "/files?path=../", null).status()).isEqualTo(422);

            // The pattern "B.W" with ignoreCase and depth 2 is expected to find only sub/b.wav;
            // depth 11 is refused as out of range.
            JsonNode found = call("POST", f + "/search", Map.of("libraryPath", "", "pattern", "B.W", "ignoreCase", true, "maxDepth", 2)).json().get("data");
            assertThat(found).hasSize(1);
            assertThat(found.get(0).get("path").asText()).isEqualTo("sub/b.wav");
            assertThat(call("POST", f + "/search", Map.of("libraryPath", "", "pattern", "b", "maxDepth", 11)).status()).isEqualTo(422);

            Res dl = call("GET", f + "/download?path=sub/b.wav", null);
            assertThat(dl.status()).isEqualTo(200);
            assertThat(dl.body()).isEqualTo("BBB");
            // A missing file answers 404, not an empty body.
            assertThat(call("GET", f + "/download?path=zz.mp3", null).status()).isEqualTo(404);

            // ids: uploaded files already have one, others get one, folders and missing files none
            JsonNode ids = call("POST", f + "/ids", List.of("a.mp3", "/sub/d.ogg", "sub", "missing.mp3")).json().get("data");
            assertThat(ids).hasSize(2);
            assertThat(ids.get(0).asInt()).isEqualTo(jdbc.queryForObject("select id from aam_library_item where libraryid = ? and path = 'a.mp3'", Integer.class, lib));
            // The id just assigned to sub/d.ogg must then show up in its folder listing, next to
            // the library id.
            assertThat(data(f + "/files?path=sub").toString()).contains("\"id\":" + ids.get(1).asInt() + ",\"libraryId\":" + lib + ",\"path\":\"sub/d.ogg\"");

            // A URL item needs a url field, so an empty body gets 422; deleting a file item's id
            // through the urls path must answer 404.
            int urlId = created(f + "/urls", Map.of("url", "http://radio/stream")).get("libItemId").asInt();
            assertThat(call("POST", f + "/urls", Map.of()).status()).isEqualTo(422);
            assertThat(call("DELETE", f + "/urls/" + ids.get(0).asInt(), null).status()).isEqualTo(404);
            noContent("DELETE", f + "/urls/" + urlId, null);
            assertThat(jdbc.queryForObject("select count(*) from aam_library_item where id = ?", Integer.class, urlId)).isZero();

            // a file in a playlist stays unless forced; a folder goes with its content
            int pl = created("/webapi/v1/sources", Map.of("name", "LibPl", "sourceType", "PLAYLIST", "category", "MUSIC",
                    "playlist", Map.of("items", List.of(Map.of("fileId", ids.get(0).asInt()))))).get("id").asInt();
            JsonNode kept = call("DELETE", f + "/files", Map.of("libPaths", List.of("a.mp3"), "forced", false)).json().get("data");
            assertThat(kept.get(0).get("deletedFromDisk").asBoolean()).isFalse();
            assertThat(root.resolve("a.mp3")).exists();
            // A forced delete of a.mp3 and the folder is expected to return four entries, none of
            // them marked as kept, matching a.mp3, the folder and its two files.
            JsonNode gone = call("DELETE", f + "/files", Map.of("libPaths", List.of("a.mp3", "sub"), "forced", true)).json().get("data");
            assertThat(gone).hasSize(4);
            assertThat(gone.toString()).doesNotContain("\"deletedFromDisk\":false");
            assertThat(root.resolve("a.mp3")).doesNotExist();
            assertThat(root.resolve("sub")).doesNotExist();
            // With the folder gone, no item of this library remains in the table; notes.txt never
            // had one.
            assertThat(jdbc.queryForObject("select count(*) from aam_library_item where libraryid = ?", Integer.class, lib)).isZero();
            call("DELETE", "/webapi/v1/sources/" + pl, null);
        } finally {
            // Runs even after a failed assertion, restoring the saved roots before the temporary
            // folder is removed.
            call("PUT", "/webapi/v1/globalSettings/libraries", libraries);
            FileSystemUtils.deleteRecursively(root);
        }
    }
}
