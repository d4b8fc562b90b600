/*
 * Exercises the zone, zone source, volume, site and opening hours endpoints of the admin web API.
 * Results are read back through the API and, where the API doesn't show them, straight from tables
 * such as aam_prop and aam_prop_source. Zones come from the base class's zone helper and sources
 * from source(); zoneProp finds the aam_prop row of objecttype 2 that holds a zone's settings.
 * Deleting a physical zone removes its sub-zones, so most tests finish by deleting their top
 * zones, and sitesAndSiteVolumes restores the first site in a finally block.
 */
package com.dortedex.aam.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Zones, zone sources and priorities, zone volumes, sites and site volumes, opening hours. */
class ZonesAndSitesTest extends ApiTestBase {

    /**
     * Base of every zone path; ids and query strings are appended directly.
     */
    private static final String ZONES = "/webapi/v1/zones/";

    /**
     * Creates a PLAYLIST source of the given category with no items and gain offset 0, under a
     * random name so that a name query finds only it.
     */
    private int source(String category) {
        return created("/webapi/v1/sources", "{\"name\":\"zs-" + UUID.randomUUID()
                + "\",\"sourceType\":\"PLAYLIST\",\"category\":\"" + category + "\",\"gainOffset\":0,\"playlist\":{\"items\":[]}}").get("id").asInt();
    }

    /**
     * The zone's aam_prop row, matched by objecttype 2 and the zone id; volume statistics and
     * opening hours refer to this id rather than the zone id.
     */
    private int zoneProp(int zoneId) {
        return jdbc.queryForObject("select id from aam_prop where objecttype = 2 and objectid = ?", Integer.class, zoneId);
    }

    /**
     * Builds a parent and a child physical zone under a random prefix, reads and lists them,
     * changes the parent by PUT, merge PATCH and JSON Patch, links a content zone, and deletes.
     */
    @Test
    void zoneCreateListGetUpdatePatchDepthAndDelete() {
        String prefix = "zn-" + UUID.randomUUID().toString().substring(0, 8);
        // The names end in -b and -a so the child sorts first when the list orders by name.
        int top = zone("PHYSICAL", prefix + "-b", null);
        int child = zone("PHYSICAL", prefix + "-a", top);
        JsonNode got = data(ZONES + child);
        assertThat(got.get("parentZoneId").asInt()).isEqualTo(top);
        assertThat(got.get("hasMulticast").asText()).isEqualTo("DEFAULT");
        // maxChildDepth counts levels below the zone, so one child gives 1.
        assertThat(data(ZONES + top + "/maxChildDepth?type=PHYSICAL").at("/maxDepth").asInt()).isEqualTo(1);

        // The prefix filter limits the total to these two zones.
        JsonNode list = call("GET", ZONES + "?type=PHYSICAL&query=" + prefix, null).json();
        assertThat(list.at("/meta/total").asInt()).isEqualTo(2);
        assertThat(list.at("/data/0/id").asInt()).isEqualTo(child);   // sorted by name
        // The second row is top, which lists child among its childZoneIds.
        assertThat(list.at("/data/1/childZoneIds/0").asInt()).isEqualTo(child);

        // PUT sets every field, including hasMulticast TRUE.
        noContent("PUT", ZONES + top + "?type=PHYSICAL", "{\"name\":\"" + prefix + "-c\",\"enabled\":\"TRUE\",\"muted\":\"FALSE\",\"hasMulticast\":\"TRUE\"}");
        // A JSON object body is merged, so only muted changes.
        noContent("PATCH", ZONES + top + "?type=PHYSICAL", "{\"muted\":\"TRUE\"}");
        // A JSON array body is applied as JSON Patch operations, here one name replace.
        noContent("PATCH", ZONES + top + "?type=PHYSICAL", "[{\"op\":\"replace\",\"path\":\"/name\",\"value\":\"" + prefix + "-d\"}]");
        got = data(ZONES + top);
        assertThat(got.get("name").asText()).isEqualTo(prefix + "-d");
        // enabled still carries the value from the PUT, so neither PATCH touched it.
        assertThat(got.get("enabled").asText()).isEqualTo("TRUE");
        assertThat(got.get("muted").asText()).isEqualTo("TRUE");
        // hasMulticast TRUE is stored as mcast 1 on the zone's prop row.
        assertThat(jdbc.queryForObject("select mcast from aam_prop where id = ?", Integer.class, zoneProp(top))).isEqualTo(1);

        int content = zone("CONTENT", prefix + "-content", null);
        // A content zone is tied to physical zones through physicalZoneIds.
        noContent("PUT", ZONES + content + "?type=CONTENT", "{\"name\":\"" + prefix + "-content\",\"enabled\":\"DEFAULT\","
                + "\"muted\":\"DEFAULT\",\"hasMulticast\":\"DEFAULT\",\"physicalZoneIds\":[" + child + "],\"sinkIds\":[]}");
        assertThat(data(ZONES + content).at("/physicalZoneIds/0").asInt()).isEqualTo(child);

        // a physical zone goes with its sub-zones
        noContent("DELETE", ZONES + top, null);
        // The child went with top.
        assertThat(call("GET", ZONES + child, null).status()).isEqualTo(404);
        // Deleting the same zone again gives 404.
        assertThat(call("DELETE", ZONES + top, null).status()).isEqualTo(404);
        noContent("DELETE", ZONES + content, null);
        assertThat(call("GET", ZONES + content, null).status()).isEqualTo(404);
    }

