/*
 * Exercises the system-wide administration endpoints against a running server and its database.
 * Each test calls the API through the base class's HTTP helpers and then checks the effect twice:
 * in the responses and directly in the tables through jdbc. Tests that change shared settings
 * first read the current values. They put those values back in a finally block, or they delete the
 * rows they added above a remembered id, so the tests that run later start from the same state.
 * The licence test runs a background task that updates licence rows while an upload is blocked
 * waiting for a state. The diagnostics test prepares a pg_dump link and a log file on disk before
 * it downloads the zip bundle.
 */
package com.dortedex.aam.admin;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;

/** Global settings, licence, site API switch, network and address types, server config,
 *  version, report, diagnostics bundle, API docs. */
class SystemSettingsTest extends ApiTestBase {

    /**
     * Base path of the global settings endpoints; it ends in a slash, so each sub-path is appended
     * directly.
     */
    private static final String GS = "/webapi/v1/globalSettings/";

    /**
     * Spring fills this from the app.install.dir property; diagnosticsBundle builds the pg_dump
     * path from it.
     */
    @Value("${app.install.dir}")
    String installDir;

    /**
     * A file written under its logs directory is expected to reappear in the diagnostics zip under
     * "Logs/".
     */
    @Value("${app.data.dir}")
    String dataDir;

    /**
     * Sends licence text to the licence upload endpoint as a part named "licence" with type
     * text/plain, using the base class's upload helper.
     */
    private Res upload(String text) {
        return upload(GS + "license/upload", "licence", "text/plain", text);
    }

    @Test
    void globalSettings() {
        // Captures all four settings before anything changes, so the finally block can PUT these
        // same JSON nodes back as request bodies.
        JsonNode audio = data(GS + "audio"), calendar = data(GS + "calendar"), proxy = data(GS + "proxy"), libraries = data(GS + "libraries");
        try {
            noContent("PUT", GS + "audio", Map.of("audioProfile", 2));
            assertThat(data(GS + "audio").get("audioProfile").asInt()).isEqualTo(2);
            noContent("PUT", GS + "calendar", Map.of("startingDay", 0));
            // Reads the column directly, which shows that startingDay 0 reached the database and
            // was not only echoed in a response.
            assertThat(jdbc.queryForObject("select firstweekday from aam_global_prop", Integer.class)).isZero();
            assertThat(call("PUT", GS + "calendar", Map.of("startingDay", "x")).status()).isEqualTo(400);
            noContent("PUT", GS + "proxy", Map.of("accessType", "MANUAL", "host", "proxy.local", "port", 3128));
            // Comparing the whole JSON string also pins the field order and proves that no further
            // fields are returned.
            assertThat(data(GS + "proxy").toString()).isEqualTo("{\"accessType\":\"MANUAL\",\"host\":\"proxy.local\",\"port\":3128}");

            // root paths per category; a category without a library fails the whole update
            noContent("PUT", GS + "libraries", Map.of("libraries", List.of(Map.of("category", "MUSIC", "rootPath", "/srv/music"))));
            // The request carries a valid MUSIC entry next to the PAGING entry that yields 404;
            // the next check shows the MUSIC part was not applied either.
            assertThat(call("PUT", GS + "libraries", Map.of("libraries", List.of(Map.of("category", "MUSIC", "rootPath", "/other"),
                    Map.of("category", "PAGING", "rootPath", "/x")))).status()).isEqualTo(404);
            // The row still holds /srv/music, so the /other path sent for MUSIC in the failed
            // request was not written.
            assertThat(jdbc.queryForObject("select rootpath from aam_library where category = 1", String.class)).isEqualTo("/srv/music");
            assertThat(data(GS + "libraries").toString()).contains("{\"category\":\"MUSIC\",\"rootPath\":\"/srv/music\"}");

            // The value depends on the clock, so only its presence is checked.
            assertThat(data(GS + "localDateTime").get("iso8601").asText()).isNotEmpty();
        } finally {
            // These restores run even when an assertion above fails; their statuses are not
            // checked.
            call("PUT", GS + "audio", audio);
            call("PUT", GS + "calendar", calendar);
            call("PUT", GS + "proxy", proxy);
            call("PUT", GS + "libraries", libraries);
        }
    }

