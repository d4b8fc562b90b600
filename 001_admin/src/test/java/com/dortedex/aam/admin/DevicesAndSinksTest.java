/*
 * Drives the admin web API end to end for devices, sinks, sink statistics, SIP microphones, media
 * hardware endpoints, the generator and gains, checking results through the API and straight in
 * the database. Tests seed their own rows: device() inserts a discovered device and can adopt it
 * through the API, sink() then looks up the sink that adoption created, zone() inserts a zone with
 * its aam_prop row, and source() creates a source through the API. Random tags and UUIDs keep
 * names and macs distinct, so a query by tag finds only the current test's rows. Several tests
 * delete the rows they inserted before returning.
 */
package com.dortedex.aam.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Devices, adopt/release, sinks, sink statistics, SIP microphones, media hardware, the generator, gains. */
class DevicesAndSinksTest extends ApiTestBase {

    /**
     * Prefix of the admin web API; the public API under /api/v1/ is called with full paths
     * instead.
     */
    private static final String W = "/webapi/v1/";

    /** a device the platform has discovered (a row in aam_dis_dev), adopted when asked; returns its mac */
    private String device(String macPrefix, String name, boolean adopt) {
        // Builds a 12-character mac from the prefix plus the UUID's hex digits from the prefix's
        // length up to index 12. For example, prefix "ff" keeps "ff" and adds hex digits 2 to 11.
        // A prefix longer than 12 characters would make substring throw.
        String mac = macPrefix + UUID.randomUUID().toString().replace("-", "").substring(macPrefix.length(), 12);
        // Only the discovered record is written here; the aam_dev row and its sink come from the
        // adopt call, so sink() works only after an adopting device() call.
        jdbc.update("insert into aam_dis_dev (stringid, name, ipaddr, type) values (?, ?, '10.9.9.9', 1)", mac, name);
        if (adopt) {
            // Adoption goes through the API, so the device ends in the state the service leaves
            // after adopting: OFFLINE with one sink, as adoptAndReleaseDevices checks.
            noContent("POST", W + "assignedDevices", Map.of("macs", List.of(mac)));
        }
        return mac;
    }

    /**
     * Id of the sink of the managed device with this mac. queryForObject throws unless the join
     * yields exactly one row, so the device must be adopted and have a single sink.
     */
    private int sink(String mac) {
        return jdbc.queryForObject("select s.id from aam_dev_sink s join aam_dev d on d.id = s.devid where d.stringid = ?", Integer.class, mac);
    }

    /** a zone with its prop, type 0 PHYSICAL or 1 CONTENT */
    private int zone(int type) {
        // A random name plus "returning id" gives the new zone's id in one statement; the zone
        // always lands in site 1.
        int id = jdbc.queryForObject("insert into aam_zone (name, siteid, type) values (?, 1, ?) returning id", Integer.class, "dev-" + UUID.randomUUID(), type);
        // Pairs the zone with an aam_prop row of objecttype 2 pointing at it; the gain test finds
        // a zone's source selection through this pair, and the generator check joins on it.
        jdbc.update("insert into aam_prop (objectid, objecttype) values (?, 2)", id);
        return id;
    }

    private int source(Object body) {
        // Posts the body through the created helper and returns the new source's id from the
        // response data.
        return created(W + "sources", body).get("id").asInt();
    }