    /**
     * Rejects wrong parent kinds, self-links, null names and mismatched types, then builds a chain
     * of physical zones to check the depth limit and cycles.
     */
    @Test
    void zoneRulesKindsCyclesAndDepth() {
        int top = zone("PHYSICAL", "rules-top", null);
        int content = zone("CONTENT", "rules-content", null);
        // A content zone under a physical parent is rejected with 422, as is a physical zone under
        // a content one.
        assertThat(call("POST", ZONES + "?type=CONTENT", "{\"name\":\"x\",\"parentZoneId\":" + top + "}").status()).isEqualTo(422);
        assertThat(call("POST", ZONES + "?type=PHYSICAL", "{\"name\":\"x\",\"parentZoneId\":" + content + "}").status()).isEqualTo(422);
        // An unknown type value gives 400.
        assertThat(call("POST", ZONES + "?type=BOGUS", "{\"name\":\"x\"}").status()).isEqualTo(400);
        // A content zone may not list itself among its physical zones.
        assertThat(call("PUT", ZONES + content + "?type=CONTENT", "{\"name\":\"c\",\"enabled\":\"DEFAULT\",\"muted\":\"DEFAULT\","
                + "\"hasMulticast\":\"DEFAULT\",\"physicalZoneIds\":[" + content + "],\"sinkIds\":[]}").status()).isEqualTo(422);
        // A name set to null is refused with 422.
        assertThat(call("PATCH", ZONES + top + "?type=PHYSICAL", "{\"name\":null}").status()).isEqualTo(422);
        // The type in the query must match the zone's kind: a content zone addressed as PHYSICAL
        // is not found.
        assertThat(call("PATCH", ZONES + content + "?type=PHYSICAL", "{\"name\":\"x\"}").status()).isEqualTo(404);
        assertThat(call("GET", ZONES + content + "/maxChildDepth?type=PHYSICAL", null).status()).isEqualTo(404);

        // a chain of 10 levels is the limit
        List<Integer> chain = new ArrayList<>(List.of(top));
        // Adds nine levels below top, each under the previous one, so chain holds 10 zones at
        // indices 0 to 9.
        for (int i = 1; i < 10; i++) {
            chain.add(zone("PHYSICAL", "rules-" + i, chain.get(i - 1)));
        }
        // An 11th level under chain.get(9) breaks the limit of 10.
        Res tooDeep = call("POST", ZONES + "?type=PHYSICAL", "{\"name\":\"x\",\"parentZoneId\":" + chain.get(9) + "}");
        assertThat(tooDeep.status()).isEqualTo(422);
        assertThat(tooDeep.body()).contains("MAX_ZONES_LEVELS_REACHED");
        // Nine levels lie below top.
        assertThat(data(ZONES + top + "/maxChildDepth?type=PHYSICAL").at("/maxDepth").asInt()).isEqualTo(9);
        int other = zone("PHYSICAL", "rules-other", null);
        zone("PHYSICAL", "rules-other-child", other);
        // other with its child spans two levels. Under chain.get(8), which is level 9, the child
        // would land at level 11, so the move is refused.
        assertThat(call("PATCH", ZONES + other + "?type=PHYSICAL", "{\"parentZoneId\":" + chain.get(8) + "}").body()).contains("MAX_ZONES_LEVELS_REACHED");

        // no cycles: not itself, not one of its successors
        assertThat(call("PATCH", ZONES + top + "?type=PHYSICAL", "{\"parentZoneId\":" + top + "}").status()).isEqualTo(422);
        // chain.get(3) lies below top, so making it top's parent would close a cycle.
        Res cycle = call("PATCH", ZONES + top + "?type=PHYSICAL", "{\"parentZoneId\":" + chain.get(3) + "}");
        assertThat(cycle.status()).isEqualTo(422);
        assertThat(cycle.body()).contains("successors");
        // a move within the limit is fine
        noContent("PATCH", ZONES + other + "?type=PHYSICAL", "{\"parentZoneId\":" + chain.get(2) + "}");
        // Under chain.get(2), which is level 3, other lands at level 4 and its child at level 5.
        assertThat(data(ZONES + other).at("/parentZoneId").asInt()).isEqualTo(chain.get(2));
        // No lock row remains after these edits.
        assertThat(jdbc.queryForObject("select count(*) from auxiliary.locking", Integer.class)).isZero();
        // Deleting top removes the whole chain, and other below it.
        call("DELETE", ZONES + top, null);
        call("DELETE", ZONES + content, null);
    }

