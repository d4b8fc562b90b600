/*
 * Drives the SIP server and SIP port endpoints: it creates servers, ports, clients, trunks,
 * terminals, accounts and codecs, updates them, reads them back and deletes them. Stored
 * credentials are checked in the sec_users and sec_user_clients tables through jdbc. Expected
 * digest hashes and decoded passwords are computed with EncryptUtils from the same login, realm
 * and password, so a test fails if the server stores anything else. The codecs and codecId helpers
 * read the codec list shape shared by servers and ports, and digestOf fetches the stored hash for
 * a login. Each success test removes what it created through the API at its end.
 */
package com.dortedex.aam.admin;

import com.fasterxml.jackson.databind.JsonNode;
import cz.nn.common.encrypt.EncryptUtils;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** SIP servers (clients, trunks, media, codecs) and the deprecated SIP port API. */
class TelephonyTest extends ApiTestBase {

    /**
     * Two resource roots: SIP servers, and SIP ports, the other API for the same data; a PROXY
     * port's id also works as a SIP server id.
     */
    private static final String SRV = "/webapi/v1/sipServers";
    private static final String PORTS = "/webapi/v1/sipPorts";

    /**
     * Collects the names of the codecs whose enabled flag equals the argument, in response order,
     * so containsExactly also checks their order.
     */
    private List<String> codecs(JsonNode data, boolean enabled) {
        List<String> names = new ArrayList<>();
        data.get("codecs").forEach(c -> {
            if (c.get("enabled").asBoolean() == enabled) {
                names.add(c.get("codec").asText());
            }
        });
        return names;
    }

    /**
     * Looks up a codec's id by name; an absent codec throws IllegalStateException carrying the
     * name, which fails the test.
     */
    private int codecId(JsonNode data, String codec) {
        for (JsonNode c : data.get("codecs")) {
            if (c.get("codec").asText().equals(codec)) {
                return c.get("id").asInt();
            }
        }
        throw new IllegalStateException(codec);
    }

    /**
     * queryForObject needs exactly one matching row; rows with owner_type 0 are excluded from the
     * match.
     */
    private String digestOf(String login) {
        return jdbc.queryForObject("select digesthash from sec_users where login = ? and owner_type <> 0", String.class, login);
    }