    /**
     * Counts taken before the generator runs are baselines, so rows other tests left behind don't
     * change the checks made while the generated data exists.
     */
    @Test
    void generatorFillsDevicesAndZonesAndItsDeleteRemovesTheDevices() {
        // Created first so that its id is a floor: the check below counts sources with larger ids,
        // and cleanup deletes from this id upward.
        int src = source(Map.of("name", "dev-gen", "sourceType", "RTP", "rtp", Map.of("dropoutTime", 100, "listeningPort", 9999)));
        int devs = jdbc.queryForObject("select count(*) from aam_dis_dev", Integer.class);
        // max(id) has no coalesce here, so aam_dev must already hold at least one row for the
        // result to unbox into int.
        int lastDev = jdbc.queryForObject("select max(id) from aam_dev", Integer.class);
        int lastZone = jdbc.queryForObject("select coalesce(max(id), 0) from aam_zone", Integer.class);

        // Asks for 2 devices, 9 sources and 1 zone; the checks below look for exactly these
        // numbers above the baselines.
        noContent("POST", W + "initializer", Map.of("devCount", 2, "sourceCount", 9, "zoneCount", 1));
        // nine RTP streams, about a third with a bare payload type, all readable through the sources list
        assertThat(jdbc.queryForObject("select count(*) from aam_dev_source where id > ?", Integer.class, src)).isEqualTo(9);
        // Only the status is checked: the sources list still reads with the generated streams in
        // it.
        assertThat(call("GET", W + "sources?limit=100", null).status()).isEqualTo(200);
        // Each generated device appears as a discovered record, so there are 2 more than before.
        assertThat(jdbc.queryForObject("select count(*) from aam_dis_dev", Integer.class)).isEqualTo(devs + 2);
        // The join yields one row per device and sink above lastDev, and it must give 2.
        assertThat(jdbc.queryForObject("select count(*) from aam_dev d join aam_dev_sink s on s.devid = d.id where d.id > ?", Integer.class, lastDev)).isEqualTo(2);
        // a physical zone with one sink and one source
        assertThat(jdbc.queryForList("select z.type from aam_zone z join aam_zone_sink zs on zs.zoneid = z.id join aam_prop p on p.objectid = z.id"
                + " and p.objecttype = 2 join aam_prop_source ps on ps.propid = p.id where z.id > ?", Integer.class, lastZone)).containsExactly(0);

        // Removes what the generator made. The checks that follow cover the whole tables: no
        // discovered record at all remains, and every aam_dev row left is a leader row.
        noContent("DELETE", W + "initializer", null);
        assertThat(jdbc.queryForObject("select count(*) from aam_dis_dev", Integer.class)).isZero();
        assertThat(jdbc.queryForObject("select count(*) from aam_dev where not leader", Integer.class)).isZero();
        // The test removes zones above lastZone and sources from src upward itself; the >= also
        // takes the source created at the start.
        jdbc.update("delete from aam_zone where id > ?", lastZone);
        jdbc.update("delete from aam_dev_source where id >= ?", src);
    }

