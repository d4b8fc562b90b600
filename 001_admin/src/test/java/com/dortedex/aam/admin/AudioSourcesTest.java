/*
 * Integration tests for audio sources through the web API and the public /api/v1, plus the audio
 * profile and colour lists. Each test drives the server through the HTTP helpers inherited from
 * ApiTestBase (created, data, call, noContent) and checks the outcome in the returned JSON or
 * directly in the database through jdbc. Library items are inserted straight into the database
 * because the playlist tests need files to point at. Each test deletes the sources and rows it
 * made, so it does not depend on what another test left behind.
 */
package com.dortedex.aam.admin;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** Audio sources (web API and /api/v1), audio profiles, colours. */
class AudioSourcesTest extends ApiTestBase {

    /**
     * Base path of the web API sources collection; every sources URL in this class is built from
     * it.
     */
    private static final String S = "/webapi/v1/sources";

    /**
     * Inserts a 'song.mp3' item into the library of the given category and returns its id;
     * queryForObject needs the insert-select to return exactly one row, so exactly one library
     * must have that category. Callers pass 1 for files a MUSIC playlist accepts and 2 for one it
     * refuses.
     */
    private int libraryItem(int category) {
        return jdbc.queryForObject("insert into aam_library_item (libraryid, path) select id, 'song.mp3' from aam_library where category = ? returning id",
                Integer.class, category);
    }

    /**
     * Reads a source and collects its playlist item ids in the order the API returns them; the
     * order assertions below compare against this list.
     */
    private List<Integer> itemIds(int sourceId) {
        List<Integer> ids = new ArrayList<>();
        data(S + "/" + sourceId).at("/playlist/items").forEach(i -> ids.add(i.get("id").asInt()));
        return ids;
    }

    @Test
    void sourceCrud() {
        JsonNode src = created(S, Map.of("name", "SrcRtp", "sourceType", "RTP", "category", "MUSIC",
                "rtp", Map.of("listeningPort", 5004, "dropoutTime", 1000, "payloadTypes", List.of(Map.of("payloadType", 96, "codecSetting", "L16_STEREO_48")))));
        int id = src.get("id").asInt();
        assertThat(src.at("/rtp/payloadTypes/0/codecSetting").asText()).isEqualTo("L16_STEREO_48");
        // The list filters by type and by a name fragment, here the prefix "SrcR" of "SrcRtp".
        assertThat(data(S + "?sourceType=RTP&query=SrcR").toString()).contains("\"name\":\"SrcRtp\"");

        // PUT replaces the whole rtp part: it omits the payload types, so the read-back shows the
        // list emptied rather than keeping the one created above.
        noContent("PUT", S + "/" + id, Map.of("name", "SrcRtp2", "sourceType", "RTP", "category", "MUSIC", "rtp", Map.of("listeningPort", 5006)));
        JsonNode updated = data(S + "/" + id);
        assertThat(updated.get("name").asText()).isEqualTo("SrcRtp2");
        assertThat(updated.at("/rtp/listeningPort").asInt()).isEqualTo(5006);
        assertThat(updated.at("/rtp/payloadTypes")).isEmpty();
        // The port is stored on the aam_rtp_source row that the source's propid points at, not on
        // the source row itself.
        assertThat(jdbc.queryForObject("select r.port from aam_dev_source s join aam_rtp_source r on r.id = s.propid where s.id = ?", Integer.class, id)).isEqualTo(5006);

        // the type cannot change; the nested part of the type and the name are required; an id is refused
        assertThat(call("PUT", S + "/" + id, Map.of("name", "x", "sourceType", "NET_SOURCE", "category", "MUSIC", "netSource", Map.of())).status()).isEqualTo(400);
        // A missing nested part and a missing name both give 422, while an id in the body and an
        // unknown type give 400.
        assertThat(call("POST", S, Map.of("name", "x", "sourceType", "RTP", "category", "MUSIC")).status()).isEqualTo(422);
        assertThat(call("POST", S, Map.of("sourceType", "RTP", "category", "MUSIC", "rtp", Map.of())).status()).isEqualTo(422);
        assertThat(call("POST", S, Map.of("id", 1, "name", "x", "sourceType", "RTP", "category", "MUSIC", "rtp", Map.of())).status()).isEqualTo(400);
        assertThat(call("POST", S, Map.of("name", "x", "sourceType", "NOPE", "category", "MUSIC")).status()).isEqualTo(400);

        // input (bridge) sources keep their settings on the source row
        JsonNode input = created(S, Map.of("name", "SrcIn", "sourceType", "INPUT", "category", "MUSIC",
                "bridge", Map.of("audioProfile", 1, "inputType", "LINE", "inputGain", 3, "micPower", false)));
        assertThat(input.at("/bridge/inputGain").asInt()).isEqualTo(3);

        // paging (VoIP) sources need a unique phone number
        JsonNode paging = created(S, Map.of("name", "SrcPag", "sourceType", "PAGING", "category", "PAGING", "voip", Map.of("phoneNumber", "4711")));
        assertThat(paging.at("/voip/phoneNumber").asText()).isEqualTo("4711");
        // A second paging source with the same phone number "4711" is refused with 409.
        assertThat(call("POST", S, Map.of("name", "SrcPag2", "sourceType", "PAGING", "category", "PAGING", "voip", Map.of("phoneNumber", "4711"))).status()).isEqualTo(409);

        for (int s : List.of(id, input.get("id").asInt(), paging.get("id").asInt())) {
            noContent("DELETE", S + "/" + s, null);
        }
        // After deletion both GET and a repeated DELETE answer 404.
        assertThat(call("GET", S + "/" + id, null).status()).isEqualTo(404);
        assertThat(call("DELETE", S + "/" + id, null).status()).isEqualTo(404);
    }

