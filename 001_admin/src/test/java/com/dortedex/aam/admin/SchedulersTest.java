/*
 * Tests the scheduler and event endpoints against the running API, often checking stored rows
 * through jdbc. Each test builds its own content zone and empty playlist source with
 * zoneAndSource, and base adds the fields every scheduler body shares. The tests create, read
 * back, update and delete schedulers of each recurrence kind, and check the errors on unknown ids
 * and on invalid bodies. Events are calendar rows of a scheduler that the test inserts by hand,
 * since the platform normally writes them. The tests list those rows for one month, turn one into
 * an exception by patching it, revert that exception, and delete each row until the scheduler goes
 * with the last one.
 */
package com.dortedex.aam.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

/** Schedulers (create/update/delete/get, each recurrence kind) and their events (calendar occurrences). */
class SchedulersTest extends ApiTestBase {

    /**
     * Lists the events of March 2031, from the 1st to the 31st at midnight; the zone id must be
     * appended.
     */
    private static final String EVENTS = "/webapi/v1/events?from=2031-03-01T00:00:00&to=2031-03-31T00:00:00&zoneId=";

    /** a new content zone and a new playlist source; returns {zoneId, sourceId} */
    private int[] zoneAndSource() {
        int zone = zone("CONTENT", null);
        // The source name carries the zone id, so each call makes a name that differs from those
        // of earlier calls.
        return new int[] {zone, created("/webapi/v1/sources", "{\"name\":\"sched-" + zone
                + "\",\"sourceType\":\"PLAYLIST\",\"category\":\"MUSIC\",\"playlist\":{\"items\":[]}}").get("id").asInt()};
    }

    private String base(int[] zs, int colorId) {
        // Returns a JSON fragment without braces; callers wrap it in braces together with the
        // recurrence fields.
        return "\"zoneId\":" + zs[0] + ",\"sourceId\":" + zs[1] + ",\"colorId\":" + colorId + ",\"startOn\":\"2031-03-01\"";
    }