    @Test
    void sipServerWithClientsTrunksMediaAndCodecs() {
        // registrarMaxExpiry is not sent, so the 180 read back is the server's default.
        JsonNode srv = created(SRV, Map.of("name", "tel-srv", "domain", "tel.example", "authRequired", true,
                "tcpEnabled", true, "tcpPort", 5060, "udpEnabled", false, "udpPort", 5061));
        String s = SRV + "/" + srv.get("id").asInt();
        assertThat(srv.get("registrarMaxExpiry").asInt()).isEqualTo(180);
        // tcpEnabled is left out of this PUT and reads back false afterwards.
        noContent("PUT", s, Map.of("name", "tel-srv2", "domain", "tel2.example", "udpEnabled", true, "udpPort", 5070, "registrarMinExpiry", 20));
        JsonNode got = data(s);
        assertThat(got.get("name").asText()).isEqualTo("tel-srv2");
        assertThat(got.get("udpPort").asInt()).isEqualTo(5070);
        assertThat(got.get("tcpEnabled").asBoolean()).isFalse();
        assertThat(got.get("registrarMinExpiry").asInt()).isEqualTo(20);
        assertThat(data(SRV).findValuesAsText("name")).contains("tel-srv2");

        // clients: a sec user with the digest hash of login:realm:password, the user id in the list of user ids
        int client = created(s + "/clients", Map.of("name", "desk", "userId", "7101", "login", "desk7101", "password", "pw1")).get("id").asInt();
        assertThat(digestOf("desk7101")).isEqualTo(EncryptUtils.getDigestHash("desk7101", "registrar@tel.example", "pw1"));
        assertThat(data(SRV + "/clientUserIds").toString()).contains("\"7101\"");
        // Changing the login and the password together rewrites the digest under the new login.
        noContent("PUT", s + "/clients/" + client, Map.of("name", "desk2", "userId", "7102", "login", "desk7102", "password", "pw2"));
        JsonNode c = data(s + "/clients/" + client);
        assertThat(c.get("name").asText()).isEqualTo("desk2");
        assertThat(c.get("userId").asText()).isEqualTo("7102");
        assertThat(c.get("login").asText()).isEqualTo("desk7102");
        assertThat(digestOf("desk7102")).isEqualTo(EncryptUtils.getDigestHash("desk7102", "registrar@tel.example", "pw2"));
        assertThat(data(s + "/clients").size()).isEqualTo(1);

        // trunks: the password is stored encoded by EncryptUtils and decodes back
        int trunk = created(s + "/trunks", Map.ofEntries(Map.entry("name", "carrier"), Map.entry("proxyAddress", "10.0.0.1"),
                Map.entry("proxyPort", 5060), Map.entry("proxyTransport", "UDP"), Map.entry("hasAuthentication", true),
                Map.entry("login", "trunk1"), Map.entry("password", "secret1"), Map.entry("hasRegistration", true),
                Map.entry("remoteUserId", "remote1"), Map.entry("registrarAddress", "10.0.0.2"), Map.entry("registrarPort", 5062),
                Map.entry("registrarTransport", "TCP"))).get("id").asInt();
        // The stored value must differ from the plain text yet decode back to it with
        // EncryptUtils.decodePassword.
        String stored = jdbc.queryForObject("select password from sec_user_clients where login = 'trunk1'", String.class);
        assertThat(stored).isNotEqualTo("secret1");
        assertThat(EncryptUtils.decodePassword(stored)).isEqualTo("secret1");
        noContent("PUT", s + "/trunks/" + trunk, Map.of("name", "carrier2", "proxyAddress", "10.0.0.5", "proxyPort", 5065,
                "proxyTransport", "TCP", "hasAuthentication", true, "login", "trunk2", "password", "secret2", "registrarTransport", "UDP"));
        JsonNode t = data(s + "/trunks/" + trunk);
        assertThat(t.get("name").asText()).isEqualTo("carrier2");
        assertThat(t.get("proxyAddress").asText()).isEqualTo("10.0.0.5");
        assertThat(t.get("login").asText()).isEqualTo("trunk2");
        // hasRegistration was left out of the PUT and reads false, while registrarAddress, also
        // left out, keeps 10.0.0.2.
        assertThat(t.get("hasRegistration").asBoolean()).isFalse();
        assertThat(t.get("registrarAddress").asText()).isEqualTo("10.0.0.2");
        assertThat(EncryptUtils.decodePassword(jdbc.queryForObject("select password from sec_user_clients where login = 'trunk2'", String.class))).isEqualTo("secret2");
        assertThat(data(s + "/trunks").size()).isEqualTo(1);
        // a new login alone keeps the stored password in the digest hash; switching authentication off drops the credentials
        noContent("PUT", s + "/trunks/" + trunk, Map.of("name", "carrier2", "proxyAddress", "10.0.0.5", "proxyPort", 5065,
                "proxyTransport", "TCP", "hasAuthentication", true, "login", "trunk3", "registrarTransport", "UDP"));
        assertThat(digestOf("trunk3")).isEqualTo(EncryptUtils.getDigestHash("trunk3", "registrar@tel.example", "secret2"));
        noContent("PUT", s + "/trunks/" + trunk, Map.of("name", "carrier2", "proxyAddress", "10.0.0.5", "proxyPort", 5065,
                "proxyTransport", "TCP", "hasAuthentication", false, "registrarTransport", "UDP"));
        assertThat(data(s + "/trunks/" + trunk).get("hasAuthentication").asBoolean()).isFalse();
        // With authentication off, no sec user is left for the last login.
        assertThat(jdbc.queryForObject("select count(*) from sec_users where login = 'trunk3'", Integer.class)).isZero();

        // media: mediation type, port range, audio codecs
        assertThat(data(s + "/mediaRtp").get("mediationType").asText()).isEqualTo("FULL_TRANSCODING");
        noContent("PUT", s + "/mediaRtp", Map.of("mediationType", "NET_TRANSCODING"));
        assertThat(data(s + "/mediaRtp").get("mediationType").asText()).isEqualTo("NET_TRANSCODING");
        // 30000 is the lower port bound the server reports before any change.
        assertThat(data(s + "/mediaPortRange").get("udpMin").asInt()).isEqualTo(30000);
        noContent("PUT", s + "/mediaPortRange", Map.of("udpMin", 40000, "udpMax", 40100));
        assertThat(data(s + "/mediaPortRange").get("udpMax").asInt()).isEqualTo(40100);
        JsonNode codecs = data(s + "/codecs");
        // Four codecs are enabled by default, in this order.
        assertThat(codecs(codecs, true)).containsExactly("L16_MONO", "G722", "PCMA", "PCMU");
        // PCMA and L16_MONO are sent with their ids, G722 without an id and disabled, and PCMU is
        // left out; afterwards only PCMA and L16_MONO are enabled, in the order they were sent.
        noContent("PUT", s + "/codecs", Map.of("codecs", List.of(Map.of("id", codecId(codecs, "PCMA"), "codec", "PCMA", "enabled", true),
                Map.of("codec", "G722", "enabled", false), Map.of("id", codecId(codecs, "L16_MONO"), "codec", "L16_MONO", "enabled", true))));
        assertThat(codecs(data(s + "/codecs"), true)).containsExactly("PCMA", "L16_MONO");

        // Trunk and client are deleted before their server, and each list is checked empty;
        // afterwards the server itself answers 404.
        noContent("DELETE", s + "/trunks/" + trunk, null);
        assertThat(data(s + "/trunks").size()).isZero();
        noContent("DELETE", s + "/clients/" + client, null);
        assertThat(data(s + "/clients").size()).isZero();
        noContent("DELETE", s, null);
        assertThat(call("GET", s, null).status()).isEqualTo(404);
    }