    /**
     * One managed and one discovered-only device share a random tag. The managed one is patched
     * singly and in bulk, then each list filter is checked before and after a zone link and a
     * playback statistic are added.
     */
    @Test
    void devicesListWithFiltersGetAndPatch() {
        // Six hex characters of a UUID make the tag, so name queries find only these two devices.
        String tag = "dv" + UUID.randomUUID().toString().substring(0, 6);
        // Both names start with the tag; the discovered one never gets an aam_dev row.
        String managed = device("", tag + " managed", true), discovered = device("", tag + " discovered", false);
        int sink = sink(managed);

        // A single-device PATCH sets the new name and a gain of -300 on the device's sink.
        noContent("PATCH", W + "devices/" + managed, "{\"name\":\"" + tag + " renamed\",\"outputGain\":-300}");
        JsonNode dev = data(W + "devices/" + managed);
        assertThat(dev.get("name").asText()).isEqualTo(tag + " renamed");
        // nameDis still shows the name from the discovered record, so renaming changes only the
        // managed name.
        assertThat(dev.get("nameDis").asText()).isEqualTo(tag + " managed");
        assertThat(dev.at("/sinks/0/outputGain").asInt()).isEqualTo(-300);
        // bulk: only the listed sinks
        noContent("PATCH", W + "devices?sinkIds=" + (sink + 1000), "{\"macs\":[\"" + managed + "\"],\"outputGain\":-500}");
        // The bulk PATCH above named sinkIds = sink + 1000, which is not this device's sink, so
        // the gain is still -300.
        assertThat(data(W + "devices/" + managed).at("/sinks/0/outputGain").asInt()).isEqualTo(-300);
        // Without sinkIds, the bulk PATCH reaches the sinks of every listed mac, so the gain
        // becomes -500.
        noContent("PATCH", W + "devices", "{\"macs\":[\"" + managed + "\"],\"outputGain\":-500}");
        assertThat(data(W + "devices/" + managed).at("/sinks/0/outputGain").asInt()).isEqualTo(-500);

        // the query matches the own name (or the address) of a device
        assertThat(data(W + "devices?query=" + tag).findValuesAsText("mac")).containsExactly(managed);
        // UNMANAGED lists the discovered-only device and not the adopted one; size=1000 leaves
        // room for rows of other tests.
        assertThat(data(W + "devices?status=UNMANAGED&size=1000").findValuesAsText("mac")).contains(discovered).doesNotContain(managed);
        // Freshly adopted, the device is OFFLINE and has no zone yet, so both filters let it
        // through.
        assertThat(data(W + "devices?status=OFFLINE&withoutZones=true&size=1000").findValuesAsText("mac")).contains(managed);
        // Linking the sink to a physical zone takes the device out of the withoutZones list.
        jdbc.update("insert into aam_zone_sink (zoneid, sinkid) values (?, ?)", zone(0), sink);
        assertThat(data(W + "devices?withoutZones=true&size=1000").findValuesAsText("mac")).doesNotContain(managed);
        // An unknown status value is rejected with 400.
        assertThat(call("GET", W + "devices?status=NONSENSE", null).status()).isEqualTo(400);
        // missing stream: only devices whose sinks play nothing
        assertThat(data(W + "devices?missingItem=STREAM&query=" + tag).findValuesAsText("mac")).containsExactly(managed);
        // An RTP source named with the tag; the statistics row below points the sink at it.
        int src = source(Map.of("name", tag, "sourceType", "RTP", "rtp", Map.of("dropoutTime", 100, "listeningPort", 9999)));
        // A statistics row that names a source marks the sink as playing, so missingItem=STREAM no
        // longer matches it.
        jdbc.update("insert into aam_dev_sink_stat (sinkid, sourceid) values (?, ?)", sink, src);
        assertThat(data(W + "devices?missingItem=STREAM&query=" + tag).findValuesAsText("mac")).isEmpty();

        // A mac that was never inserted gives 404.
        assertThat(call("GET", W + "devices/000000fff000", null).status()).isEqualTo(404);
        // A device known only as discovered cannot be patched and gives 404.
        assertThat(call("PATCH", W + "devices/" + discovered, "{\"name\":\"x\"}").status()).isEqualTo(404);
        // An unknown mac in the bulk list gives 400.
        assertThat(call("PATCH", W + "devices", "{\"macs\":[\"000000fff000\"],\"outputGain\":-500}").status()).isEqualTo(400);
    }