    /**
     * A row written into auxiliary.locking makes a zone POST wait until the row is removed.
     */
    @Test
    void zoneEditsWaitForTheZoneLock() throws Exception {
        // The row has locking_type 0 and the current time in milliseconds as created_at; the POST
        // below waits while it exists.
        jdbc.update("insert into auxiliary.locking (locking_type, created_at) values (0, ?)", System.currentTimeMillis());
        // The POST runs on another thread so the test can watch it block.
        CompletableFuture<Res> create = CompletableFuture.supplyAsync(
                () -> call("POST", ZONES + "?type=PHYSICAL", "{\"name\":\"locked\"}"));
        // Still not done after 1.5 s, so the request is waiting rather than failed.
        Thread.sleep(1500);
        assertThat(create).isNotDone();
        jdbc.update("delete from auxiliary.locking where locking_type = 0");
        // Once the row is gone, the POST completes within 20 s with 201.
        Res created = create.get(20, TimeUnit.SECONDS);
        assertThat(created.status()).isEqualTo(201);
        // The request released its own lock row.
        assertThat(jdbc.queryForObject("select count(*) from auxiliary.locking", Integer.class)).isZero();
        call("DELETE", ZONES + created.json().at("/data/id").asInt(), null);
    }

    /**
     * Adds two sources to a content zone, orders them by group and predecessor, updates one, and
     * checks the error cases.
     */
    @Test
    void zoneSourcesAndPriorities() {
        int zone = zone("CONTENT", "src-zone", null);
        int s1 = source("ADVERTISEMENT");
        int s2 = source("ADVERTISEMENT");
        String sources = ZONES + zone + "/sources/";
        JsonNode r1 = created(sources, "{\"sourceId\":" + s1 + ",\"priorityGroup\":\"MEDIUM\",\"enabled\":\"DEFAULT\",\"muted\":\"DEFAULT\",\"queueable\":true}");
        assertThat(r1.at("/source/id").asInt()).isEqualTo(s1);
        int zs1 = r1.get("id").asInt();
        int zs2 = created(sources, "{\"sourceId\":" + s2 + ",\"priorityGroup\":\"MEDIUM\",\"enabled\":\"DEFAULT\",\"muted\":\"DEFAULT\",\"queueable\":true}").get("id").asInt();
        // the later one gets the higher priority and comes first
        JsonNode list = call("GET", sources, null).json();
        assertThat(list.at("/meta/total").asInt()).isEqualTo(2);
        assertThat(list.at("/data/0/id").asInt()).isEqualTo(zs2);
        // Querying by s1's random name finds only its zone source.
        list = call("GET", sources + "?query=" + data("/webapi/v1/sources/" + s1).get("name").asText(), null).json();
        assertThat(list.at("/meta/total").asInt()).isEqualTo(1);
        assertThat(list.at("/data/0/id").asInt()).isEqualTo(zs1);

        // Moves zs1 into the HIGH group.
        noContent("POST", "/webapi/v1/zoneSources/" + zs1 + "/changePriority?priorityGroup=HIGH", null);
        // With precedingId=zs1, zs2 joins zs1's group and reports zs1 as its predecessor, as the
        // checks below show.
        noContent("POST", "/webapi/v1/zoneSources/" + zs2 + "/changePriority?precedingId=" + zs1, null);
        // The global list filtered by category can hold zone sources of every zone; the loop picks
        // out these two.
        JsonNode glob = data("/webapi/v1/zoneSources?category=ADVERTISEMENT");
        JsonNode g1 = null, g2 = null;
        for (JsonNode g : glob) {
            if (g.get("id").asInt() == zs1) g1 = g;
            if (g.get("id").asInt() == zs2) g2 = g;
        }
        assertThat(g1.get("priorityGroup").asText()).isEqualTo("HIGH");
        assertThat(g2.get("priorityGroup").asText()).isEqualTo("HIGH");
        assertThat(g2.get("precedingId").asInt()).isEqualTo(zs1);
        assertThat(g1.get("zoneId").asInt()).isEqualTo(zone);

        // PUT replaces every field, setting enabled FALSE and queueable false.
        noContent("PUT", sources + zs1, "{\"sourceId\":" + s1 + ",\"priorityGroup\":\"HIGH\",\"enabled\":\"FALSE\",\"muted\":\"TRUE\",\"queueable\":false}");
        // PATCH changes only muted and the group.
        noContent("PATCH", sources + zs1, "{\"muted\":\"FALSE\",\"priorityGroup\":\"LOW\"}");
        JsonNode got = data(sources + zs1);
        assertThat(got.get("enabled").asText()).isEqualTo("FALSE");
        assertThat(got.get("muted").asText()).isEqualTo("FALSE");
        assertThat(got.get("queueable").asBoolean()).isFalse();
        assertThat(got.get("priorityGroup").asText()).isEqualTo("LOW");
        // After the move to LOW, the priority stored in aam_prop_source lies between 100000 and
        // 399999.
        assertThat(jdbc.queryForObject("select priority from aam_prop_source where id = ?", Integer.class, zs1)).isBetween(100000, 399999);

        noContent("DELETE", sources + zs2, null);
        assertThat(call("GET", sources + zs2, null).status()).isEqualTo(404);
        // Deleting the same zone source again gives 404.
        assertThat(call("DELETE", sources + zs2, null).status()).isEqualTo(404);

        int physical = zone("PHYSICAL", "src-physical", null);
        // A physical zone has no sources, so the POST gives 404.
        assertThat(call("POST", ZONES + physical + "/sources", "{\"sourceId\":" + s1 + ",\"priorityGroup\":\"LOW\"}").status()).isEqualTo(404);
        // A body with only sourceId is rejected with 422.
        assertThat(call("POST", sources, "{\"sourceId\":" + s2 + "}").status()).isEqualTo(422);
        // changePriority needs exactly one of priorityGroup and precedingId: neither or both gives
        // 400.
        assertThat(call("POST", "/webapi/v1/zoneSources/" + zs1 + "/changePriority", null).status()).isEqualTo(400);
        assertThat(call("POST", "/webapi/v1/zoneSources/" + zs1 + "/changePriority?priorityGroup=LOW&precedingId=" + zs1, null).status()).isEqualTo(400);
        // An unknown zone source id gives 404.
        assertThat(call("POST", "/webapi/v1/zoneSources/0/changePriority?priorityGroup=LOW", null).status()).isEqualTo(404);
        call("DELETE", ZONES + zone, null);
        call("DELETE", ZONES + physical, null);
    }