    @Test
    void rtpPayloadTypes() {
        // The RTP source is created without payload types, so the single payload type made below
        // is the only one in the list.
        int id = created(S, Map.of("name", "SrcPt", "sourceType", "RTP", "category", "MUSIC", "rtp", Map.of("listeningPort", 5008))).get("id").asInt();
        String pts = S + "/" + id + "/rtpPayloads";
        JsonNode pt = created(pts, Map.of("payloadType", 97, "codecSetting", "OPUS_MONO_48", "bitRate", 64000, "sampleFormat", "S16"));
        String one = pts + "/" + pt.get("id").asInt();
        // Reading the payload type back gives exactly the JSON that the create returned.
        assertThat(data(one).toString()).isEqualTo(pt.toString());
        noContent("PUT", one, Map.of("payloadType", 98, "codecSetting", "OPUS_STEREO_48", "bitRate", 96000));
        assertThat(data(one).get("codecSetting").asText()).isEqualTo("OPUS_STEREO_48");
        assertThat(data(pts)).hasSize(1);
        // A payload type without a payloadType number is refused with 422.
        assertThat(call("POST", pts, Map.of("codecSetting", "OPUS_MONO_48")).status()).isEqualTo(422);

        // a payload type is reached only through its own RTP source
        int other = created(S, Map.of("name", "SrcPt2", "sourceType", "RTP", "category", "MUSIC", "rtp", Map.of())).get("id").asInt();
        // Asking another RTP source for this payload type answers 503, not 404; a non-RTP source
        // answers 503 as well.
        assertThat(call("GET", S + "/" + other + "/rtpPayloads/" + pt.get("id").asInt(), null).status()).isEqualTo(503);
        int net = created(S, Map.of("name", "SrcPt3", "sourceType", "NET_SOURCE", "category", "MUSIC", "netSource", Map.of("url", "http://r/x"))).get("id").asInt();
        assertThat(call("GET", S + "/" + net + "/rtpPayloads", null).status()).isEqualTo(503);

        noContent("DELETE", one, null);
        assertThat(call("GET", one, null).status()).isEqualTo(404);
        for (int s : List.of(id, other, net)) {
            call("DELETE", S + "/" + s, null);
        }
    }