    /**
     * Runs the public /api/v1 device endpoints with the bearer that siteApiOn returns after
     * switching the site API on.
     */
    @Test
    void publicApiDevicesAnswerOnlyWhileTheSiteApiIsOn() {
        // adopted in an order that differs from the mac order, which the merge with the discovered devices rests on
        String tag = "pd" + UUID.randomUUID().toString().substring(0, 6);
        // The prefixes ff and 00 fix the mac order as low before high, while adoption runs high
        // first.
        String high = device("ff", tag + " a", true), low = device("00", tag + " b", true);
        // Only low's status is changed, directly in the table; the status filter below lists
        // values that both devices must match.
        jdbc.update("update aam_dev set status = 2 where stringid = ?", low);
        int zone = zone(0);
        // Both sinks go into one physical zone.
        jdbc.update("insert into aam_zone_sink (zoneid, sinkid) values (?, ?), (?, ?)", zone, sink(high), zone, sink(low));
        String site = siteApiOn("dev_api", "DevApi1!");

        // %5B and %5D encode the brackets of filter[devices.status]; in: takes a comma-separated
        // list of statuses.
        Res list = call("GET", "/api/v1/devices?size=1000&filter%5Bdevices.status%5D=in:OFFLINE,NO_LICENCE", null, site);
        assertThat(list.status()).isEqualTo(200);
        List<String> macs = list.json().get("data").findValuesAsText("mac");
        // Of all listed devices only these two are kept, and they must come in mac order, low then
        // high.
        assertThat(macs.stream().filter(m -> m.equals(high) || m.equals(low))).containsExactly(low, high);
        // An unknown filter field gives 400.
        assertThat(call("GET", "/api/v1/devices?filter%5Bdevices.bogus%5D=1", null, site).status()).isEqualTo(400);
        // a filter value keeps its colons
        jdbc.update("update aam_dev set name = ? where stringid = ?", tag + ":a", high);
        // like: with %25, an encoded %, matches names that start with the tag followed by a colon;
        // "tag:a" matches only if the colon in the value survives parsing.
        assertThat(call("GET", "/api/v1/devices?size=1000&filter%5Bdevices.name%5D=like:" + tag + ":%25", null, site).json().get("data")
                .findValuesAsText("name")).contains(tag + ":a");
        // a filter on a discovered column leaves out the managed device that has no discovered record
        String lone = device("11", tag + " c", true);
        // Only high's discovered record gets this address, and lone loses its discovered record,
        // so the ipAddress filter is checked against the discovered side.
        jdbc.update("update aam_dis_dev set ipaddr = '10.7.7.7' where stringid = ?", high);
        jdbc.update("delete from aam_dis_dev where stringid = ?", lone);
        assertThat(call("GET", "/api/v1/devices?size=1000&filter%5Bdevices.ipAddress%5D=10.7.7.7", null, site).json().get("data")
                .findValuesAsText("mac")).contains(high).doesNotContain(lone);

        // A name PATCH through the public API answers 204, and the following GET shows the new
        // name.
        assertThat(call("PATCH", "/api/v1/devices/" + low, "{\"name\":\"" + tag + " pub\"}", site).status()).isEqualTo(204);
        assertThat(call("GET", "/api/v1/devices/" + low, null, site).json().at("/data/name").asText()).isEqualTo(tag + " pub");
        // Releasing low through the public API turns it UNMANAGED; its discovered record remains,
        // so the GET still finds it.
        assertThat(call("DELETE", "/api/v1/assignedDevices", Map.of("macs", List.of(low)), site).status()).isEqualTo(204);
        assertThat(call("GET", "/api/v1/devices/" + low, null, site).json().at("/data/status").asText()).isEqualTo("UNMANAGED");
        // Adopting it again succeeds because the discovered record is still there.
        assertThat(call("POST", "/api/v1/assignedDevices", Map.of("macs", List.of(low)), site).status()).isEqualTo(204);
    }

    /**
     * One device goes from UNMANAGED to OFFLINE by adoption and back by release; a repeated
     * adoption and requests without macs are rejected.
     */
    @Test
    void adoptAndReleaseDevices() {
        String mac = device("", "dev-adopt", false);
        assertThat(data(W + "devices/" + mac).get("status").asText()).isEqualTo("UNMANAGED");

        // macs that were never discovered are skipped
        noContent("POST", W + "assignedDevices", Map.of("macs", List.of(mac, "000000fff000")));
        JsonNode dev = data(W + "devices/" + mac);
        assertThat(dev.get("status").asText()).isEqualTo("OFFLINE");
        assertThat(dev.get("sinks")).hasSize(1);
        // The never-discovered mac left no aam_dev row.
        assertThat(jdbc.queryForObject("select count(*) from aam_dev where stringid = '000000fff000'", Integer.class)).isZero();
        // Adopting a mac that is already adopted conflicts with 409.
        assertThat(call("POST", W + "assignedDevices", Map.of("macs", List.of(mac))).status()).isEqualTo(409);
        // A body without macs fails validation with 422; the DELETE below gets the same answer.
        assertThat(call("POST", W + "assignedDevices", Map.of()).status()).isEqualTo(422);

        noContent("DELETE", W + "assignedDevices", Map.of("macs", List.of(mac)));
        assertThat(data(W + "devices/" + mac).get("status").asText()).isEqualTo("UNMANAGED");
        // Release removes the aam_dev row; the device is still returned as UNMANAGED through its
        // discovered record.
        assertThat(jdbc.queryForObject("select count(*) from aam_dev where stringid = ?", Integer.class, mac)).isZero();
        assertThat(call("DELETE", W + "assignedDevices", Map.of()).status()).isEqualTo(422);
    }