    @Test
    void licence() throws Exception {
        assertThat(data(GS + "computerid").get("computerId").asText()).isEqualTo("AAMP-0000-0001");
        // Before any licence is installed, the downloadable licence request carries licenseStatus
        // false, and both licence reads below answer 404.
        JsonNode request = call("GET", GS + "license/download", null).json().get("content");
        assertThat(request.get("machineId").asText()).isEqualTo("0123456789ABCDEF0123456789ABCDEF");
        assertThat(request.get("licenseStatus").asBoolean()).isFalse();
        assertThat(call("GET", GS + "license", null).status()).isEqualTo(404);
        assertThat(call("GET", GS + "currentlicense/download", null).status()).isEqualTo(404);

        // Watermark id: coalesce gives 0 on an empty table, so "id > max" covers every row this
        // test adds, and the finally block deletes only those rows, file rows before their parent
        // rows.
        int max = jdbc.queryForObject("select coalesce(max(id), 0) from lic_sources_installed", Integer.class);
        try {
            // 3.3 format: stored as INSTALLED; nothing here validates it, so the upload waits out its 10 s
            String key33 = "serial=0123\nvalidTo=2030-01-01\n<NsLicenseSignature>c2ln</NsLicenseSignature>\n";
            // 408 is the status once the upload has waited out its time with no state set on the
            // row.
            assertThat(upload(key33).status()).isEqualTo(408);
            // queryForMap needs exactly one result, so it also proves that this upload stored
            // exactly one row above the watermark.
            Map<String, Object> row = jdbc.queryForMap("select i.id, i.state, i.type, f.data from lic_sources_installed i "
                    + "join lic_source_file f on f.sourceid = i.id where i.id > ?", max);
            assertThat(row).containsEntry("state", 0).containsEntry("type", 2);
            // The stored file bytes must equal the uploaded text byte for byte.
            assertThat(new String((byte[]) row.get("data"), UTF_8)).isEqualTo(key33);
            JsonNode state = data(GS + "license");
            assertThat(state.get("stateStatus").isNull()).isTrue();
            assertThat(state.get("remainingHours").asInt()).isZero();

            // JSON format: the licence validator (played here) finds it expired; the upload reports its state,
            // and the expired file becomes the current licence
            String json = "{\"content\":{\"machineId\":\"0123\",\"licenseStatus\":true}}";
            // The 3.3 row keeps state 0, so the background update filters on id greater than this
            // row's id and only touches the JSON licence inserted next.
            Object first = row.get("id");
            CompletableFuture<Void> validator = CompletableFuture.runAsync(() -> {
                // Polls every 100 ms (100,000,000 ns) until the update hits a row, which happens
                // only once the upload below has inserted it; that row is then set to state 3 and
                // dated one day in the past.
                while (jdbc.update("update lic_sources_installed set state = 3, validto = now() - interval '1 day' where state = 0 and id > ?", first) == 0) {
                    LockSupport.parkNanos(100_000_000);
                }
            });
            // Runs on the test thread and blocks while the background task sets the state it then
            // reports.
            Res expired = upload(json);
            // Waits at most 5 s for the background task, and rethrows if it failed or never found
            // the row.
            validator.get(5, TimeUnit.SECONDS);
            assertThat(expired.status()).isEqualTo(422);
            assertThat(expired.body()).contains("INVALID_LICENSE_KEY", "EXPIRED");
            // The current licence is served back as the exact JSON text that was uploaded.
            assertThat(call("GET", GS + "currentlicense/download", null).body()).isEqualTo(json);

            // rejected: an unknown format, and a JSON licence not active; neither is stored
            for (String bad : List.of("serial=1", "{\"content\":{\"machineId\":\"0123\",\"licenseStatus\":false}}")) {
                Res r = upload(bad);
                assertThat(r.status()).isEqualTo(422);
                assertThat(r.body()).contains("INVALID_LICENCE");
            }
            // Two rows: the 3.3 key and the expired JSON licence; the two rejected uploads added
            // none.
            assertThat(jdbc.queryForObject("select count(*) from lic_sources_installed where id > ?", Integer.class, max)).isEqualTo(2);
        } finally {
            jdbc.update("delete from lic_source_file where sourceid > ?", max);
            jdbc.update("delete from lic_sources_installed where id > ?", max);
        }
    }