    @Test
    void playlistItemsSingleBatchAndOrder() {
        // f1 and f2 come from category 1 and are accepted by the MUSIC playlist; ad comes from
        // category 2 and is refused at the end.
        int f1 = libraryItem(1), f2 = libraryItem(1), ad = libraryItem(2);
        int id = created(S, Map.of("name", "SrcPl", "sourceType", "PLAYLIST", "category", "MUSIC",
                "playlist", Map.of("repeat", true, "items", List.of(Map.of("fileId", f1))))).get("id").asInt();
        String p = S + "/" + id;
        // The item made from the playlist body is the only one so far; a single POST then appends
        // b behind it.
        int a = itemIds(id).get(0);
        int b = created(p + "/playlistItems", Map.of("libraryItemId", f2)).get("id").asInt();
        assertThat(itemIds(id)).containsExactly(a, b);
        // The item is created with libraryItemId but reported back as fileId.
        assertThat(data(p + "/playlistItems/" + b).get("fileId").asInt()).isEqualTo(f2);

        // a batch goes behind its predecessor, or to the front without one
        JsonNode batch = created(p + "/playlistBatchItems", Map.of("predecessor", a, "playlistItems", List.of(Map.of("libraryItemId", f1), Map.of("libraryItemId", f2))));
        int c = batch.at("/playlistItems/0/id").asInt(), d = batch.at("/playlistItems/1/id").asInt();
        // Inserting [c, d] behind a turns [a, b] into [a, c, d, b].
        assertThat(itemIds(id)).containsExactly(a, c, d, b);
        // Without a predecessor the listed items move to the front: [a, c, d, b] becomes [b, a, c,
        // d].
        noContent("PUT", p + "/playlistBatchItems", Map.of("playlistItems", List.of(Map.of("id", b))));
        assertThat(itemIds(id)).containsExactly(b, a, c, d);
        // With predecessor d, b and a are moved behind d in the listed order: [b, a, c, d] becomes
        // [c, d, b, a].
        noContent("PUT", p + "/playlistBatchItems", Map.of("predecessor", d, "playlistItems", List.of(Map.of("id", b), Map.of("id", a))));
        assertThat(itemIds(id)).containsExactly(c, d, b, a);

        noContent("DELETE", p + "/playlistItems/" + c, null);
        // A batch DELETE takes its ids from the request body; together with the single delete of c
        // it leaves only b.
        noContent("DELETE", p + "/playlistBatchItems", Map.of("playlistItems", List.of(Map.of("id", d), Map.of("id", a))));
        assertThat(itemIds(id)).containsExactly(b);
        assertThat(call("GET", p + "/playlistItems/" + c, null).status()).isEqualTo(404);

        // the file must come from the library of the playlist's category; items belong to one playlist; only playlists have items
        assertThat(call("POST", p + "/playlistItems", Map.of("libraryItemId", ad)).status()).isEqualTo(400);
        int other = created(S, Map.of("name", "SrcPl2", "sourceType", "PLAYLIST", "category", "MUSIC", "playlist", Map.of())).get("id").asInt();
        // An item reached through a different playlist answers 503, the same as a foreign RTP
        // payload type.
        assertThat(call("GET", S + "/" + other + "/playlistItems/" + b, null).status()).isEqualTo(503);
        int net = created(S, Map.of("name", "SrcPl3", "sourceType", "NET_SOURCE", "category", "MUSIC", "netSource", Map.of())).get("id").asInt();
        // Adding an item to a non-playlist source gives 400 here, whereas the RTP payload route
        // answers 503.
        assertThat(call("POST", S + "/" + net + "/playlistItems", Map.of("libraryItemId", f1)).status()).isEqualTo(400);
        for (int s : List.of(id, other, net)) {
            call("DELETE", S + "/" + s, null);
        }
        // The library items are removed only after the sources whose playlists referred to them
        // are gone.
        jdbc.update("delete from aam_library_item where id in (?, ?, ?)", f1, f2, ad);
    }

    @Test
    void mediaHwBindingAndNetSourceRefresh() {
        // The endpoint is placed on the lowest node id in db_itf_instances.
        int hw = jdbc.queryForObject("insert into media_hw_endpoint (nodeid, name) select min(id), 'src-hw' from db_itf_instances returning id", Integer.class);
        int id = created(S, Map.of("name", "SrcHw", "sourceType", "HW_ENDPOINT", "category", "PAGING", "hwEndpoint", Map.of("hws", List.of()))).get("id").asInt();
        String bind = S + "/" + id + "/mediaHws/";
        // Binding and unbinding take the endpoint id in the path; the body is an empty JSON
        // object.
        noContent("PUT", bind + hw, "{}");
        assertThat(data(S + "/" + id).at("/hwEndpoint/hws/0/mediaHwName").asText()).isEqualTo("src-hw");
        noContent("DELETE", bind + hw, "{}");
        assertThat(data(S + "/" + id).at("/hwEndpoint/hws")).isEmpty();
        // a plain DELETE without a body unbinds as well
        noContent("PUT", bind + hw, "{}");
        noContent("DELETE", bind + hw, null);
        assertThat(data(S + "/" + id).at("/hwEndpoint/hws")).isEmpty();
        // An endpoint id that does not exist (hw + 1000) gives 404.
        assertThat(call("PUT", bind + (hw + 1000), "{}").status()).isEqualTo(404);

        int net = created(S, Map.of("name", "SrcNet", "sourceType", "NET_SOURCE", "category", "MUSIC", "netSource", Map.of("url", "http://radio/x", "buffer", 2))).get("id").asInt();
        // Only hardware-endpoint sources can be bound; a net source gives 400.
        assertThat(call("PUT", S + "/" + net + "/mediaHws/" + hw, "{}").status()).isEqualTo(400);
        // A stream entry stored against the net source's propid makes the source report played;
        // refreshStream then makes it report not played.
        jdbc.update("insert into media_net_source_entry (sourceid, url) select propid, 'http://radio/x.1' from aam_dev_source where id = ?", net);
        assertThat(data(S + "/" + net).at("/netSource/played").asBoolean()).isTrue();
        noContent("PUT", S + "/" + net + "/netSources/refreshStream", null);
        assertThat(data(S + "/" + net).at("/netSource/played").asBoolean()).isFalse();
        // There is no source 0, so the refresh answers 404.
        assertThat(call("PUT", S + "/0/netSources/refreshStream", null).status()).isEqualTo(404);

        call("DELETE", S + "/" + id, null);
        call("DELETE", S + "/" + net, null);
        jdbc.update("delete from media_hw_endpoint where id = ?", hw);
    }