    @Test
    void createGetUpdateDeleteScheduler() {
        int[] zs = zoneAndSource();
        // A weekly scheduler on Monday, Wednesday and holidays with two time slots, the second of
        // which has no end.
        int id = created("/webapi/v1/schedulers", "{\"name\":\"Morning\"," + base(zs, 2) + ",\"endOnType\":\"NO_END\",\"repeatType\":\"WEEK\",\"weekEvery\":1,"
                + "\"onMon\":true,\"onWed\":true,\"onHol\":true,\"timeSchedulingType\":\"SPECIFIC_TIME\","
                + "\"specificTimes\":[{\"startTime\":\"08:30\",\"endTime\":\"09:45\"},{\"startTime\":\"12:00\"}],\"priority\":\"HIGH\",\"queueable\":true}").get("id").asInt();
        JsonNode s = data("/webapi/v1/schedulers/" + id);
        assertEquals("WEEK", s.get("repeatType").asText());
        assertTrue(s.get("onMon").asBoolean() && s.get("onWed").asBoolean() && s.get("onHol").asBoolean() && !s.get("onTue").asBoolean());
        // The slot sent without an end comes back with an explicit null endTime.
        assertEquals("[{\"startTime\":\"08:30\",\"endTime\":\"09:45\"},{\"startTime\":\"12:00\",\"endTime\":null}]", s.get("specificTimes").toString());
        assertEquals("HIGH", s.get("priority").asText());
        assertTrue(s.get("queueable").asBoolean());
        // The stored weekly mask combines the three day flags that were set, 1 + 4 + 128 = 133.
        assertEquals(1 + 4 + 128, jdbc.queryForObject("select weeklydaymask from db_itf_schedulers where id=?", Integer.class, id));

        // A PUT replaces the whole scheduler: it becomes daily every third day, ending on a date,
        // with colour 4.
        noContent("PUT", "/webapi/v1/schedulers/" + id, "{\"name\":\"Evening\"," + base(zs, 4) + ",\"endOnType\":\"END_BY_DATE\","
                + "\"endOn\":\"2031-06-30\",\"repeatType\":\"DAY\",\"dailyRecurrencesType\":\"DAYS\",\"dayEvery\":3,"
                + "\"timeSchedulingType\":\"SPECIFIC_TIME\",\"specificTimes\":[{\"startTime\":\"19:00\",\"endTime\":\"20:00\"}]}");
        s = data("/webapi/v1/schedulers/" + id);
        assertEquals("Evening", s.get("name").asText());
        assertEquals("DAYS", s.get("dailyRecurrencesType").asText());
        assertEquals(3, s.get("dayEvery").asInt());
        assertEquals("2031-06-30", s.get("endOn").asText());
        assertEquals(4, s.get("colorId").asInt());
        assertEquals(1, s.get("specificTimes").size());
        // a time may end after midnight
        noContent("PUT", "/webapi/v1/schedulers/" + id, "{\"name\":\"Night\"," + base(zs, 4) + ",\"endOnType\":\"NO_END\",\"repeatType\":\"DAY\","
                + "\"dailyRecurrencesType\":\"DAYS\",\"dayEvery\":1,\"timeSchedulingType\":\"SPECIFIC_TIME\",\"specificTimes\":[{\"startTime\":\"22:00\",\"endTime\":\"01:30\"}]}");
        assertEquals("[{\"startTime\":\"22:00\",\"endTime\":\"01:30\"}]", data("/webapi/v1/schedulers/" + id).get("specificTimes").toString());
        // The Evening body above had no queueable field, so the value read back after that update
        // is false.
        assertFalse(s.get("queueable").asBoolean());

        noContent("DELETE", "/webapi/v1/schedulers/" + id, null);
        assertEquals(404, call("GET", "/webapi/v1/schedulers/" + id, null).status());
        // Deleting the scheduler must also remove its colour mapping row of type 8.
        assertEquals(0, jdbc.queryForObject("select count(*) from aam_colour_map where type=8 and objectid=?", Integer.class, id));
    }

    @Test
    void eachRecurrenceKindRoundTrips() throws Exception {
        int[] zs = zoneAndSource();
        // Site opening hours are set first, so the last body, whose times are relative to opening
        // and closing, has hours to refer to.
        noContent("PUT", "/webapi/v1/openingHours/site", "{\"monOpen\":\"08:00\",\"monClose\":\"18:00\"}");
        String time = ",\"timeSchedulingType\":\"SPECIFIC_TIME\",\"specificTimes\":[{\"startTime\":\"10:00\",\"endTime\":\"11:00\"}]";
        String[] bodies = {
            "\"repeatType\":\"NONE\",\"endOnType\":\"NO_END\"" + time,
            "\"repeatType\":\"DAY\",\"dailyRecurrencesType\":\"WORKING_DAYS\",\"endOnType\":\"END_BY_OCCURENCIES\",\"maxOccurencies\":5" + time,
            "\"repeatType\":\"MONTH\",\"monthlyRecurrenceType\":\"SPECIFIC_DAY_IN_MONTH\",\"dayInMonth\":-1,\"monthEvery\":2,\"endOnType\":\"NO_END\"" + time,
            "\"repeatType\":\"MONTH\",\"monthlyRecurrenceType\":\"WEEKDAY_IN_MONTH\",\"monthlyWeekInMonth\":\"LAST\",\"dayInWeek\":\"FRIDAY\",\"monthEvery\":1,\"endOnType\":\"NO_END\"" + time,
            "\"repeatType\":\"YEAR\",\"yearlyRecurrenceType\":\"SPECIFIC_DAY_IN_MONTH\",\"dayInMonth\":24,\"month\":\"DECEMBER\",\"yearEvery\":1,\"endOnType\":\"NO_END\"" + time,
            "\"repeatType\":\"YEAR\",\"yearlyRecurrenceType\":\"WEEKDAY_IN_MONTH\",\"yearlyWeekInMonth\":\"WEEK_2\",\"dayInWeek\":\"SUNDAY\",\"month\":\"MAY\",\"yearEvery\":1,\"endOnType\":\"NO_END\"" + time,
            "\"repeatType\":\"WEEK\",\"weekEvery\":2,\"onSat\":true,\"endOnType\":\"NO_END\",\"timeSchedulingType\":\"RELATIVE_TO_OPENING_HOUR\",\"relativeTimes\":"
                + "[{\"relativeStartOffset\":-15,\"startRelativeTo\":\"OPENING\",\"relativeEndOffset\":10,\"endRelativeTo\":\"CLOSING\"}]",
        };
        for (String body : bodies) {
            JsonNode sent = MAPPER.readTree("{" + body + "}");
            JsonNode got = data("/webapi/v1/schedulers/" + created("/webapi/v1/schedulers", "{" + base(zs, 1) + "," + body + "}").get("id").asInt());
            // Each field sent must come back with exactly the same JSON text; the body is passed
            // as the assertion message to name the failing case.
            sent.fields().forEachRemaining(f -> assertEquals(f.getValue().toString(), got.get(f.getKey()).toString(), body));
        }
        // The scheduler of this source with repeat type 3 must refer to the opening hours row
        // whose extid is 1.
        assertEquals(jdbc.queryForObject("select id from db_itf_opening_hours where extid=1", Integer.class),
                jdbc.queryForObject("select openinghoursid from db_itf_schedulers s join aam_prop_source ps on ps.id=s.extid "
                        + "where ps.sourceid=? and s.repeattype=3", Integer.class, zs[1]));
    }