    /**
     * Moves one sink through physical and content zones, batch-assigns and unassigns two sinks,
     * sets a volume and reads what the sink plays.
     */
    @Test
    void sinksTheirZonesVolumeAndWhatTheyPlay() {
        String mac = device("", "dev-sinks", true);
        // Two adopted devices give two sinks for the batch calls.
        int sink = sink(mac), other = sink(device("", "dev-sinks2", true));
        int physical = zone(0), physical2 = zone(0), content = zone(1);

        noContent("PUT", W + "sinks/" + sink + "/assignedzones/" + physical, null);
        noContent("PUT", W + "sinks/" + sink + "/assignedzones/" + content, null);
        // Assigning the same content zone a second time still answers 204.
        noContent("PUT", W + "sinks/" + sink + "/assignedzones/" + content, null);
        // a sink sits in one physical zone at a time
        noContent("PUT", W + "sinks/" + sink + "/assignedzones/" + physical2, null);
        JsonNode json = data(W + "sinks/" + sink);
        // After physical2, the sink lists only content and physical2: the earlier physical zone
        // was replaced, while the content zone stays beside it.
        assertThat(json.get("zones").findValuesAsText("id")).containsExactlyInAnyOrder("" + content, "" + physical2);
        // Zone id 0 does not exist and gives 409, whereas an unknown sink gives 404.
        assertThat(call("PUT", W + "sinks/" + sink + "/assignedzones/0", null).status()).isEqualTo(409);
        assertThat(call("GET", W + "sinks/0", null).status()).isEqualTo(404);

        // Removing the content zone leaves the physical one in place.
        noContent("DELETE", W + "sinks/" + sink + "/assignedzones/" + content, null);
        assertThat(data(W + "sinks/" + sink).get("zones").findValuesAsText("id")).containsExactly("" + physical2);

        // 0 is no sink, so only the two real sinks come back in successfulIds, and the answer
        // carries a body.
        Res batch = call("POST", W + "zones/" + physical + "/sinksAssigment", Map.of("sinkIds", List.of(sink, other, 0)));
        List<Integer> assigned = new ArrayList<>();
        batch.json().get("successfulIds").forEach(n -> assigned.add(n.asInt()));
        assertThat(assigned).containsExactlyInAnyOrder(sink, other);
        // Both sinks now sit only in physical: for sink, physical replaced physical2, and the
        // query returns exactly two rows.
        assertThat(jdbc.queryForList("select zoneid from aam_zone_sink where sinkid in (?, ?)", Integer.class, sink, other)).containsExactly(physical, physical);
        // Batch removal answers 200, not 204.
        assertThat(call("DELETE", W + "zones/" + physical + "/sinksAssigment", Map.of("sinkIds", List.of(other))).status()).isEqualTo(200);
        noContent("PUT", W + "sinks/" + other + "/assignedzones/" + content, null);
        // Unassign clears every zone link of the listed sinks, physical and content alike.
        noContent("POST", W + "sinks/unassign", Map.of("sinkIds", List.of(sink, other)));
        assertThat(jdbc.queryForObject("select count(*) from aam_zone_sink where sinkid in (?, ?)", Integer.class, sink, other)).isZero();

        // Sets volume -700 and muted; the playing view later reads these back as calibrationVolume
        // and muted.
        noContent("PUT", W + "sinks/" + sink + "/volume", Map.of("volume", -700, "muted", "TRUE"));
        // An unknown sink id on the volume endpoint gives 404.
        assertThat(call("PUT", W + "sinks/0/volume", Map.of("volume", -700)).status()).isEqualTo(404);
        // what it plays comes from the statistics the device reports
        assertThat(call("GET", W + "sinks/" + sink + "/playing", null).status()).isEqualTo(404);
        int src = source(Map.of("name", "dev-playing", "sourceType", "RTP", "rtp", Map.of("dropoutTime", 100, "listeningPort", 9999)));
        // The gain of -1200 in the statistics row becomes finalVolume, distinct from the -700
        // volume set above.
        jdbc.update("insert into aam_dev_sink_stat (sinkid, sourceid, gain) values (?, ?, -1200)", sink, src);
        JsonNode playing = data(W + "sinks/" + sink + "/playing");
        assertThat(playing.get("calibrationVolume").asInt()).isEqualTo(-700);
        assertThat(playing.get("finalVolume").asInt()).isEqualTo(-1200);
        assertThat(playing.get("muted").asText()).isEqualTo("TRUE");
        assertThat(playing.get("sourceName").asText()).isEqualTo("dev-playing");
        // Cleanup removes the statistics row, then the sources from src upward.
        jdbc.update("delete from aam_dev_sink_stat where sinkid = ?", sink);
        jdbc.update("delete from aam_dev_source where id >= ?", src);
    }