    @Test
    void sipServerErrors() {
        assertThat(call("GET", SRV + "/999999", null).status()).isEqualTo(404);
        // A server without a name gets 422.
        assertThat(call("POST", SRV, Map.of("domain", "x.example")).status()).isEqualTo(422);
        String s = SRV + "/" + created(SRV, Map.of("name", "tel-err", "domain", "err.example")).get("id").asInt();
        // login without password
        assertThat(call("POST", s + "/clients", Map.of("name", "c", "userId", "7201", "login", "only")).status()).isEqualTo(409);
        // A client with neither login nor password is accepted, unlike the login-only request
        // above that got 409.
        int client = created(s + "/clients", Map.of("name", "c", "userId", "7202")).get("id").asInt();
        assertThat(call("GET", s + "/clients/999999", null).status()).isEqualTo(404);
        // a client is not a trunk; a trunk needs its proxy
        assertThat(call("GET", s + "/trunks/" + client, null).status()).isEqualTo(409);
        assertThat(call("POST", s + "/trunks", Map.of("name", "t")).status()).isEqualTo(422);
        // An empty media body gets 422.
        assertThat(call("PUT", s + "/mediaRtp", Map.of()).status()).isEqualTo(422);
        // a new codec must have its static payload type; the failed call changes nothing
        assertThat(call("PUT", s + "/codecs", Map.of("codecs", List.of(Map.of("codec", "G722", "enabled", true, "payloadType", 5)))).status()).isEqualTo(422);
        // All four default codecs remain enabled after the refused codec update.
        assertThat(codecs(data(s + "/codecs"), true)).hasSize(4);
        noContent("DELETE", s, null);
    }