    /**
     * Sets per-category volumes on a child zone, adds the audio engine's statistics row, reads the
     * values with the parent, resets recursively and not, and checks validation.
     */
    @Test
    void zoneVolumesSetAndReset() {
        int top = zone("PHYSICAL", "vol-top", null);
        int child = zone("PHYSICAL", "vol-child", top);
        String volumes = ZONES + child + "/volumes";
        // Category segments work in lower and upper case; music and MUSIC name the same category.
        noContent("PUT", volumes + "/music", "{\"currentGainOffset\":-600,\"muted\":\"TRUE\"}");
        noContent("PUT", volumes + "/advertisement", "{\"currentGainOffset\":-300}");
        noContent("PUT", volumes + "/announcement", "{\"muted\":\"FALSE\"}");
        noContent("PUT", volumes + "/paging", "{\"currentGainOffset\":-100}");
        // The upper-case path takes defaults and limits. Afterwards PAGING's current offset reads
        // -1200, the new default, in place of the -100 set just before.
        noContent("PUT", volumes + "/PAGING", "{\"defaultGainOffset\":-1200,\"minGain\":-2000,\"maxGain\":0}");
        // the aggregated values and the parent come from aam_prop_stat (written by the audio engine)
        jdbc.update("insert into aam_prop_stat (propid, parentid, cg1_offset) values (?, ?, -650)", zoneProp(child), zoneProp(top));

        JsonNode v = data(volumes);
        assertThat(v.at("/volumes/MUSIC/currentGainOffset").asInt()).isEqualTo(-600);
        assertThat(v.at("/volumes/MUSIC/muted").asText()).isEqualTo("TRUE");
        // currentGainOffsetAgg comes from cg1_offset in aam_prop_stat, -650, not from the zone's
        // own -600.
        assertThat(v.at("/volumes/MUSIC/currentGainOffsetAgg").asInt()).isEqualTo(-650);
        assertThat(v.at("/volumes/ADVERTISEMENT/currentGainOffset").asInt()).isEqualTo(-300);
        assertThat(v.at("/volumes/ANNOUNCEMENT/muted").asText()).isEqualTo("FALSE");
        assertThat(v.at("/volumes/PAGING/currentGainOffset").asInt()).isEqualTo(-1200);
        assertThat(v.at("/volumes/PAGING/minGain").asInt()).isEqualTo(-2000);
        // The parent recorded in aam_prop_stat appears as the first parentVolumes entry, with
        // top's zone id.
        assertThat(v.at("/parentVolumes/0/zoneId").asInt()).isEqualTo(top);

        // reset: the zone itself, or (recursive) the zones below it
        call("PUT", volumes + "/paging", "{\"currentGainOffset\":-500}");
        // Top gets its own PAGING offset of -700 so the recursive reset can be told apart from a
        // reset of top itself.
        call("PUT", ZONES + top + "/volumes/paging", "{\"currentGainOffset\":-700}");
        // A recursive reset on top returns the child to its default of -1200 and leaves top at
        // -700.
        noContent("PUT", ZONES + top + "/volumes/PAGING/reset", "{\"recursive\":true}");
        assertThat(data(volumes).at("/volumes/PAGING/currentGainOffset").asInt()).isEqualTo(-1200);
        assertThat(data(ZONES + top + "/volumes").at("/volumes/PAGING/currentGainOffset").asInt()).isEqualTo(-700);
        noContent("PUT", ZONES + top + "/volumes/PAGING/reset", "{\"recursive\":false}");
        // Top had no default set here, and its offset reads 0 after a non-recursive reset.
        assertThat(data(ZONES + top + "/volumes").at("/volumes/PAGING/currentGainOffset").asInt()).isEqualTo(0);

        // An empty body, an offset of 999999 and a minGain above maxGain each give 422.
        assertThat(call("PUT", volumes + "/music", "{}").status()).isEqualTo(422);
        assertThat(call("PUT", volumes + "/music", "{\"currentGainOffset\":999999}").status()).isEqualTo(422);
        assertThat(call("PUT", volumes + "/MUSIC", "{\"minGain\":-100,\"maxGain\":-2000}").status()).isEqualTo(422);
        int content = zone("CONTENT", "vol-content", null);
        // Content zones have no volumes: reading and resetting both give 404.
        assertThat(call("GET", ZONES + content + "/volumes", null).status()).isEqualTo(404);
        assertThat(call("PUT", ZONES + content + "/volumes/MUSIC/reset", "{\"recursive\":false}").status()).isEqualTo(404);
        call("DELETE", ZONES + top, null);
        call("DELETE", ZONES + content, null);
    }

