/*
 * Integration tests drive the admin's user endpoints over HTTP through the ApiTestBase helpers and
 * check the status codes and bodies the API answers with. Web users are created, edited, given
 * roles and deleted. Roles gain and lose permissions, and those permissions decide what a user may
 * reach. A new user is initialized with a password change, and later the admin resets his
 * password. Separate sec users, the global password and per-user customization are checked on the
 * web API and, once the site API is on, on the public API. The legacy config-area admin user is
 * read and set, and several results are confirmed in the database through jdbc.
 */
package com.dortedex.aam.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import java.util.List;
import java.util.Map;

/** Web users, roles and permissions, the account, init user and password change, sec users, the legacy admin user. */
class UsersAndRolesTest extends ApiTestBase {

    /**
     * Both base paths end in a slash, so an id or sub-path can be appended directly.
     */
    private static final String USERS = "/webapi/v1/webusers/";
    private static final String ROLES = "/webapi/v1/roles/";

    /**
     * Creates a web user with the given roles through the created helper and reads the new id from
     * the userId field of its answer; the API refuses a user without roles with 422, so callers
     * pass at least one.
     */
    private int createUser(String login, String password, String... roles) {
        return created(USERS, Map.of("username", login, "password", password, "roles", List.of(roles))).get("userId").asInt();
    }

    /**
     * Reads the user back and sorts the role names, so the assertions do not depend on the order
     * the API returns them in; the raw List from convertValue is taken to hold strings.
     */
    private List<String> roles(int userId) {
        List<String> roles = MAPPER.convertValue(data(USERS + userId).get("roles"), List.class);
        return roles.stream().sorted().toList();
    }

    @Test
    void webUserCrudAndRoleAssignment() {
        int id = createUser("u_alice", "Alice123", "Administrator");
        JsonNode u = data(USERS + id);
        assertEquals("u_alice", u.get("username").asText());
        // A freshly created user is expected to be neither initialized nor the default admin.
        assertFalse(u.get("initialized").asBoolean() || u.get("defaultAdmin").asBoolean());

        noContent("PUT", USERS + id, Map.of("username", "u_alice", "name", "Alice", "email", "a@x", "roles", List.of("Administrator")));
        // %20 is the URL-encoded space in the role name Public API; an empty JSON object is sent
        // as the body.
        noContent("PUT", USERS + id + "/roles/Public%20API", "{}");
        assertEquals(List.of("Administrator", "Public API"), roles(id));
        // The query matches the login prefix u_al and meta/total counts the matches, so exactly
        // one user is expected.
        JsonNode list = call("GET", USERS + "?query=u_al", null).json();
        assertEquals(1, list.at("/meta/total").asInt());
        assertEquals("a@x", list.at("/data/0/email").asText());
        noContent("DELETE", USERS + id + "/roles/Public%20API", null);
        assertEquals(List.of("Administrator"), roles(id));

        noContent("DELETE", USERS + id, null);
        // After deletion the same id is expected to answer 404.
        assertEquals(404, call("GET", USERS + id, null).status());
    }

    @Test
    void webUserRules() {
        // A user sent without a roles field is rejected with 422.
        assertEquals(422, call("POST", USERS, Map.of("username", "u_norole", "password", "x")).status());
        int id = createUser("u_dup", "Dup12345", "Administrator");
        // Reusing an existing login gives 409.
        assertEquals(409, call("POST", USERS, Map.of("username", "u_dup", "password", "x", "roles", List.of("Administrator"))).status());
        assertEquals(404, call("PUT", USERS + 999999, Map.of("username", "u_x", "roles", List.of("Administrator"))).status());
        // An unknown role name gives 422, and the role list stays as it was, as the last assertion
        // checks.
        assertEquals(422, call("PUT", USERS + id, Map.of("username", "u_dup", "roles", List.of("Nope"))).status());
        // ROLE_CTI cannot be assigned through the role path and gives 400.
        assertEquals(400, call("PUT", USERS + id + "/roles/ROLE_CTI", "{}").status());
        // User id 1 is the account that is paired with ROOT_PASSWORD further down; renaming it is
        // refused with 400.
        assertEquals(400, call("PUT", USERS + 1, Map.of("username", "root2", "roles", List.of("Administrator"))).status());
        assertEquals(List.of("Administrator"), roles(id));
    }