    @Test
    void sipPortWithSettingsTerminalsCodecsAndAccounts() {
        JsonNode port = created(PORTS, Map.of("name", "tel-port", "sipType", "PROXY", "domain", "port.example"));
        int id = port.get("id").asInt();
        String p = PORTS + "/" + id;
        noContent("PUT", p, Map.of("name", "tel-port2", "sipType", "PROXY", "domain", "port2.example"));
        assertThat(data(p).get("name").asText()).isEqualTo("tel-port2");
        // The sipType query filters the list, so the port shows up under PROXY only.
        assertThat(data(PORTS + "?sipType=PROXY").findValuesAsText("name")).contains("tel-port2");
        assertThat(data(PORTS + "?sipType=GATEWAY").findValuesAsText("name")).doesNotContain("tel-port2");
        // a PROXY port is a SIP server too: its unset ports and switches take the column defaults
        assertThat(data(SRV + "/" + id).get("udpPort").asInt()).isEqualTo(5060);

        JsonNode sip = data(p + "/sip");
        // 30 is the default minimum expiry of a new port, and the domain follows the earlier port
        // update.
        assertThat(sip.get("minExpiry").asInt()).isEqualTo(30);
        assertThat(sip.get("domain").asText()).isEqualTo("port2.example");
        noContent("PUT", p + "/sip", Map.of("minExpiry", 10, "maxExpiry", 100, "requireAuthorisation", false, "sipTcpPort", 5080, "tcp", true, "domain", "port3.example"));
        sip = data(p + "/sip");
        assertThat(sip.get("maxExpiry").asInt()).isEqualTo(100);
        assertThat(sip.get("sipTcpPort").asInt()).isEqualTo(5080);
        assertThat(sip.get("requireAuthorisation").asBoolean()).isFalse();

        noContent("PUT", p + "/mediaPortRange", Map.of("udpMin", 41000, "udpMax", 41010));
        assertThat(data(p + "/mediaPortRange").get("udpMin").asInt()).isEqualTo(41000);
        JsonNode nodes = data(p + "/nodeIfaces");
        // One entry is expected for each row of db_itf_instances, each with a netInterfaces array.
        assertThat(nodes.size()).isEqualTo(jdbc.queryForObject("select count(*) from db_itf_instances", Integer.class));
        nodes.forEach(n -> assertThat(n.get("netInterfaces").isArray()).isTrue());
        noContent("PUT", p + "/mediaRtp", Map.of("mediationType", "SYMM_SEND"));
        assertThat(data(p + "/mediaRtp").get("mediationType").asText()).isEqualTo("SYMM_SEND");
        noContent("PUT", p + "/advanced", Map.of("allowContactRewrite", true));
        assertThat(data(p + "/advanced").get("allowContactRewrite").asBoolean()).isFalse();

        // terminals
        int terminal = created(p + "/terminals", Map.of("name", "term", "userId", "7301", "login", "term7301", "password", "tp")).get("terminalId").asInt();
        assertThat(digestOf("term7301")).isEqualTo(EncryptUtils.getDigestHash("term7301", "registrar@port.example", "tp"));
        // the digest hash holds the login, so a new login needs the password again
        assertThat(call("PUT", p + "/terminals/" + terminal, Map.of("name", "term2", "userId", "7302", "login", "term7302")).status()).isEqualTo(400);
        // With the password given again, the new login gets a fresh digest hash.
        noContent("PUT", p + "/terminals/" + terminal, Map.of("name", "term2", "userId", "7302", "login", "term7302", "password", "tp"));
        assertThat(digestOf("term7302")).isEqualTo(EncryptUtils.getDigestHash("term7302", "registrar@port.example", "tp"));
        JsonNode t = data(p + "/terminals/" + terminal);
        assertThat(t.get("name").asText()).isEqualTo("term2");
        assertThat(t.get("login").asText()).isEqualTo("term7302");
        assertThat(data(p + "/terminals").findValuesAsText("userId")).containsExactly("7302");
        noContent("DELETE", p + "/terminals/" + terminal, null);
        assertThat(data(p + "/terminals").size()).isZero();

        // codecs: audio and video kinds, custom dynamic codec
        noContent("PUT", p + "/codecs?codecType=VIDEO", Map.of("codecs", List.of(Map.of("codec", "H264", "enabled", true))));
        assertThat(codecs(data(p + "/codecs?codecType=VIDEO"), true)).contains("H264").doesNotContain("H263");
        JsonNode audio = data(p + "/codecs?codecType=AUDIO");
        // Only PCMU is sent, and every other audio codec ends up disabled.
        noContent("PUT", p + "/codecs?codecType=AUDIO", Map.of("codecs", List.of(Map.of("id", codecId(audio, "PCMU"), "codec", "PCMU", "enabled", true))));
        assertThat(codecs(data(p + "/codecs?codecType=AUDIO"), false)).containsExactlyInAnyOrder("PCMA", "G722", "L16_MONO");
        // A custom codec with dynamic payload type 101; the 20 ms packet time is checked in
        // media_rtp_codec.
        JsonNode custom = created(p + "/codec", Map.of("codec", "TELEPHONE_EVENT", "payloadType", 101, "packettime", 20));
        assertThat(jdbc.queryForObject("select packettime from media_rtp_codec where id = ?", Integer.class, custom.get("id").asInt())).isEqualTo(20);
        // The new codec is listed enabled ahead of PCMU.
        assertThat(codecs(data(p + "/codecs?codecType=AUDIO"), true)).containsExactly("TELEPHONE_EVENT", "PCMU");

        // accounts
        int account = created(p + "/accounts", Map.of("userId", "acc1")).get("accountId").asInt();
        noContent("PUT", p + "/accounts/" + account, Map.of("userId", "acc2"));
        assertThat(data(p + "/accounts/" + account).get("userId").asText()).isEqualTo("acc2");
        assertThat(data(p + "/accounts").findValuesAsText("userId")).containsExactly("acc2");
        noContent("DELETE", p + "/accounts/" + account, null);
        assertThat(data(p + "/accounts").size()).isZero();

        noContent("DELETE", p, null);
        assertThat(call("GET", p, null).status()).isEqualTo(404);
    }