    /**
     * Renames and mutes the first site, sets and resets its ANNOUNCEMENT volume, and restores
     * name, mute and volume in finally even when a check fails.
     */
    @Test
    void sitesAndSiteVolumes() {
        // The first site and its ANNOUNCEMENT volume are read before any change, for the restore
        // in finally.
        JsonNode site = data("/webapi/v1/sites").at("/0");
        String path = "/webapi/v1/sites/" + site.get("id").asInt();
        JsonNode ann = data(path + "/volumes").at("/volumes/ANNOUNCEMENT");
        int zone = zone("PHYSICAL", "site-zone", null);
        try {
            data("/webapi/v1/globalSettings/siteApi");   // the site DAO keeps the leader site
            noContent("PUT", path, "{\"name\":\"Renamed\",\"muted\":\"TRUE\"}");
            assertThat(data("/webapi/v1/sites").at("/0/name").asText()).isEqualTo("Renamed");
            assertThat(data("/webapi/v1/sites").at("/0/muted").asText()).isEqualTo("TRUE");
            // The name read back after this call is still Renamed.
            siteApiOn("sites-api", "SitesApi1!");   // saves the leader site: the rename survives
            assertThat(data("/webapi/v1/sites").at("/0/name").asText()).isEqualTo("Renamed");

            noContent("PUT", path + "/volumes/ANNOUNCEMENT", "{\"gainOffset\":-300,\"muted\":\"TRUE\"}");
            JsonNode v = data(path + "/volumes").at("/volumes/ANNOUNCEMENT");
            assertThat(v.get("gainOffset").asInt()).isEqualTo(-300);
            assertThat(v.get("muted").asText()).isEqualTo("TRUE");
            // the recursive reset resets the physical zones of the site
            call("PUT", ZONES + zone + "/volumes/announcement", "{\"currentGainOffset\":-900}");
            // The recursive site reset takes the zone's -900 back to 0.
            noContent("PUT", path + "/volumes/ANNOUNCEMENT/reset", "{\"recursive\":true}");
            assertThat(data(ZONES + zone + "/volumes").at("/volumes/ANNOUNCEMENT/currentGainOffset").asInt()).isZero();
            noContent("PUT", path + "/volumes/music/reset", "{\"recursive\":false}");

            assertThat(call("GET", "/webapi/v1/sites/0/volumes", null).status()).isEqualTo(404);
            assertThat(call("PUT", "/webapi/v1/sites/0", "{\"name\":\"x\"}").status()).isEqualTo(404);
            // An unknown category in the path gives 400.
            assertThat(call("PUT", path + "/volumes/BOGUS", "{\"gainOffset\":0}").status()).isEqualTo(400);
        } finally {
            call("PUT", path, "{\"name\":\"" + site.get("name").asText() + "\",\"muted\":\"" + site.get("muted").asText() + "\"}");
            // gainOffset and muted are inserted as the JSON nodes' text, so a textual muted keeps
            // its quotes.
            call("PUT", path + "/volumes/ANNOUNCEMENT", "{\"gainOffset\":" + ann.get("gainOffset") + ",\"muted\":" + ann.get("muted") + "}");
            call("DELETE", ZONES + zone, null);
        }
    }