    @Test
    void schedulerErrors() {
        int[] zs = zoneAndSource();
        assertEquals(404, call("GET", "/webapi/v1/schedulers/999999", null).status());
        assertEquals(404, call("PUT", "/webapi/v1/schedulers/999999", "{\"sourceId\":1}").status());
        assertEquals(404, call("DELETE", "/webapi/v1/schedulers/999999", null).status());
        // An unknown zone and an unknown colour id both answer 404 on create, before the body is
        // validated.
        assertEquals(404, call("POST", "/webapi/v1/schedulers", "{\"zoneId\":999999,\"sourceId\":" + zs[1] + "}").status());
        assertEquals(404, call("POST", "/webapi/v1/schedulers", "{" + base(zs, 999999) + ",\"repeatType\":\"NONE\"}").status());
        // Each pair holds a body fragment and the field that the first validation error must name
        // as its location.
        String[][] invalid = {
            {"\"repeatType\":\"NONE\",\"colorId\":null", "colorId"},
            {"\"repeatType\":\"DAY\"", "dailyRecurrencesType"},
            {"\"repeatType\":\"MONTH\",\"monthlyRecurrenceType\":\"SPECIFIC_DAY_IN_MONTH\",\"dayInMonth\":32,\"monthEvery\":1", "dayInMonth"},
            {"\"repeatType\":\"WEEK\",\"endOnType\":\"END_BY_DATE\"", "endOn"},
        };
        for (String[] c : invalid) {
            Res r = call("POST", "/webapi/v1/schedulers", "{" + base(zs, 1) + "," + c[0] + "}");
            assertEquals(422, r.status(), r.body());
            assertEquals(c[1], r.json().at("/error/errors/0/location").asText());
        }
        // None of the refused creates may leave a row behind for this source.
        assertEquals(0, jdbc.queryForObject("select count(*) from aam_prop_source where sourceid=?", Integer.class, zs[1]));
    }