    @Test
    void sipPortErrors() {
        // An unknown sipType value gets 400, while a missing domain gets 422.
        assertThat(call("POST", PORTS, Map.of("name", "x", "sipType", "OTHER", "domain", "x.example")).status()).isEqualTo(400);
        assertThat(call("POST", PORTS, Map.of("name", "x", "sipType", "PROXY")).status()).isEqualTo(422);
        assertThat(call("GET", PORTS + "?sipType=OTHER", null).status()).isEqualTo(400);
        assertThat(call("GET", PORTS + "/999999", null).status()).isEqualTo(404);
        // A sub-resource of an unknown port gets 404.
        assertThat(call("GET", PORTS + "/999999/sip", null).status()).isEqualTo(404);
        String gw = PORTS + "/" + created(PORTS, Map.of("name", "tel-gw", "sipType", "GATEWAY", "domain", "gw.example")).get("id").asInt();
        String other = PORTS + "/" + created(PORTS, Map.of("name", "tel-gw2", "sipType", "GATEWAY", "domain", "gw2.example")).get("id").asInt();
        // gateways have no registrar expiry
        assertThat(call("PUT", gw + "/sip", Map.of("minExpiry", 10, "domain", "gw.example")).status()).isEqualTo(422);
        // An unknown codecType here gets 422, unlike the unknown sipType above, which got 400.
        assertThat(call("GET", gw + "/codecs?codecType=TEXT", null).status()).isEqualTo(422);
        // G729 is refused both with payload type 50 and with no payload type.
        assertThat(call("POST", gw + "/codec", Map.of("codec", "G729", "payloadType", 50)).status()).isEqualTo(422);
        assertThat(call("POST", gw + "/codec", Map.of("codec", "G729")).status()).isEqualTo(422);
        // a terminal or account of another port
        int terminal = created(gw + "/terminals", Map.of("name", "t", "userId", "7401", "login", "t7401", "password", "p")).get("terminalId").asInt();
        // Reaching another port's terminal or account gets 503, while an unknown terminal id gets
        // 404.
        assertThat(call("GET", other + "/terminals/" + terminal, null).status()).isEqualTo(503);
        assertThat(call("GET", gw + "/terminals/999999", null).status()).isEqualTo(404);
        int account = created(gw + "/accounts", Map.of("userId", "acc")).get("accountId").asInt();
        assertThat(call("DELETE", other + "/accounts/" + account, null).status()).isEqualTo(503);
        // Adding an account to an unknown port gets 404.
        assertThat(call("POST", PORTS + "/999999/accounts", Map.of("userId", "x")).status()).isEqualTo(404);
        // Only the two ports are deleted here.
        noContent("DELETE", gw, null);
        noContent("DELETE", other, null);
    }
}