    @Test
    void siteApiSwitchAndCredentials() {
        // The returned string is used as the bearer token of the site API user in later calls.
        String bearer = siteApiOn("sysapi", "SysApi1!");
        // The password is never echoed back and reads as null.
        assertThat(data(GS + "siteApi").toString()).isEqualTo("{\"enabled\":true,\"username\":\"sysapi\",\"password\":null}");
        assertThat(jdbc.queryForObject("select r.name from sec_users u join sec_role_maps m on m.srcid = u.id join sec_roles r on r.id = m.roleid "
                + "where u.login = 'sysapi'", String.class)).isEqualTo("Public API");
        assertThat(call("GET", "/api/v1/sources", null, bearer).status()).isEqualTo(200);
        String vapix = "/vapix/audio-site/v2/sites";

        // a new password alone keeps the name; a new name alone is refused
        assertThat(siteApi("{\"password\":\"SysApi2!\"}")).isEqualTo(204);
        // After the change the old password no longer gets a token, while digest authentication on
        // the other API path accepts the new one.
        assertThat(token("sysapi", "SysApi1!").status()).isEqualTo(400);
        assertThat(digest("GET", vapix, null, "sysapi", "SysApi2!").status()).isEqualTo(200);
        assertThat(siteApi("{\"username\":\"other\"}")).isEqualTo(422);

        // Turning the switch off revokes access: the bearer token issued earlier and the digest
        // credentials both get 401.
        assertThat(siteApi("{\"enabled\":false}")).isEqualTo(204);
        assertThat(call("GET", "/api/v1/sources", null, bearer).status()).isEqualTo(401);
        assertThat(digest("GET", vapix, null, "sysapi", "SysApi2!").status()).isEqualTo(401);
    }

    @Test
    void nodesInterfacesAndAddressTypes() {
        // the platform fills the node rows; node 1 gets a second IPv4 and an IPv6 address
        int v4 = jdbc.queryForObject("insert into net_interface_addr (nodeid, ipaddr, itfid) values (1, '10.0.0.5', 1) returning id", Integer.class);
        int v6 = jdbc.queryForObject("insert into net_interface_addr (nodeid, ipaddr, itfid) values (1, 'fe80::1', 1) returning id", Integer.class);
        try {
            noContent("PUT", GS + "nodes/1/interface/1", null);
            noContent("PUT", GS + "nodes/1/interface/" + v4, null);   // replaces the assignment
            assertThat(data(GS + "nodes").toString()).contains("{\"id\":1,\"name\":\"Node 1\",\"netInterfaceAddrId\":" + v4 + "}");
            // Only v4 is assigned for this node and address type, so the second PUT replaced the
            // assignment instead of adding a second one.
            assertThat(jdbc.queryForList("select addrid from net_interface_addr_assign where nodeid = 1 and addrtypeid = 1", Integer.class)).containsExactly(v4);
            noContent("DELETE", GS + "nodes/1/interface/" + v4, null);
            // get(0) relies on node 1 being listed first.
            assertThat(data(GS + "nodes").get(0).get("netInterfaceAddrId").isNull()).isTrue();

            // addresses are IPv4 only, optionally of one node; the deprecated lists
            assertThat(data("/webapi/v1/network/netInterfaceAddrs?nodeId=1").findValuesAsText("ipAddress")).contains("192.168.0.10", "10.0.0.5").doesNotContain("fe80::1");
            assertThat(data("/webapi/v1/network/netInterfaceAddrs?nodeId=2")).isEmpty();
            assertThat(data("/webapi/v1/netInterfaces").get(0).toString()).contains("\"nodeName\":\"Node 1\",\"itfName\":\"eth0\"");
            assertThat(data("/webapi/v1/nodeInstances").toString()).isEqualTo("[{\"id\":1,\"name\":\"Node 1\"}]");

            // the address type Primary, interfaces given as "interfaceId,nodeId"
            String primary = "/webapi/v1/addrTypes/Primary";
            // The same PUT is repeated to show that a duplicate assignment gets 409, and a path
            // with only one number gets 400.
            assertThat(call("PUT", primary + "/interfaces/1,1", null).status()).isEqualTo(200);
            assertThat(data(primary).get("assigments").findValuesAsText("ipAddress")).containsExactly("192.168.0.10");
            assertThat(call("PUT", primary + "/interfaces/1,1", null).status()).isEqualTo(409);
            assertThat(call("DELETE", primary + "/interfaces/1,1", null).status()).isEqualTo(200);
            assertThat(data(primary).get("assigments")).isEmpty();
            assertThat(call("PUT", primary + "/interfaces/1", null).status()).isEqualTo(400);
            // Only a non-200 status is asserted for an unknown address type name.
            assertThat(call("GET", "/webapi/v1/addrTypes/Secondary", null).status()).isNotEqualTo(200);
        } finally {
            // Address 1 is included too, because the test assigns it; if an assertion fails
            // midway, no assignment of node 1 is left behind.
            jdbc.update("delete from net_interface_addr_assign where nodeid = 1 and addrid in (1, ?, ?)", v4, v6);
            jdbc.update("delete from net_interface_addr where id in (?, ?)", v4, v6);
        }
    }