    @Test
    void publicApiSources() {
        // Turns on the site API with the given account and returns the credentials passed as the
        // last argument of call.
        String api = siteApiOn("srcapi", "SrcApi1!");
        int f = libraryItem(1);
        // The public API carries ids as strings, so fileId is sent and compared as
        // String.valueOf(f).
        Res r = call("POST", "/api/v1/sources", Map.of("name", "SrcPub", "sourceType", "PLAYLIST", "category", "MUSIC",
                "playlist", Map.of("items", List.of(Map.of("fileId", String.valueOf(f))))), api);
        // The response body is attached to the assertion so a failing status shows the server's
        // message.
        assertThat(r.status()).as(r.body()).isEqualTo(201);
        // The create response wraps the source under /data, while the single GET below reads name
        // from the top level.
        String id = r.json().at("/data/id").asText();
        assertThat(r.json().at("/data/playlist/items/0/fileId").asText()).isEqualTo(String.valueOf(f));

        String p = "/api/v1/sources/" + id;
        assertThat(call("GET", p, null, api).json().get("name").asText()).isEqualTo("SrcPub");
        assertThat(call("GET", "/api/v1/sources?sourceType=PLAYLIST", null, api).body()).contains("\"SrcPub\"");
        Res item = call("POST", p + "/playlistItems", Map.of("libraryItemId", String.valueOf(f)), api);
        assertThat(item.status()).isEqualTo(201);
        assertThat(call("GET", p + "/playlistItems/" + item.json().get("id").asText(), null, api).json().get("fileId").asText()).isEqualTo(String.valueOf(f));
        // The string "01" is not accepted as a library item id and gives 422.
        assertThat(call("POST", p + "/playlistItems", Map.of("libraryItemId", "01"), api).status()).isEqualTo(422);
        assertThat(call("PUT", p, Map.of("name", "SrcPub2", "sourceType", "PLAYLIST", "category", "MUSIC", "playlist", Map.of()), api).status()).isEqualTo(204);
        assertThat(call("DELETE", p, null, api).status()).isEqualTo(204);
        assertThat(call("GET", p, null, api).status()).isEqualTo(404);
        // the web API token is not a public API user
        assertThat(call("GET", "/api/v1/sources", null).status()).isEqualTo(403);
        jdbc.update("delete from aam_library_item where id = ?", f);
    }

    @Test
    void audioProfilesAndColours() {
        // The full list holds both a PCM and an Opus profile; nonPcm=true drops the PCM one and
        // keeps the Opus one.
        assertThat(data("/webapi/v1/audioProfiles").toString()).contains("PCM 48k mono", "Opus 48k stereo");
        assertThat(data("/webapi/v1/audioProfiles?nonPcm=true").toString()).doesNotContain("PCM 48k mono").contains("Opus 48k stereo");

        // A colour with no name; 4660 is 0x1234, so its name falls back to the six-digit hex
        // "#001234", the same as colorHex.
        int unnamed = jdbc.queryForObject("insert into aam_colour (rgb) values (4660) returning id", Integer.class);
        try {
            assertThat(data("/webapi/v1/colors").toString()).contains("{\"id\":1,\"name\":\"Red\",\"colorHex\":\"#ff0000\"}",
                    "{\"id\":" + unnamed + ",\"name\":\"#001234\",\"colorHex\":\"#001234\"}");
        } finally {
            // The unnamed colour is deleted in finally so a failed assertion does not leave it in
            // the list.
            jdbc.update("delete from aam_colour where id = ?", unnamed);
        }
    }
}
