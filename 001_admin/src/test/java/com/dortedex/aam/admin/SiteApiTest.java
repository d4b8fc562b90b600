/*
 * Tests the site API under /vapix/audio-site/v2/, which only answers when switched on and only to
 * its own user, logging in with Digest or Basic. enable runs before each test, turning the API on
 * with USER and PASSWORD. Each test creates zones as needed and compares the returned uuids with
 * database rows read through uuid and classSetting. The tests cover login and the on/off gate,
 * listing sites and zones with their physical children, and muting through class settings and
 * destination configs. They also check which fields and values each object accepts, with other
 * PATCH bodies answering 400.
 */
package com.dortedex.aam.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Base64;

/** Digest/Basic login on /vapix, the site-API gate, sites, zones, class settings, destination configs. */
class SiteApiTest extends ApiTestBase {

    /**
     * V is the path prefix of every site API call; USER and PASSWORD are the credentials that
     * enable gives the API.
     */
    private static final String USER = "siteapi", PASSWORD = "SiteApi1!", V = "/vapix/audio-site/v2/";

    private Res digest(String method, String path, String body) {
        return digest(method, path, body, USER, PASSWORD);
    }

    private static String basic(String user, String password) {
        // Builds a Basic authorization value: the word Basic, then the Base64 of user:password.
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
    }

