package com.dortedex.aam.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import cz.nn.util.dbpopulator.DBPopulator;
import org.junit.jupiter.api.AfterEach;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.DigestUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.UUID;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Base of the tests that run the program: a fresh database {@value DB} built from the shipped schema,
 * the whole context on a random port, and calls over HTTP with a bearer token of the root user.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    /** the test database, created anew for each test run; -Dtest.db=name picks another */
    static final String DB = System.getProperty("test.db", "aam_test");
    /**
     * Set as the admin password on the first run, then used to log in as root.
     */
    protected static final String ROOT_PASSWORD = "RootPass1!";
    protected static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Static, so one root token is fetched once and shared by all test classes in the JVM.
     */
    static String rootToken;
    /**
     * Guards the drop and rebuild. Otherwise a later test class would drop the database still in
     * use by an earlier cached context.
     */
    private static boolean created;

    @DynamicPropertySource
    static void database(DynamicPropertyRegistry registry) {
        if (!created) {
            createDatabase();
            created = true;
        }
        // Sets jdbc-url rather than url, so the datasource configuration must read this key.
        registry.add("spring.datasource.jdbc-url", () -> "jdbc:postgresql://127.0.0.1:5432/" + DB);
    }

    @LocalServerPort
    protected int port;

    @Autowired
    protected JdbcTemplate jdbc;

    /** the state of the site API before {@link #siteApiOn} switched it on */
    private Boolean siteApiBefore;

    private static void createDatabase() {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
             Statement st = c.createStatement()) {
            // FORCE closes any open sessions on the database, so a leftover connection does not
            // block the drop.
            st.execute("DROP DATABASE IF EXISTS " + DB + " WITH (FORCE)");
            st.execute("CREATE DATABASE " + DB);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DB, "postgres", "")) {
            // Builds the schema from the /db/schema.sql classpath resource. If the resource is
            // missing, the failure surfaces wrapped in IllegalStateException.
            String sql = new String(ApiTestBase.class.getResourceAsStream("/db/schema.sql").readAllBytes(), StandardCharsets.UTF_8);
            DBPopulator.populate(c, sql);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A response: status and body (parsed as JSON when it is JSON). */
    public record Res(int status, String body) {
        public JsonNode json() {
            try {
                return MAPPER.readTree(body);
            } catch (Exception e) {
                // Puts the raw body into the message, so a non-JSON reply is shown in the failing
                // test.
                throw new IllegalStateException(body, e);
            }
        }
    }

    /**
     * Sends the body (a String as it is, anything else as JSON) as the content type; without one as application/json,
     * a PATCH as application/json-patch+json when it starts with '[' and as application/merge-patch+json when it starts with '{'.
     */
    protected <T> HttpResponse<T> send(String method, String path, Object body, String authorization, String contentType, HttpResponse.BodyHandler<T> handler) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path));
            // A String is sent verbatim; any other object, such as a Map, is serialized to JSON by
            // Jackson.
            String text = body == null ? null : body instanceof String s ? s : MAPPER.writeValueAsString(body);
            b.method(method, text == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(text));
            if (text != null) {
                // The Content-Type header is set only when there is a body. A PATCH body starting
                // with '[' goes as json-patch+json. Anything else, including text with leading
                // whitespace, goes as merge-patch+json.
                b.header("Content-Type", contentType != null ? contentType : !method.equals("PATCH") ? "application/json"
                        : text.startsWith("[") ? "application/json-patch+json" : "application/merge-patch+json");
            }
            if (authorization != null) {
                b.header("Authorization", authorization);
            }
            return HTTP.send(b.build(), handler);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected Res call(String method, String path, Object body, String authorization, String contentType) {
        HttpResponse<String> r = send(method, path, body, authorization, contentType, HttpResponse.BodyHandlers.ofString());
        return new Res(r.statusCode(), r.body());
    }

    protected Res call(String method, String path, Object body, String authorization) {
        return call(method, path, body, authorization, null);
    }

    /** Calls as root with a bearer token. */
    protected Res call(String method, String path, Object body) {
        return call(method, path, body, "Bearer " + rootToken());
    }

    /** GETs as root, asserts 200 and returns /data. */
    protected JsonNode data(String path) {
        Res r = call("GET", path, null);
        assertThat(r.status()).as(r.body()).isEqualTo(200);
        return r.json().get("data");
    }

    /** POSTs as root, asserts 201 and returns /data. */
    protected JsonNode created(String path, Object body) {
        Res r = call("POST", path, body);
        assertThat(r.status()).as(r.body()).isEqualTo(201);
        return r.json().get("data");
    }

    /** Calls as root and asserts 204. */
    protected void noContent(String method, String path, Object body) {
        Res r = call(method, path, body);
        assertThat(r.status()).as(r.body()).isEqualTo(204);
    }

    /** POSTs a file (the part "file") as multipart/form-data as root. */
    protected Res upload(String path, String fileName, String type, String content) {
        // The fixed boundary b0 means the content must not contain the line "--b0".
        return call("POST", path, "--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: " + type
                + "\r\n\r\n" + content + "\r\n--b0--\r\n", "Bearer " + rootToken(), "multipart/form-data; boundary=b0");
    }

    /** Creates a zone of the type (PHYSICAL, CONTENT) under the parent (null: none), asserts 201 and returns its id. */
    protected int zone(String type, String name, Integer parentId) {
        // The name is inserted unescaped, so it must not contain a quote or backslash. A null
        // parentId becomes JSON null through string concatenation.
        return created("/webapi/v1/zones?type=" + type, "{\"name\":\"" + name + "\",\"parentZoneId\":" + parentId + "}").get("id").asInt();
    }

    protected int zone(String type, Integer parentId) {
        // A random name keeps zones from clashing between tests and runs.
        return zone(type, "zone-" + UUID.randomUUID(), parentId);
    }

    protected Res token(String user, String password) {
        // The form values are not URL-encoded, so user and password must not contain &, =, + or %.
        return call("POST", "/oauth/token", "grant_type=password&username=" + user + "&password=" + password,
                "Basic " + Base64.getEncoder().encodeToString("client:secret".getBytes()), "application/x-www-form-urlencoded");
    }

    /** Logs the user in, asserts 200 and returns the Authorization header of his token. */
    protected String bearer(String user, String password) {
        Res t = token(user, password);
        assertThat(t.status()).as(t.body()).isEqualTo(200);
        return "Bearer " + t.json().get("access_token").asText();
    }

    /** Calls the site API (/vapix) with an HTTP Digest login: answers the server's challenge (realm NnLibRealm, qop auth). */
    protected Res digest(String method, String path, String body, String user, String password) {
        // The first request goes without a body or credentials, only to get the 401 challenge.
        // orElseThrow fails if no WWW-Authenticate header comes back.
        String challenge = send(method, path, null, null, null, HttpResponse.BodyHandlers.discarding()).headers().firstValue("WWW-Authenticate").orElseThrow();
        // If the header has no nonce, replaceAll leaves the whole header as the "nonce".
        String nonce = challenge.replaceAll(".*nonce=\"([^\"]+)\".*", "$1");
        // Digest with qop auth: response = md5(HA1:nonce:nc:cnonce:qop:HA2), where HA1 =
        // md5(user:realm:password) and HA2 = md5(method:uri). The nc and cnonce values are fixed,
        // and every call fetches a fresh nonce.
        String response = md5(md5(user + ":NnLibRealm:" + password) + ":" + nonce + ":00000001:c0ffee:auth:" + md5(method + ":" + path));
        return call(method, path, body, "Digest username=\"" + user + "\", realm=\"NnLibRealm\", nonce=\"" + nonce + "\", uri=\"" + path
                + "\", qop=auth, nc=00000001, cnonce=\"c0ffee\", response=\"" + response + "\"", "application/json");
    }

    private static String md5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** PATCHes the switch of the site API ({"enabled":..,"username":..,"password":..}) and returns the status. */
    protected int siteApi(String body) {
        return call("PATCH", "/webapi/v1/globalSettings/siteApi", body).status();
    }

    /** Switches the site API on with the user (asserts 204), switched back after the test; returns the user's bearer. */
    protected String siteApiOn(String user, String password) {
        // Only the first call in a test records the state, so the original state is restored even
        // after several calls.
        if (siteApiBefore == null) {
            siteApiBefore = data("/webapi/v1/globalSettings/siteApi").get("enabled").asBoolean();
        }
        assertThat(siteApi("{\"enabled\":true,\"username\":\"" + user + "\",\"password\":\"" + password + "\"}")).isEqualTo(204);
        return bearer(user, password);
    }

    @AfterEach
    void restoreSiteApi() {
        // JUnit creates a new instance for each test by default, so this field is null unless the
        // current test switched the site API on.
        if (siteApiBefore != null) {
            // Restores only the enabled flag. The username and password stay as the test last set
            // them.
            siteApi("{\"enabled\":" + siteApiBefore + "}");
        }
    }

    /** Sets the root password on first use (first run) and returns a token of root. */
    protected String rootToken() {
        if (rootToken == null) {
            // The PUT runs only while no admin password is set, and its status is not checked.
            if (!call("GET", "/webapi/v1/webusers/adminPasswordState", null, null).json().at("/data/passwordSet").asBoolean()) {
                call("PUT", "/webapi/v1/webusers/adminPasswordSet", "{\"password\":\"" + ROOT_PASSWORD + "\"}", null);
            }
            // If the login fails, the body has no access_token and this line throws
            // NullPointerException.
            rootToken = token("root", ROOT_PASSWORD).json().get("access_token").asText();
        }
        return rootToken;
    }
}