    /**
     * A statistics row with rx 100, lost 3 and overrun 4 is read, reset for one sink and then in
     * bulk.
     */
    @Test
    void sinkStatisticsGetAndReset() {
        int sink = sink(device("", "dev-stats", true));
        jdbc.update("insert into aam_dev_sink_stat (sinkid, gain, rx, lost, overrun, mute) values (?, -300, 100, 3, 4, true)", sink);

        JsonNode stat = data(W + "sinkstats/" + sink);
        assertThat(stat.get("rx").asInt()).isEqualTo(100);
        assertThat(data(W + "sinkstats").findValuesAsText("sinkid")).contains("" + sink);
        // Only resetRx is true: resetLost false leaves lost at 3, and overrun, which is not named,
        // stays at 4.
        noContent("PATCH", W + "sinkstats/" + sink, "{\"resetRx\":true,\"resetLost\":false}");
        stat = data(W + "sinkstats/" + sink);
        assertThat(List.of(stat.get("rx").asInt(), stat.get("lost").asInt(), stat.get("overrun").asInt())).containsExactly(0, 3, 4);
        // The PATCH without an id resets the chosen counters in the statistics of every sink.
        noContent("PATCH", W + "sinkstats", "{\"resetLost\":true,\"resetOverrun\":true}");
        stat = data(W + "sinkstats/" + sink);
        assertThat(List.of(stat.get("lost").asInt(), stat.get("overrun").asInt())).containsExactly(0, 0);

        assertThat(call("GET", W + "sinkstats/0", null).status()).isEqualTo(404);
        // A non-boolean reset flag gives 400.
        assertThat(call("PATCH", W + "sinkstats/" + sink, "{\"resetRx\":\"x\"}").status()).isEqualTo(400);
        jdbc.update("delete from aam_dev_sink_stat where sinkid = ?", sink);
    }

