/*
 * Checks the server's push side over a STOMP WebSocket endpoint, where subscribers log in with the
 * root bearer token. connect opens a session, and subscribe wraps it to collect each frame as
 * parsed JSON in a queue. task finds a scheduled job by the end of its description, so a test can
 * run it at once rather than wait for its schedule. The tests cover the login needed to connect,
 * the clock broadcast, the zone and device change messages caused by API or SQL writes, and the
 * cleanup of async jobs in auxiliary.jobs.
 */
package com.dortedex.aam.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.scheduling.config.FixedRateTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

import java.lang.reflect.Type;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** STOMP service, clock broadcast, database change notifications, async job housekeeping. */
class NotificationsTest extends ApiTestBase {

    /**
     * Spring's registry of scheduled jobs; task searches it to reach the clock and job cleanup
     * runnables.
     */
    @Autowired
    private ScheduledTaskHolder scheduled;

    /**
     * The bearer token travels in the STOMP CONNECT headers, not in the WebSocket handshake
     * headers, and the call waits at most 10 seconds for the session.
     */
    private StompSession connect(String token) throws Exception {
        StompHeaders headers = new StompHeaders();
        if (token != null) headers.add("Authorization", "Bearer " + token);
        return new WebSocketStompClient(new StandardWebSocketClient()).connect("ws://127.0.0.1:" + port + "/stomp/notification/devices",
                new WebSocketHttpHeaders(), headers, new StompSessionHandlerAdapter() {}).get(10, TimeUnit.SECONDS);
    }

    /** subscribes as root; the queue gets each message's JSON (the senders send a JSON string) */
    private BlockingQueue<JsonNode> subscribe(String topic) throws Exception {
        BlockingQueue<JsonNode> messages = new LinkedBlockingQueue<>();
        connect(rootToken()).subscribe(topic, new StompSessionHandlerAdapter() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                // Asking for byte[] leaves the raw frame body to handleFrame, which does its own
                // JSON parsing.
                return byte[].class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                // The body is a JSON string whose text is itself JSON, so it is parsed twice:
                // first to unwrap the string, then to read the message object.
                messages.add(new Res(200, new Res(200, new String((byte[]) payload)).json().asText()).json());
            }
        });
        // Without this pause a message sent right after subscribe could reach the broker before
        // the subscription and be lost.
        Thread.sleep(500); // the subscription reaches the broker
        return messages;
    }

    private ScheduledTask task(String method) {
        // Matches on the end of the task's text; orElseThrow fails the test when no such job is
        // scheduled.
        return scheduled.getScheduledTasks().stream().filter(t -> t.toString().endsWith(method)).findFirst().orElseThrow();
    }

    @Test
    void connectNeedsAValidBearerToken() throws Exception {
        assertThat(connect(rootToken()).isConnected()).isTrue();
        // A missing token and an unknown token must both make the connect future fail, which get
        // reports as ExecutionException.
        assertThatThrownBy(() -> connect(null)).isInstanceOf(ExecutionException.class);
        assertThatThrownBy(() -> connect("no-such-token")).isInstanceOf(ExecutionException.class);
    }

    @Test
    void clockBroadcastReachesASubscriber() throws Exception {
        ScheduledTask clock = task("ClockNotificationProducer.fireClockNotification");
        // 60_000 ms means the clock is pushed once a minute.
        assertThat(((FixedRateTask) clock.getTask()).getInterval()).isEqualTo(60_000);
        BlockingQueue<JsonNode> messages = subscribe("/topic/clock");
        // Runs the clock job directly so the test waits seconds instead of up to a minute.
        clock.getTask().getRunnable().run();
        JsonNode time = messages.poll(10, TimeUnit.SECONDS);
        assertThat(time.get("method").asText()).isEqualTo("update");
        assertThat(time.at("/params/iso8601").asText()).isNotEmpty();
    }

    @Test
    void databaseChangesReachSubscribers() throws Exception {
        int zone = zone("PHYSICAL", null);
        BlockingQueue<JsonNode> volumes = subscribe("/topic/volumes"), devices = subscribe("/topic/devices");
        noContent("PATCH", "/webapi/v1/zones/" + zone + "?type=PHYSICAL", "[{\"op\":\"replace\",\"path\":\"/muted\",\"value\":\"TRUE\"}]");
        String update = "\"type\":\"aam_prop\",\"operation\":\"UPDATE\",\"objectId\":" + zone + ",\"objectType\":\"ZONE\"";
        JsonNode message;
        // poll returns null after 10 seconds without a message, which ends the loop and then fails
        // the assertNotNull check below.
        do { // skips other changes, such as the zone's creation
            message = volumes.poll(10, TimeUnit.SECONDS);
        } while (message != null && !message.get("params").toString().contains(update));
        assertThat(message).isNotNull();

        // Adds 10 to the zone id modulo 90, so the last octet always has two digits from 10 to 99;
        // zone 37 gives 02:00:00:00:00:47.
        String mac = "02:00:00:00:00:" + (10 + zone % 90);
        jdbc.update("insert into aam_dev (stringid, status) values (?, 1)", mac);
        jdbc.update("update aam_dev set status = 2 where stringid = ?", mac);
        jdbc.update("delete from aam_dev where stringid = ?", mac);
        // Insert, update and delete of the same row happen back to back; the first devices message
        // must be a DEV_STATUS naming this mac with status NO_LICENCE.
        JsonNode status = devices.poll(10, TimeUnit.SECONDS).get("params");
        assertThat(status.get("notification").asText()).isEqualTo("DEV_STATUS");
        assertThat(status.get("data").toString()).contains("\"mac\":\"" + mac, "\"status\":\"NO_LICENCE\"");
    }

    @Test
    void asyncJobHousekeepingIsScheduled() {
        // %<s reuses the same interval for created_at and modified_at, and each job expires one
        // minute after its last change.
        String insert = "insert into auxiliary.jobs (id, created_at, modified_at, expire_in, status, operation, locks) values (?::uuid, now() - interval '%s', now() - interval '%<s', interval '1 minute', ?, 'test', '{}')";
        String expiring = UUID.randomUUID().toString(), obsolete = UUID.randomUUID().toString(), recent = UUID.randomUUID().toString();
        jdbc.update(insert.formatted("2 minutes"), expiring, "RUNNING");
        jdbc.update(insert.formatted("4 days"), obsolete, "DONE");
        jdbc.update(insert.formatted("1 day"), recent, "DONE");

        // Both jobs are run by hand, expiry first and then removal of old jobs.
        task("JobAsyncUtil.checkJobsExpiration").getTask().getRunnable().run();
        task("JobAsyncUtil.removeObsoleteJobs").getTask().getRunnable().run();
        // Ordered oldest first, the 4-day-old job has been removed, the 1-day-old one stays DONE,
        // and the running job, 2 minutes old against a 1-minute expiry, is now EXPIRED.
        assertThat(jdbc.queryForList("select status from auxiliary.jobs where id in (?::uuid, ?::uuid, ?::uuid) order by created_at", String.class, expiring, obsolete, recent))
                .containsExactly("DONE", "EXPIRED");
    }
}