    private String uuid(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    /** the uuid of the class setting of a category (1 music, 3 announcement) of a prop of the object type (1 site, 2 zone) */
    private String classSetting(int objectType, int objectId, int category) {
        // Joins each class setting to its prop to pick it by owner object and category, and
        // returns one uuid.
        return uuid("select apc.uuid from aam_prop_category apc join aam_prop ap on ap.id = apc.propid"
                + " where ap.objecttype = ? and ap.objectid = ? and apc.category = ?", objectType, objectId, category);
    }

    /** switches the site API on and sets its user */
    @BeforeEach
    void enable() {
        // Runs before every test, so a test that switches the API off does not leak that state
        // into the next one.
        assertThat(siteApi("{\"enabled\":true,\"username\":\"" + USER + "\",\"password\":\"" + PASSWORD + "\"}")).isEqualTo(204);
    }

    @Test
    void sitesByDigestOrBasicLoginOfTheSiteUser() {
        Res sites = digest("GET", V + "sites", null);
        assertThat(sites.status()).isEqualTo(200);
        assertThat(sites.json().get(0).get("id").asText()).isEqualTo(uuid("select uuid from aam_site where id = 1"));
        assertThat(sites.json().at("/0/destinationConfig/id").asText()).isEqualTo(uuid("select uuid from aam_prop where objecttype = 1 and objectid = 1"));
        // Basic login with the same user must return exactly the same body as Digest.
        assertThat(call("GET", V + "sites", null, basic(USER, PASSWORD)).body()).isEqualTo(sites.body());

        assertThat(digest("GET", V + "sites", null, USER, "wrong").status()).isEqualTo(401);
        assertThat(call("GET", V + "sites", null, basic(USER, "wrong")).status()).isEqualTo(401);
        // Root's credentials are refused here; only the configured site user may call this API.
        assertThat(call("GET", V + "sites", null, basic("root", ROOT_PASSWORD)).status()).isEqualTo(401);
        assertThat(call("GET", V + "sites", null, null).status()).isEqualTo(401);
        // An unknown query parameter is rejected with 400 even with a valid login.
        assertThat(digest("GET", V + "sites?x=1", null).status()).isEqualTo(400);
    }

    @Test
    void answers401WhileTheSiteApiIsOff() {
        assertThat(siteApi("{\"enabled\":false}")).isEqualTo(204);
        assertThat(digest("GET", V + "sites", null).status()).isEqualTo(401);
        // Calling enable again shows that turning the API back on restores access without a
        // restart.
        enable();
        assertThat(digest("GET", V + "zones", null).status()).isEqualTo(200);
    }

    @Test
    void zonesWithTheirPhysicalChildren() {
        int parent = zone("PHYSICAL", null), child = zone("PHYSICAL", parent), content = zone("CONTENT", null);
        String parentUuid = uuid("select uuid from aam_zone where id = ?", parent), childUuid = uuid("select uuid from aam_zone where id = ?", child);

        JsonNode zones = digest("GET", V + "zones", null).json();
        // findParents collects every object holding niceName at any depth, so child zones nested
        // in their parent are found too.
        assertThat(zones.findParents("niceName")).extracting(z -> z.get("id").asText())
                .contains(parentUuid, childUuid, uuid("select uuid from aam_zone where id = ?", content));
        Res one = digest("GET", V + "zones/" + parentUuid, null);
        assertThat(one.json().get("tags").toString()).isEqualTo("[\"PHYSICAL\"]");
        assertThat(one.json().at("/childZones/0/id").asText()).isEqualTo(childUuid);
        // The parent lists exactly its one physical child; the content zone is not among its
        // children.
        assertThat(one.json().get("childZones")).hasSize(1);
        assertThat(one.json().at("/destinationConfig/id").asText()).isEqualTo(uuid("select uuid from aam_prop where objecttype = 2 and objectid = ?", parent));
        // A well-formed uuid that matches no zone answers 404.
        assertThat(digest("GET", V + "zones/00000000-0000-4000-8000-00000000dead", null).status()).isEqualTo(404);
    }

    @Test
    void classSettingsMuteOnlyMusicOfTheSiteOrAPhysicalZone() {
        String music = classSetting(1, 1, 1), announcement = classSetting(1, 1, 3);
        assertThat(digest("GET", V + "classSettings", null).json().findValuesAsText("id")).contains(music, announcement);
        Res muted = digest("PATCH", V + "classSettings/" + music, "{\"mute\":true}");
        assertThat(muted.json().get("mute").asBoolean()).isTrue();
        assertThat(muted.json().get("class").asText()).isEqualTo("music");
        // Muting music through the site API must set cg1_mute on the site's prop row.
        assertThat(jdbc.queryForObject("select cg1_mute from aam_prop where objecttype = 1 and objectid = 1", Integer.class)).isEqualTo(1);
        assertThat(digest("PATCH", V + "classSettings/" + music, "{\"mute\":false}").json().get("mute").asBoolean()).isFalse();
        assertThat(digest("GET", V + "classSettings/" + music, null).json().get("mute").asBoolean()).isFalse();

        // For the site's music class only true or false is accepted: null, a number, an extra
        // field, and any change to the announcement class answer 400.
        assertThat(digest("PATCH", V + "classSettings/" + music, "{\"mute\":null}").status()).isEqualTo(400);
        assertThat(digest("PATCH", V + "classSettings/" + music, "{\"mute\":1}").status()).isEqualTo(400);
        assertThat(digest("PATCH", V + "classSettings/" + music, "{\"mute\":true,\"gain\":1}").status()).isEqualTo(400);
        assertThat(digest("PATCH", V + "classSettings/" + announcement, "{\"mute\":true}").status()).isEqualTo(400);
        assertThat(digest("GET", V + "classSettings/00000000-0000-4000-8000-00000000dead", null).status()).isEqualTo(404);

        String zoneMusic = classSetting(2, zone("PHYSICAL", null), 1);
        assertThat(digest("PATCH", V + "classSettings/" + zoneMusic, "{\"mute\":true}").status()).isEqualTo(200);
        // A physical zone's music setting accepts null and reports null, but rejects false.
        assertThat(digest("PATCH", V + "classSettings/" + zoneMusic, "{\"mute\":null}").json().get("mute").isNull()).isTrue();
        assertThat(digest("PATCH", V + "classSettings/" + zoneMusic, "{\"mute\":false}").status()).isEqualTo(400);
        // The music class setting of a content zone cannot be muted at all.
        assertThat(digest("PATCH", V + "classSettings/" + classSetting(2, zone("CONTENT", null), 1), "{\"mute\":true}").status()).isEqualTo(400);
    }

    @Test
    void destinationConfigsMuteTheSiteAndDisableContentZones() {
        String site = uuid("select uuid from aam_prop where objecttype = 1 and objectid = 1");
        String content = uuid("select uuid from aam_prop where objecttype = 2 and objectid = ?", zone("CONTENT", null));
        String physical = uuid("select uuid from aam_prop where objecttype = 2 and objectid = ?", zone("PHYSICAL", null));
        // Collects every object holding classSettings, which picks out destination configs of the
        // site and of both zone kinds.
        assertThat(digest("GET", V + "destinationConfigs", null).json().findParents("classSettings")).extracting(d -> d.get("id").asText())
                .contains(site, content, physical);
        assertThat(digest("GET", V + "destinationConfigs/" + site, null).json().findValuesAsText("id")).contains(classSetting(1, 1, 1));

        assertThat(digest("PATCH", V + "destinationConfigs/" + site, "{\"mute\":true}").json().get("mute").asBoolean()).isTrue();
        // Muting the site's destination config must set mute on the site's prop row.
        assertThat(jdbc.queryForObject("select mute from aam_prop where objecttype = 1 and objectid = 1", Integer.class)).isEqualTo(1);
        assertThat(digest("PATCH", V + "destinationConfigs/" + site, "{\"mute\":false}").json().get("mute").asBoolean()).isFalse();
        assertThat(digest("PATCH", V + "destinationConfigs/" + content, "{\"enabled\":false}").json().get("enabled").asBoolean()).isFalse();
        // A content zone accepts enabled false or null, but not true.
        assertThat(digest("PATCH", V + "destinationConfigs/" + content, "{\"enabled\":null}").json().get("enabled").isNull()).isTrue();

        // Rejected with 400: null mute on the site, mute on a physical zone, enabled on the site,
        // and mute and enabled together in one body.
        assertThat(digest("PATCH", V + "destinationConfigs/" + site, "{\"mute\":null}").status()).isEqualTo(400);
        assertThat(digest("PATCH", V + "destinationConfigs/" + content, "{\"enabled\":true}").status()).isEqualTo(400);
        assertThat(digest("PATCH", V + "destinationConfigs/" + physical, "{\"mute\":true}").status()).isEqualTo(400);
        assertThat(digest("PATCH", V + "destinationConfigs/" + site, "{\"enabled\":false}").status()).isEqualTo(400);
        assertThat(digest("PATCH", V + "destinationConfigs/" + site, "{\"mute\":true,\"enabled\":false}").status()).isEqualTo(400);
        assertThat(digest("GET", V + "destinationConfigs/00000000-0000-4000-8000-00000000dead", null).status()).isEqualTo(404);
    }
}