    @Test
    void multicastRangeAndServerConfig() {
        // Remembers both values; an empty range cannot be restored through the API (an empty body
        // gets 422), so the finally block deletes the range rows instead.
        String range = data("/webapi/v1/config/server").get("mcastRange").asText();
        int port = data("/webapi/v1/config/netManagement").get("speakerPort").asInt();
        try {
            noContent("PUT", GS + "mcastRange", Map.of("startIPAddress", "239.0.0.1", "endIPAddress", "239.0.0.254"));
            // The range is stored and reported as "start-end".
            assertThat(data("/webapi/v1/config/server").get("mcastRange").asText()).isEqualTo("239.0.0.1-239.0.0.254");
            // A start above the end gets 422, and a missing end reports NULL_DATA.
            assertThat(call("PUT", GS + "mcastRange", Map.of("startIPAddress", "239.0.0.9", "endIPAddress", "239.0.0.1")).status()).isEqualTo(422);
            assertThat(call("PUT", GS + "mcastRange", Map.of("startIPAddress", "239.0.0.9")).body()).contains("NULL_DATA");

            // the server's range list; the global settings show its first range
            noContent("PUT", "/webapi/v1/config/server", Map.of("mcastRange", "239.1.0.0-239.1.0.255,239.2.0.1"));
            // A list may mix a range with a single address.
            assertThat(data("/webapi/v1/config/server").toString()).isEqualTo("{\"mcastRange\":\"239.1.0.0-239.1.0.255,239.2.0.1\",\"addrTypeName\":\"Primary\"}");
            // The global settings view splits only the first range of the list into start and end.
            assertThat(data(GS + "mcastRange").toString()).isEqualTo("{\"startIPAddress\":\"239.1.0.0\",\"endIPAddress\":\"239.1.0.255\"}");
            assertThat(call("PUT", "/webapi/v1/config/server", Map.of("mcastRange", "239.1.0.0-239.1.0.255,239.1.0.5")).body()).contains("overlap");
            assertThat(call("PUT", "/webapi/v1/config/server", Map.of()).status()).isEqualTo(422);

            noContent("PUT", "/webapi/v1/config/netManagement", Map.of("speakerPort", 40001));
            assertThat(data("/webapi/v1/config/netManagement").get("speakerPort").asInt()).isEqualTo(40001);
            // The port is also written to the cfg_port column, and queryForObject expects that
            // table to have exactly one row.
            assertThat(jdbc.queryForObject("select cfg_port from msgbt_ll_tcpsrv", Integer.class)).isEqualTo(40001);
        } finally {
            call("PUT", "/webapi/v1/config/netManagement", Map.of("speakerPort", port));
            if (range.isEmpty()) {
                jdbc.update("delete from net_addr_range where containerid in (select id from net_addr_container where ownertype = 983040 and ownerid = 1)");
            } else {
                call("PUT", "/webapi/v1/config/server", Map.of("mcastRange", range));
            }
        }
    }