    /**
     * Sets two functions on a SIP microphone and checks which source and zone kinds each function
     * accepts, plus the zone-source links and brief lookups they create and remove.
     */
    @Test
    void sipMicrophonesTheirFunctionsAndBriefLookups() {
        // the telephony writes SIP microphones: a SIP user and a device bound to it
        int user = jdbc.queryForObject("insert into sip_stack_users (descr, type, userinfo) values ('dev-mic', 1, 'dev-mic') returning id", Integer.class);
        String mac = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // The device row is bound to the SIP user through sipuserid; its mac is 12 random hex
        // digits.
        int dev = jdbc.queryForObject("insert into aam_dev (stringid, name, siteid, sipuserid, type) values (?, 'Mic A', 1, ?, 9) returning id", Integer.class, mac, user);
        // The phone number is 77 followed by a random number from 10000 to 99999.
        int pager = source(Map.of("name", "dev-pager", "sourceType", "PAGING", "voip", Map.of("phoneNumber", "77" + (int) (Math.random() * 90000 + 10000))));
        // A playlist source with no items, in the ADVERTISEMENT category, serves as the clip
        // source.
        int clips = source(Map.of("name", "dev-clips", "sourceType", "PLAYLIST", "category", "ADVERTISEMENT", "playlist", Map.of("items", List.of())));
        int content = zone(1), physical = zone(0);

        // The microphone has never registered, so it reads UNREGISTERED; the check matches the
        // exact start of its JSON object.
        assertThat(data(W + "sipMics").toString()).contains("{\"mac\":\"" + mac + "\",\"name\":\"Mic A\",\"status\":\"UNREGISTERED\"");
        String call = "{\"name\":\"Call\",\"isEnabled\":true,\"type\":\"CALL_TO_ZONE\",\"sourceId\":" + pager + "}";
        String clip = "{\"name\":\"Clip\",\"isEnabled\":true,\"type\":\"PLAY_CLIP\",\"sourceId\":" + clips + ",\"zoneId\":" + content + ",\"priority\":\"HIGH\"}";
        // func1 calls a zone through the paging source; func2 plays a clip from the playlist
        // source on the content zone with priority HIGH.
        noContent("PUT", W + "sipMics/" + mac, "{\"name\":\"Mic B\",\"func1\":" + call + ",\"func2\":" + clip + "}");
        JsonNode mic = data(W + "sipMics/" + mac);
        assertThat(mic.get("name").asText()).isEqualTo("Mic B");
        assertThat(mic.at("/func1/sourceId").asInt()).isEqualTo(pager);
        assertThat(mic.at("/func2/zoneId").asInt()).isEqualTo(content);
        assertThat(mic.at("/func2/priority").asText()).isEqualTo("HIGH");

        // the clip made the source a source of the content zone
        assertThat(data(W + "briefContentZones?sourceId=" + clips).findValuesAsText("id")).containsExactly("" + content);
        assertThat(data(W + "briefSources?zoneId=" + content).findValuesAsText("id")).containsExactly("" + clips);
        // sourceType=PAGING narrows the brief list to paging sources.
        assertThat(data(W + "briefSources?sourceType=PAGING").findValuesAsText("id")).contains("" + pager).doesNotContain("" + clips);

        // CALL_TO_ZONE with the playlist source in place of the paging one is rejected with 422.
        assertThat(call("PUT", W + "sipMics/" + mac, "{\"func1\":" + call.replace("" + pager, "" + clips) + "}").status()).isEqualTo(422);
        // PLAY_CLIP on a physical zone in place of the content zone is rejected with 422.
        assertThat(call("PUT", W + "sipMics/" + mac, "{\"func2\":" + clip.replace("" + content, "" + physical) + "}").status()).isEqualTo(422);
        // A func3 with only a name and a source is also rejected with 422.
        assertThat(call("PUT", W + "sipMics/" + mac, "{\"func3\":{\"name\":\"x\",\"sourceId\":" + pager + "}}").status()).isEqualTo(422);
        assertThat(call("GET", W + "sipMics/000000fff000", null).status()).isEqualTo(404);

        // Removes the functions that use this source on this zone: func2 goes, func1 stays, and
        // the content zone no longer lists the source.
        noContent("DELETE", W + "sipMicFuncs?sourceId=" + clips + "&zoneId=" + content, null);
        mic = data(W + "sipMics/" + mac);
        assertThat(mic.get("func2").isNull()).isTrue();
        assertThat(mic.get("func1").isNull()).isFalse();
        assertThat(data(W + "briefContentZones?sourceId=" + clips).findValuesAsText("id")).isEmpty();

        // deleting a microphone leaves another microphone's clip on the same zone and source
        int user2 = jdbc.queryForObject("insert into sip_stack_users (descr, type, userinfo) values ('dev-mic2', 1, 'dev-mic2') returning id", Integer.class);
        String mac2 = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        jdbc.update("insert into aam_dev (stringid, name, siteid, sipuserid, type) values (?, 'Mic C', 1, ?, 9)", mac2, user2);
        // Both microphones get the same clip on the same zone and source.
        noContent("PUT", W + "sipMics/" + mac, "{\"name\":\"Mic B\",\"func2\":" + clip + "}");
        noContent("PUT", W + "sipMics/" + mac2, "{\"name\":\"Mic C\",\"func2\":" + clip + "}");
        // Deleting the first microphone leaves the second one's func2, still pointing at the
        // content zone.
        noContent("DELETE", W + "sipMics/" + mac, null);
        assertThat(data(W + "sipMics/" + mac2).at("/func2/zoneId").asInt()).isEqualTo(content);
        noContent("DELETE", W + "sipMics/" + mac2, null);
        assertThat(data(W + "sipMics").findValuesAsText("mac")).doesNotContain(mac);
        // After deletion, no aam_dev_control rows remain for the first microphone's device.
        assertThat(jdbc.queryForObject("select count(*) from aam_dev_control where devid = ?", Integer.class, dev)).isZero();
        // Cleanup only; the status of these deletes is not checked.
        call("DELETE", W + "sources/" + pager, null);
        call("DELETE", W + "sources/" + clips, null);
    }