    /**
     * The public site API takes muted as a boolean rather than TRUE or FALSE text. The test
     * changes the mute and the PAGING volume, then puts the saved values back at the end.
     */
    @Test
    void publicApiSitesWhileTheSiteApiIsOn() {
        // siteApiOn switches the public API on and returns the bearer used below.
        String bearer = siteApiOn("zones-api", "ZonesApi1!");
        JsonNode site = call("GET", "/api/v1/sites", null, bearer).json().get(0);
        String path = "/api/v1/sites/" + site.get("id").asText();
        JsonNode paging = call("GET", path + "/volumes", null, bearer).json().at("/volumes/PAGING");
        assertThat(call("PUT", path, "{\"name\":\"" + site.get("name").asText() + "\",\"muted\":true}", bearer).status()).isEqualTo(204);
        assertThat(call("GET", "/api/v1/sites", null, bearer).json().at("/0/muted").asBoolean()).isTrue();
        assertThat(call("PUT", path + "/volumes/PAGING", "{\"gainOffset\":-400,\"muted\":false}", bearer).status()).isEqualTo(204);
        assertThat(call("GET", path + "/volumes", null, bearer).json().at("/volumes/PAGING/gainOffset").asInt()).isEqualTo(-400);
        assertThat(call("PUT", path + "/volumes/PAGING/reset", "{\"recursive\":false}", bearer).status()).isEqualTo(204);
        // Reset through the public API accepts a lower-case category too.
        assertThat(call("PUT", path + "/volumes/music/reset", "{\"recursive\":false}", bearer).status()).isEqualTo(204);
        assertThat(call("GET", "/api/v1/sites/0/volumes", null, bearer).status()).isEqualTo(404);
        // Restores PAGING and then the site; these calls come after the checks, so a failed check
        // leaves the changed values in place.
        call("PUT", path + "/volumes/PAGING", "{\"gainOffset\":" + paging.get("gainOffset") + ",\"muted\":" + paging.get("muted") + "}", bearer);
        call("PUT", path, "{\"name\":\"" + site.get("name").asText() + "\",\"muted\":" + site.get("muted").asBoolean() + "}", bearer);
    }