    @Test
    void listPatchAndDeleteEvents() {
        int[] zs = zoneAndSource();
        int sched = created("/webapi/v1/schedulers", "{\"name\":\"Daily\"," + base(zs, 2) + ",\"endOnType\":\"NO_END\",\"repeatType\":\"DAY\",\"dailyRecurrencesType\":\"DAYS\","
                + "\"dayEvery\":1,\"timeSchedulingType\":\"SPECIFIC_TIME\",\"specificTimes\":[{\"startTime\":\"07:00\",\"endTime\":\"07:30\"}]}").get("id").asInt();
        // the platform generates the occurrences of a scheduler into its calendar
        for (String day : new String[] {"2031-03-02", "2031-03-03", "2031-04-02"}) {
            // Rows are added for March 2nd and 3rd and April 2nd, 30 minutes each; only the first
            // two lie in the March range.
            jdbc.update("insert into db_itf_scheduler_calendar (schedulerid, starttime, length) values (?, ?::timestamp, 30)", sched, day + " 07:00");
        }
        JsonNode events = data(EVENTS + zs[0]);
        assertEquals(2, events.size());
        JsonNode e = events.get(0);
        assertEquals("Daily", e.get("name").asText());
        // The colour id 2 given at creation is reported as its hex value.
        assertEquals("#00ff00", e.get("colorHex").asText());
        // The length of 30 minutes makes each event end at 07:30.
        assertEquals(e.get("to").asText(), e.get("from").asText().replace("07:00", "07:30"));
        String exception = "/webapi/v1/events/exception?schedulerId=" + sched + "&from=2031-03-01T00:00:00&to=2031-03-31T00:00:00";
        assertFalse(data(exception).get("hasException").asBoolean());

        // a changed occurrence becomes an exception; the original is hidden
        int id = e.get("id").asInt();
        String from = e.get("from").asText();
        // Moves the occurrence from 07:00–07:30 to 08:00–08:45 with colour 5; the list must still
        // hold two events, one of them the exception.
        noContent("PATCH", "/webapi/v1/events/" + id, "{\"from\":\"" + from.replace("07:00", "08:00") + "\",\"to\":\"" + from.replace("07:00", "08:45") + "\",\"colorId\":5}");
        JsonNode changed = data(EVENTS + zs[0]);
        assertEquals(2, changed.size());
        // The exception may be listed first or second, so the flag decides which one to check.
        JsonNode ex = changed.get(0).get("exception").asBoolean() ? changed.get(0) : changed.get(1);
        assertEquals(from.replace("07:00", "08:45"), ex.get("to").asText());
        assertEquals(5, ex.get("colorId").asInt());
        assertTrue(data(exception).get("hasException").asBoolean());
        // changed back to the original, the exception goes away and the original returns
        noContent("PATCH", "/webapi/v1/events/" + ex.get("id").asInt(), "{\"from\":\"" + from + "\",\"to\":\"" + e.get("to").asText() + "\",\"colorId\":2}");
        assertFalse(data(exception).get("hasException").asBoolean());
        // The trailing comma keeps id 12 from also matching a longer id such as 123.
        assertTrue(call("GET", EVENTS + zs[0], null).body().contains("\"id\":" + id + ","));
        // a merge patch may leave out the colour
        noContent("PATCH", "/webapi/v1/events/" + id, "{\"name\":\"Special\"}");
        assertTrue(call("GET", EVENTS + zs[0], null).body().contains("\"name\":\"Special\""));
        assertEquals(404, call("PATCH", "/webapi/v1/events/999999", "{\"name\":\"x\"}").status());

        // deleting occurrences; with the last one goes the scheduler
        assertEquals(404, call("DELETE", "/webapi/v1/events/999999", null).status());
        // Only rows not yet marked deleted are removed here, one by one through the API.
        for (Integer cal : jdbc.queryForList("select id from db_itf_scheduler_calendar where schedulerid=? and not deleted", Integer.class, sched)) {
            noContent("DELETE", "/webapi/v1/events/" + cal, null);
        }
        assertEquals(0, data(EVENTS + zs[0]).size());
        // After the last occurrence is deleted, the scheduler itself answers 404.
        assertEquals(404, call("GET", "/webapi/v1/schedulers/" + sched, null).status());
    }
}