    @Test
    void mediaHardwareEndpointsOfKnownNodes() {
        // the platform writes the endpoints; only those of a known node are listed, with the node's name
        int known = jdbc.queryForObject("insert into media_hw_endpoint (nodeid, name) values (1, 'dev-line') returning id", Integer.class);
        int orphan = jdbc.queryForObject("insert into media_hw_endpoint (nodeid, name) values (999, 'dev-orphan') returning id", Integer.class);
        JsonNode hws = data(W + "mediaHws");
        // Node 1's endpoint carries nodeName "Node 1", with fields in the order id, nodeId, name,
        // nodeName.
        assertThat(hws.toString()).contains("{\"id\":" + known + ",\"nodeId\":1,\"name\":\"dev-line\",\"nodeName\":\"Node 1\"}");
        // The endpoint on node 999 belongs to no known node and is left out.
        assertThat(hws.findValuesAsText("id")).doesNotContain("" + orphan);
        // Both endpoint rows are removed by id.
        jdbc.update("delete from media_hw_endpoint where id in (?, ?)", known, orphan);
    }

    /**
     * One entity of each gain type is set to -100 and read back; limits and the read-only
     * statistics are checked afterwards.
     */
    @Test
    void gainOfEachEntityType() {
        int sink = sink(device("", "dev-gain", true));
        int zone = zone(0);
        // The source starts with gainOffset -200, which the PATCH below overwrites.
        int src = source(Map.of("name", "dev-gain", "sourceType", "RTP", "gainOffset", -200, "rtp", Map.of("dropoutTime", 100, "listeningPort", 9999)));
        // A selection row for the zone's prop, found through objecttype 2 and the zone id,
        // supplies the ZONE_PROP_SOURCE id.
        int selection = jdbc.queryForObject("insert into aam_prop_source (propid, sourceid, priority) select id, ?, 0 from aam_prop"
                + " where objecttype = 2 and objectid = ? returning id", Integer.class, src, zone);
        // The statistics row supplies the SINK_STAT values: gain -300 and mute.
        jdbc.update("insert into aam_dev_sink_stat (sinkid, gain, mute) values (?, -300, true)", sink);

        // The four types share the same PATCH and GET paths. Map.of iterates in no set order, and
        // each entry is checked on its own.
        Map<String, Integer> ids = Map.of("SOURCE", src, "SINK", sink, "ZONE_PROP_SOURCE", selection, "ZONE_PROP", zone);
        String root = "Bearer " + rootToken();   // PATCH of a gain wants application/json
        ids.forEach((type, id) -> {
            // .as(type) puts the failing type into the assertion message.
            assertThat(call("PATCH", W + "gains/" + type + "/" + id, Map.of("currentGain", -100, "mute", "TRUE"), root, "application/json").status()).as(type).isEqualTo(204);
            assertThat(data(W + "gains/" + type + "/" + id).get("currentGain").asInt()).as(type).isEqualTo(-100);
        });
        assertThat(data(W + "gains/ZONE_PROP/" + zone).get("mute").asText()).isEqualTo("TRUE");
        // A sink's maxGain is 0, so currentGain 1 lies above it.
        assertThat(data(W + "gains/SINK/" + sink).get("maxGain").asInt()).isZero();
        // The value above the maximum is rejected with 400, and the gain stays at -100.
        assertThat(call("PATCH", W + "gains/SINK/" + sink, Map.of("currentGain", 1), root, "application/json").status()).isEqualTo(400);
        assertThat(data(W + "gains/SINK/" + sink).get("currentGain").asInt()).isEqualTo(-100);
        // the statistics are read only
        assertThat(data(W + "gains/SINK_STAT/" + sink).toString()).isEqualTo("{\"currentGain\":-300,\"minGain\":-9600,\"maxGain\":0,\"mute\":\"TRUE\"}");
        // PATCH on SINK_STAT is refused with 400.
        assertThat(call("PATCH", W + "gains/SINK_STAT/" + sink, Map.of("currentGain", -100), root, "application/json").status()).isEqualTo(400);
        // An unknown type gives 400; an unknown id of a known type gives 404.
        assertThat(call("GET", W + "gains/NONSENSE/1", null).status()).isEqualTo(400);
        assertThat(call("GET", W + "gains/SINK/0", null).status()).isEqualTo(404);

        // Cleanup order: the statistics row, the selection, then the sources from src upward.
        jdbc.update("delete from aam_dev_sink_stat where sinkid = ?", sink);
        jdbc.update("delete from aam_prop_source where id = ?", selection);
        jdbc.update("delete from aam_dev_source where id >= ?", src);
    }
}