    /**
     * Writes opening hours for the site and for a content zone, and checks how omitted days, times
     * past midnight, whole days and deletion are stored.
     */
    @Test
    void openingHoursOfTheSiteAndOfAZone() {
        String site = "/webapi/v1/openingHours/site";
        // Tuesday closes at 02:00, after its 22:00 opening.
        noContent("PUT", site, "{\"name\":\"Shop\",\"monOpen\":\"08:00\",\"monClose\":\"18:00\",\"monActive\":true,"
                + "\"tueOpen\":\"22:00\",\"tueClose\":\"02:00\",\"tueActive\":true}");
        // Tuesday is left out of this second PUT.
        noContent("PUT", site, "{\"name\":\"Shop2\",\"monOpen\":\"09:00\",\"monClose\":\"17:30\",\"monActive\":true}");
        JsonNode h = data(site);
        assertThat(h.get("name").asText()).isEqualTo("Shop2");
        assertThat(h.get("monOpen").asText()).isEqualTo("09:00");
        assertThat(h.get("monClose").asText()).isEqualTo("17:30");
        assertThat(h.get("tueClose").asText()).isEqualTo("02:00");   // past midnight
        assertThat(h.get("tueActive").asBoolean()).isFalse();         // left out: kept, inactive
        // A day that was never set reads as null.
        assertThat(h.get("wedOpen").isNull()).isTrue();

        int content = zone("CONTENT", "hours-content", null);
        String zone = "/webapi/v1/openingHours/zones/" + content;
        assertThat(data(zone).at("/friOpen").isNull()).isTrue();
        // 00:00 to 00:00 marks a whole day.
        noContent("PUT", zone, "{\"name\":\"Z\",\"friOpen\":\"00:00\",\"friClose\":\"00:00\",\"friActive\":true}");
        assertThat(data(zone).at("/friActive").asBoolean()).isTrue();
        // The whole Friday is stored as one item of 24 * 60 = 1440 minutes, found through the
        // zone's prop id as extid.
        assertThat(jdbc.queryForObject("select i.length from db_itf_opening_hours h join db_itf_opening_hours_items i on i.openinghoursid = h.id"
                + " where h.extid = ?", Integer.class, zoneProp(content))).isEqualTo(24 * 60);
        noContent("DELETE", zone, null);
        // After deletion, the hours read back with a null name.
        assertThat(data(zone).at("/name").isNull()).isTrue();

        int physical = zone("PHYSICAL", "hours-physical", null);
        // A physical zone takes no opening hours and gives 400, while an unknown zone gives 404.
        assertThat(call("PUT", "/webapi/v1/openingHours/zones/" + physical, "{\"name\":\"Z\"}").status()).isEqualTo(400);
        assertThat(call("PUT", "/webapi/v1/openingHours/zones/0", "{\"name\":\"Z\"}").status()).isEqualTo(404);
        // A time written as "8 o'clock" instead of HH:mm gives 400.
        assertThat(call("PUT", zone, "{\"monOpen\":\"8 o'clock\"}").status()).isEqualTo(400);
        call("DELETE", ZONES + content, null);
        call("DELETE", ZONES + physical, null);
    }
}