    @Test
    void versionReportAndApiDocsWithoutLogin() throws Exception {
        // A null token sends the call without authentication; version, report and API docs must
        // all answer without a login.
        JsonNode version = call("GET", "/webapi/v1/version", null, null).json();
        // A full git commit id is 40 lowercase hex characters.
        assertThat(version.get("gitCommitId").asText()).matches("[0-9a-f]{40}");   // git.json of the build
        assertThat(version.get("appVersion").asText()).isEqualTo("1.0.0.0.0");       // AppVersion.h

        Res report = call("GET", "/webapi/v1/report", null, null);
        assertThat(report.status()).isEqualTo(200);
        // Each listed section header is expected, and the absence of "unavailable" shows that
        // every section was filled.
        assertThat(report.body()).startsWith("Server report").contains("== Version ==\napplication: 1.0.0.0.0\nbuild: {\"appVersion\"",
                "== Licence ==\nno licence installed", "== Nodes ==\ncount: ", "  1 Node 1\n", "== Devices ==\ncount: ", "== Zones ==\nPHYSICAL: ")
                .doesNotContain("unavailable");

        // The OpenAPI document must describe a password flow whose token URL is /oauth/token.
        JsonNode docs = call("GET", "/v3/api-docs", null, null).json();
        assertThat(docs.at("/info/title").asText()).isEqualTo("Axis Audio Manager API");
        assertThat(docs.at("/components/securitySchemes/access_token/flows/password/tokenUrl").asText()).isEqualTo("/oauth/token");
        // The short Swagger UI path redirects with 302, and the index page itself answers 200.
        assertThat(call("GET", "/swagger-ui.html", null, null).status()).isEqualTo(302);
        assertThat(call("GET", "/swagger-ui/index.html", null, null).status()).isEqualTo(200);

        // CORS preflight of the GUI on an allowed origin (cors.allowedOrigins), refused for another
        for (String origin : List.of("http://localhost:8080", "http://elsewhere.example")) {
            // A raw HttpClient is used so the request carries only the preflight headers; port is
            // the server port from the base class.
            HttpResponse<Void> preflight = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/webapi/v1/account"))
                    .method("OPTIONS", HttpRequest.BodyPublishers.noBody()).header("Origin", origin).header("Access-Control-Request-Method", "GET")
                    .header("Access-Control-Request-Headers", "authorization").build(), HttpResponse.BodyHandlers.discarding());
            // An allowed origin gets 200 and is echoed back in Access-Control-Allow-Origin; any
            // other origin gets 403 and no such header.
            assertThat(preflight.statusCode()).isEqualTo(origin.contains("localhost") ? 200 : 403);
            assertThat(preflight.headers().firstValue("Access-Control-Allow-Origin")).isEqualTo(origin.contains("localhost") ? Optional.of(origin) : Optional.empty());
        }
    }

    @Test
    void diagnosticsBundle() throws Exception {
        // on this machine the Windows path the code builds is one file name: link it to the system's pg_dump
        Path pgDump = Path.of(installDir + "\\..\\db\\bin\\pg_dump.exe");
        // NOFOLLOW_LINKS counts an existing link as present even if its target is gone, so
        // createSymbolicLink is not called again on it.
        if (!Files.exists(pgDump, LinkOption.NOFOLLOW_LINKS)) {
            try (Stream<Path> versions = Files.list(Path.of("/usr/lib/postgresql"))) {
                // Picks the highest numbered PostgreSQL version directory; a directory name that
                // is not a number throws, and an empty directory throws from orElseThrow.
                Path bin = versions.max((a, b) -> Integer.compare(Integer.parseInt(a.getFileName().toString()), Integer.parseInt(b.getFileName().toString()))).orElseThrow();
                Files.createDirectories(pgDump.getParent());
                Files.createSymbolicLink(pgDump, bin.resolve("bin/pg_dump"));
            } catch (FileAlreadyExistsException e) {
                // made meanwhile
            }
        }
        // The file is created before the request so that the bundle includes it, and it is deleted
        // in finally even if the download fails.
        Path log = Files.createDirectories(Path.of(dataDir, "logs")).resolve("system-test.log");
        Files.writeString(log, "log line");
        Map<String, byte[]> entries = new HashMap<>();
        try {
            HttpResponse<byte[]> zip = send("GET", "/webapi/v1/report/logs", null, "Bearer " + rootToken(), null, HttpResponse.BodyHandlers.ofByteArray());
            // The body text is attached as the failure description, so a non-200 answer shows the
            // server's message.
            assertThat(zip.statusCode()).as(new String(zip.body(), UTF_8)).isEqualTo(200);
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.body()))) {
                // Each entry is read fully into memory and stored under its name for the checks
                // below.
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    entries.put(e.getName(), in.readAllBytes());
                }
            }
        } finally {
            Files.delete(log);
        }
        // A pg_dump custom-format archive starts with the bytes "PGDMP".
        assertThat(new String(entries.get("dump"), 0, 5, UTF_8)).isEqualTo("PGDMP");
        assertThat(new String(entries.get("dump"), UTF_8)).contains("CREATE TABLE public.aam_site");  // the program's database
        assertThat(new String(entries.get("serverreport.txt"), UTF_8)).startsWith("Server report").contains("== Nodes ==");
        assertThat(entries.get("Logs/system-test.log")).isEqualTo("log line".getBytes(UTF_8));
        // Without a token the bundle is refused with 401.
        assertThat(call("GET", "/webapi/v1/report/logs", null, null).status()).isEqualTo(401);
    }
}