    @Test
    void rolesAndPermissionsDecideLoginAndDeletion() {
        int role = created(ROLES, Map.of("name", "r_ops")).get("id").asInt();
        // Role names are unique, so a second r_ops gives 409.
        assertEquals(409, call("POST", ROLES, Map.of("name", "r_ops")).status());
        noContent("PUT", ROLES + role, Map.of("name", "r_operators"));
        assertEquals("r_operators", data(ROLES + role).get("name").asText());
        assertEquals(404, call("GET", ROLES + 999999, null).status());
        // Role id 1 is expected to be fixed: both renaming and deleting it give 422.
        assertEquals(422, call("PUT", ROLES + 1, Map.of("name", "x")).status());
        assertEquals(422, call("DELETE", ROLES + 1, null).status());

        // a user whose roles grant no permission still logs in; AAM_WEB_API opens the web API (his own account)
        int user = createUser("u_op", "Op123456", "r_operators");
        // A token is issued even while the user's only role grants no permission.
        assertEquals(200, token("u_op", "Op123456").status());
        noContent("PUT", ROLES + role + "/permissions/AAM_WEB_API", null);
        // Granting a permission the role already has gives 409.
        assertEquals(409, call("PUT", ROLES + role + "/permissions/AAM_WEB_API", null).status());
        assertEquals("[\"AAM_WEB_API\"]", data(ROLES + role + "/permissions").toString());
        // The bearer helper logs in as the new user, so the account endpoint reports that user's
        // id and roles.
        JsonNode account = call("GET", "/webapi/v1/account", null, bearer("u_op", "Op123456")).json().get("data");
        assertEquals(user, account.get("userId").asInt());
        assertEquals("[\"r_operators\"]", account.get("roles").toString());
        noContent("DELETE", ROLES + role + "/permissions/AAM_WEB_API", null);
        assertEquals("[]", data(ROLES + role + "/permissions").toString());

        // a role is not deleted while a user has no other one
        assertEquals(409, call("DELETE", ROLES + role, null).status());
        // Once the user also holds Administrator, r_operators is no longer his only role and may
        // be deleted; afterwards only Administrator remains.
        noContent("PUT", USERS + user + "/roles/Administrator", "{}");
        noContent("DELETE", ROLES + role, null);
        assertEquals(List.of("Administrator"), roles(user));
    }

    @Test
    void initUserThenPasswordChange() {
        int id = createUser("u_bob", "Bob12345", "Administrator");
        // Bob's own bearer is kept because the init endpoint is called as the user himself.
        String bob = bearer("u_bob", "Bob12345");
        // A wrong originPassword gives 401, a body without newPassword and language gives 422, and
        // the correct one gives 204.
        assertEquals(401, call("PUT", USERS + id + "/init", Map.of("originPassword", "bad", "newPassword", "Bob67890", "language", "en"), bob).status());
        assertEquals(422, call("PUT", USERS + id + "/init", Map.of("originPassword", "Bob12345"), bob).status());
        assertEquals(204, call("PUT", USERS + id + "/init", Map.of("originPassword", "Bob12345", "newPassword", "Bob67890", "language", "en"), bob).status());
        assertTrue(data(USERS + id).get("initialized").asBoolean());
        // After init the old password no longer yields a token; the token endpoint answers 400,
        // not 401.
        assertEquals(400, token("u_bob", "Bob12345").status());
        // the init dropped his token: the next login gets a new one that says initialized
        assertEquals(401, call("GET", "/webapi/v1/account", null, bob).status());
        Res again = token("u_bob", "Bob67890");
        assertTrue(again.json().get("initialized").asBoolean());
        // The stale token is replaced with the one just issued, so later calls as Bob are
        // authorised.
        bob = "Bearer " + again.json().get("access_token").asText();

        // an initialized user changes neither his own password nor another's; the admin does, knowing the current one
        assertEquals(401, call("PUT", USERS + id + "/password", Map.of("originPassword", "Bob67890", "password", "Bob00000"), bob).status());
        assertEquals(401, call("PUT", USERS + 1 + "/password", Map.of("originPassword", ROOT_PASSWORD, "password", "Bob00000"), bob).status());
        // These calls pass no bearer and are expected to act as the admin: a wrong originPassword
        // gives 417, a missing one gives 422 and an unknown user gives 404.
        assertEquals(417, call("PUT", USERS + id + "/password", Map.of("originPassword", "bad", "password", "Bob00000")).status());
        assertEquals(422, call("PUT", USERS + id + "/password", Map.of("password", "Bob00000")).status());
        assertEquals(404, call("PUT", USERS + 999999 + "/password", Map.of("originPassword", "x", "password", "Bob00000")).status());
        noContent("PUT", USERS + id + "/password", Map.of("originPassword", "Bob67890", "password", "Bob00000"));
        rootToken = null;   // the change logged the admin out
        // Logging in with the new password checks that the change took effect.
        assertEquals(200, token("u_bob", "Bob00000").status());

        // the open first-run endpoint sets the admin password only once
        assertEquals(409, call("PUT", USERS + "adminPasswordSet", "{\"password\":\"Other123\"}", null).status());
    }

