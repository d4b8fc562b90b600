package com.dortedex.aam.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import cz.nn.util.dbpopulator.DBPopulator;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.beans.factory.annotation.Autowired;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;

/**
 * Base of the tests that run the program: a fresh database {@value DB} built from the shipped schema,
 * the whole context on a random port, and calls over HTTP with a bearer token of the root user.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    /** the test database, created anew for each test run; -Dtest.db=name picks another */
    static final String DB = System.getProperty("test.db", "aam_test");
    protected static final String ROOT_PASSWORD = "RootPass1!";
    protected static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static String rootToken;
    private static boolean created;

    @DynamicPropertySource
    static void database(DynamicPropertyRegistry registry) {
        if (!created) {
            createDatabase();
            created = true;
        }
        registry.add("spring.datasource.jdbc-url", () -> "jdbc:postgresql://127.0.0.1:5432/" + DB);
    }

    @LocalServerPort
    protected int port;

    @Autowired
    protected JdbcTemplate jdbc;

    private static void createDatabase() {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
             Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS " + DB + " WITH (FORCE)");
            st.execute("CREATE DATABASE " + DB);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DB, "postgres", "")) {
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
                throw new IllegalStateException(body, e);
            }
        }
    }

    protected Res call(String method, String path, Object body, String authorization) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path));
            String text = body == null ? null : body instanceof String s ? s : MAPPER.writeValueAsString(body);
            b.method(method, text == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(text));
            if (text != null) {
                b.header("Content-Type", method.equals("PATCH") && text.startsWith("[") ? "application/json-patch+json" : "application/json");
            }
            if (authorization != null) {
                b.header("Authorization", authorization);
            }
            HttpResponse<String> r = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofString());
            return new Res(r.statusCode(), r.body());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls as root with a bearer token. */
    protected Res call(String method, String path, Object body) {
        return call(method, path, body, "Bearer " + rootToken());
    }

    protected Res token(String user, String password) {
        try {
            String form = "grant_type=password&username=" + user + "&password=" + password;
            HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/oauth/token"))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("client:secret".getBytes()))
                    .POST(HttpRequest.BodyPublishers.ofString(form)).build();
            HttpResponse<String> r = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
            return new Res(r.statusCode(), r.body());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the root password on first use (first run) and returns a token of root. */
    protected String rootToken() {
        if (rootToken == null) {
            if (!call("GET", "/webapi/v1/webusers/adminPasswordState", null, null).json().at("/data/passwordSet").asBoolean()) {
                call("PUT", "/webapi/v1/webusers/adminPasswordSet", "{\"password\":\"" + ROOT_PASSWORD + "\"}", null);
            }
            rootToken = token("root", ROOT_PASSWORD).json().get("access_token").asText();
        }
        return rootToken;
    }
}