    @Test
    void separateSecUsersGlobalUserAndCustomizationOverWebApi() {
        String base = "/webapi/v1/secusers/";
        // A separate sec user is created with login, name and password, and the answer carries the
        // new id.
        int id = created(base + "separate", Map.of("login", "u_spk", "name", "Spk", "password", "Spk12345")).get("id").asInt();
        // A duplicate login gives 409, and a body without a login gives 422.
        assertEquals(409, call("POST", base + "separate", Map.of("login", "u_spk", "password", "x")).status());
        assertEquals(422, call("POST", base + "separate", Map.of("name", "x")).status());
        // The list comes back as a bare array in data, so the first element is at /0.
        assertEquals("u_spk", data(base + "separate?query=Spk").at("/0/login").asText());

        // the digest hash holds the login: a new login needs the password
        assertEquals(422, call("PUT", base + "separate/" + id, Map.of("login", "u_spk2")).status());
        // Sending the password together with the new login lets the update go through.
        noContent("PUT", base + "separate/" + id, Map.of("login", "u_spk2", "name", "Spk B", "password", "Spk67890"));
        JsonNode u = data(base + "separate/" + id);
        assertEquals("u_spk2 Spk B", u.get("login").asText() + " " + u.get("name").asText());

        // only users of owner type MAIN are separate users
        int speaker = jdbc.queryForObject("select id from sec_users where login = 'Speaker'", Integer.class);
        assertEquals(404, call("GET", base + "separate/" + speaker, null).status());
        assertEquals(404, call("DELETE", base + "separate/" + speaker, null).status());
        assertEquals(404, call("GET", base + "separate/999999", null).status());

        noContent("PUT", base + "global", Map.of("password", "Glob1234"));
        // The global password is stored as a BCrypt hash on the Speaker row, and matches verifies
        // it against the clear text.
        assertTrue(new BCryptPasswordEncoder().matches("Glob1234", jdbc.queryForObject("select bcrypthash from sec_users where id = ?", String.class, speaker)));
        // An empty global password gives 422.
        assertEquals(422, call("PUT", base + "global", Map.of("password", "")).status());

        createUser("u_carol", "Carol123", "Administrator");
        String carol = bearer("u_carol", "Carol123");
        // Customization belongs to the logged-in user, so Carol's bearer is used both to set it
        // and to read it.
        assertEquals(204, call("PUT", base + "customization", Map.of("language", "cs"), carol).status());
        assertEquals("cs", call("GET", base + "customization", null, carol).json().at("/data/language").asText());

        noContent("DELETE", base + "separate/" + id, null);
        assertEquals(404, call("GET", base + "separate/" + id, null).status());
    }

    @Test
    void secUsersOverPublicApiWhileSiteApiIsOn() {
        // siteApiOn returns the bearer of the site API user, and every call in this test goes to
        // the public /api/v1 paths with it.
        String site = siteApiOn("u_siteapi", "Site1234");
        String base = "/api/v1/secusers/";
        Res created = call("POST", base + "separate", Map.of("login", "u_pub", "name", "Pub", "password", "Pub12345"), site);
        // The body is passed as the assertion message, so a failure shows the server's answer.
        assertEquals(201, created.status(), created.body());
        String id = created.json().get("id").asText();
        assertEquals(204, call("PUT", base + "separate/" + id, Map.of("name", "Pub B"), site).status());
        assertEquals("Pub B", call("GET", base + "separate/" + id, null, site).json().get("name").asText());
        assertTrue(call("GET", base + "separate?query=Pub", null, site).body().contains("\"u_pub\""));
        assertEquals(204, call("PUT", base + "global", Map.of("password", "Glob5678"), site).status());
        // the site API user is not a web user, yet has his own customization
        assertEquals(204, call("PUT", base + "customization", Map.of("language", "fr"), site).status());
        // Public API answers are not wrapped in a data field, unlike web API answers.
        assertEquals("fr", call("GET", base + "customization", null, site).json().get("language").asText());
        // The site API token is refused on the web API path with 403.
        assertEquals(403, call("GET", "/webapi/v1/secusers/customization", null, site).status());
        assertEquals(204, call("DELETE", base + "separate/" + id, null, site).status());
        assertEquals(404, call("GET", base + "separate/" + id, null, site).status());
    }

    @Test
    void legacyAdminUserOfConfigArea() {
        // The login admin is one of the legacy user names that the config area serves.
        int id = createUser("admin", "Admin123", "Administrator");
        String admin = bearer("admin", "Admin123");
        assertEquals("admin", call("GET", "/webapi/v1/config/adminUser", null, admin).json().at("/data/username").asText());
        assertEquals(204, call("PUT", "/webapi/v1/config/adminUser", Map.of("password", "Legacy12"), admin).status());
        // The legacy password lands in auxiliary.nn_users as a BCrypt hash.
        String hash = jdbc.queryForObject("select password from auxiliary.nn_users where username = 'admin'", String.class);
        assertTrue(new BCryptPasswordEncoder().matches("Legacy12", hash));
        assertEquals(422, call("PUT", "/webapi/v1/config/adminUser", Map.of("password", ""), admin).status());
        // only the legacy users admin and apiadmin have one
        assertEquals(503, call("GET", "/webapi/v1/config/adminUser", null).status());
        // The admin web user is removed so it does not remain for other tests.
        noContent("DELETE", USERS + id, null);
    }
}
