/*
 * Listens on the PostgreSQL channels "subscribe" and "statnotif" over one dedicated connection and
 * forwards what arrives to web clients. init opens the connection and issues LISTEN after
 * construction. PgListenerLauncher then starts listenToPgNotifications on an async thread, which
 * polls in an endless loop. Each statnotif payload becomes a ClientEvent sent at once through
 * DeviceSender. Each subscribe payload is routed by table name to the batching producers, which
 * gather events for about a second and send them together. The loop works on each producer's event
 * cache and running flag.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.BasicNotificationEvent;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.DeviceSender;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.util.SpringEnv;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;
import org.postgresql.PGConnection;
import org.postgresql.PGNotification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
@Slf4j
public class PgListener {

  private static final List<String> schedulerCompleteTables = List.of();

  /**
   * These tables trigger a scheduler refresh that carries only the table name. Entries must be
   * lower case because the lookup lower-cases T. aam_prop and aam_prop_source are also in other
   * lists, so one event can feed more than one producer.
   */
  private static final List<String> schedulerSimplifiedTables = List.of(
      "aam_prop_source",
      "aam_dev_source",
      "aam_prop",
      "db_itf_schedulers",
      "db_itf_scheduler_calendar",
      "aam_colour_map",
      "aam_colour"
  );

  private static final List<String> volumesTables = List.of("aam_prop");

  private static final List<String> deviceDetailTables = List.of(
      "aam_zone_sink",
      "aam_dev",
      "aam_dis_dev",
      "aam_prop_source",
      "aam_dev_sink"
  );

  /**
   * This is the batching window in milliseconds handed to each producer: events that reach a
   * producer within it after the first are sent in the same message.
   */
  private static final int MIN_MS_BETWEEN_NOTIF = 1000;

  private final DataSource dataSource;
  private final DeviceSender deviceSender;

  /**
   * The connection is held for the bean's lifetime and closed only when the loop fails. LISTEN
   * registrations belong to the database session, so notifications can only be read from this
   * connection.
   */
  private Connection conn;
  private PGConnection pgConn;

  /**
   * This flag keeps a second loop from starting if the launcher fires again, for example on
   * another context refresh.
   */
  private AtomicBoolean isRunning;

  private final SchedulerNotificationProducer schedulerNotificationProducer;

  private final VolumesNotificationProducer volumesNotificationProducer;

  private final DeviceDetailNotificationProducer deviceDetailNotificationProducer;

  @Autowired
  private Environment environment;

  public PgListener(DataSource dataSource, DeviceSender deviceSender, SchedulerNotificationProducer schedulerNotificationProducer, VolumesNotificationProducer volumesNotificationProducer, DeviceDetailNotificationProducer deviceDetailNotificationProducer) {
    this.dataSource = dataSource;
    this.deviceSender = deviceSender;
    this.schedulerNotificationProducer = schedulerNotificationProducer;
    this.volumesNotificationProducer = volumesNotificationProducer;
    this.deviceDetailNotificationProducer = deviceDetailNotificationProducer;
    this.isRunning = new AtomicBoolean(false);
  }

  @PostConstruct
  public void init() throws SQLException {
    // In pure unit tests this returns before touching the database, so no connection is needed.
    if (SpringEnv.isPureUnitTest(environment)) {
      return;
    }
    conn = dataSource.getConnection();
    // unwrap gives access to getNotifications and throws SQLException if the pooled connection
    // does not wrap a PostgreSQL one.
    pgConn = conn.unwrap(PGConnection.class);

    try (Statement stmt = conn.createStatement()) {
      stmt.execute("LISTEN subscribe");
    }

    try (Statement stmt = conn.createStatement()) {
      stmt.execute("LISTEN statnotif");
    }
  }

  @Async
  public void listenToPgNotifications() {
    if (SpringEnv.isPureUnitTest(environment)) {
      return;
    }
    // getAndSet checks and claims the flag in one atomic step, so only one caller enters the loop.
    if (isRunning.getAndSet(true)) {
      /*
          This thread is already running.
       */
      return;
    }
    log.info("Notification listening thread has been started");
    try {
      while (true) {
        // This blocks for up to 90000 ms (90 s); null means the wait ended with no notification.
        PGNotification[] notifications = pgConn.getNotifications(90000);
        if (notifications != null) {
          // process each notification
          for (PGNotification notification : notifications) {
            String jsonString = notification.getParameter();
            log.debug("Notification listening thread: {} notification received: {}", notification.getName(), jsonString);
            if (notification.getName() != null && notification.getName().equals("statnotif")) {
              processStatnotif(jsonString);
            }
            if (notification.getName() != null && notification.getName().equals("subscribe")) {
              processSubscribe(jsonString);
            }
          }
        } else {
          // If no message was received, then it is possible that connection to the database was dropped
          log.info("Notification listening thread received no events for 90 seconds, checking connection...");
          // isValid waits up to 10 seconds; a failed check only logs, and polling goes on with the
          // same connection.
          if (!conn.isValid(10)) {
            log.warn("Notification listening thread DB connection timeout");
          }
        }
      }
    } catch (SQLException sqle) {
      log.warn("Notification listening thread DB connection failed; the thread is shutting down...");
      try {
        conn.close();
      } catch (SQLException ignore) {
        // cannot do anything about it
      }
      // Resetting the flag means a later call to listenToPgNotifications passes the running check.
      isRunning.set(false);
    }
  }

  /**
   * Statnotif events are sent at once with no batching. Parse errors log the raw payload, and
   * other failures, such as an unmapped type, log the exception; in both cases the loop carries
   * on.
   */
  private void processStatnotif(String jsonString) {
    try {
      DbEvent dbEvent = new ObjectMapper().readValue(jsonString, DbEvent.class);
      ClientEvent clientJson = ClientEvent.fromDbEvent(dbEvent);
      JsonRpcNotification<ClientEvent> deviceNotif = new JsonRpcNotification<>();
      deviceNotif.setParams(clientJson);
      deviceNotif.setMethod("update");
      deviceSender.sendMessage(deviceNotif);
    } catch (JsonProcessingException e) {
      log.error("Notification parsing failed: {}", jsonString);
    } catch (Exception e) {
      log.error("Notification processing failed", e);
    }
  }

  /**
   * The four checks are separate ifs, so a table in several lists reaches each matching producer.
   * A null T matches none of them.
   */
  private void processSubscribe(String jsonString) {
    try {
      log.info("Subscribe channel notification: " + jsonString);
      SubscribeEvent dbEvent = new ObjectMapper().readValue(jsonString, SubscribeEvent.class);

      if (dbEvent.getT() != null && schedulerCompleteTables.contains(dbEvent.getT().toLowerCase())) {
        processCompleteScheduler(dbEvent);
      }

      if (dbEvent.getT() != null && schedulerSimplifiedTables.contains(dbEvent.getT().toLowerCase())) {
        processSimplifiedScheduler(dbEvent);
      }

      if (dbEvent.getT() != null && volumesTables.contains(dbEvent.getT().toLowerCase())) {
        processVolumes(dbEvent);
      }

      if (dbEvent.getT() != null && deviceDetailTables.contains(dbEvent.getT().toLowerCase())) {
        processDeviceDetail(dbEvent);
      }
    } catch (JsonProcessingException e) {
      log.error("Notification parsing failed: {}", jsonString);
    } catch (Exception e) {
      log.error("Notification processing failed", e);
    }
  }

  /**
   * When the producer is idle, the event starts a new batch and its timed send. While the producer
   * waits, only events not yet cached are added. Example: aam_prop key 5 updated twice, then key
   * 6, within one second, gives a single message holding (aam_prop,5) and (aam_prop,6).
   */
  private void processVolumes(SubscribeEvent dbEvent) {
    BasicNotificationEvent notificationEvent = transformEvent(dbEvent);
    if (!volumesNotificationProducer.isRunning()) {
      volumesNotificationProducer.getEventCache().add(notificationEvent);
      volumesNotificationProducer.startWaitingForMoreMessages(MIN_MS_BETWEEN_NOTIF);
    } else {
      if (isNewRecord(notificationEvent, volumesNotificationProducer.getEventCache())) {
        volumesNotificationProducer.getEventCache().add(notificationEvent);
      }
    }
  }

  private void processDeviceDetail(SubscribeEvent dbEvent) {
    BasicNotificationEvent notificationEvent = transformEvent(dbEvent);
    if (!deviceDetailNotificationProducer.isRunning()) {
      deviceDetailNotificationProducer.getEventCache().add(notificationEvent);
      deviceDetailNotificationProducer.startWaitingForMoreMessages(MIN_MS_BETWEEN_NOTIF);
    } else {
      if (isNewRecord(notificationEvent, deviceDetailNotificationProducer.getEventCache())) {
        deviceDetailNotificationProducer.getEventCache().add(notificationEvent);
      }
    }
  }

  /**
   * A duplicate needs the same type and the same id, both non-null, and the operation is ignored.
   * An INSERT then an UPDATE of one row in a window keeps only the INSERT, and events with a null
   * id are never treated as duplicates.
   */
  private boolean isNewRecord(BasicNotificationEvent notificationEvent, List<BasicNotificationEvent> eventCache) {
    for (BasicNotificationEvent event : eventCache) {
      if (event.getType() != null
          && event.getType().equals(notificationEvent.getType())
          && event.getId() != null
          && event.getId().equals(notificationEvent.getId()))
        return false;
    }
    return true;
  }

  /**
   * Deduplicates by table name only, with id and operation dropped. A burst of changes to
   * aam_colour within one window yields a single entry whose type is aam_colour.
   */
  private void processSimplifiedScheduler(SubscribeEvent dbEvent) {
    BasicNotificationEvent notificationEvent = transformSimpleEvent(dbEvent);
    if (!schedulerNotificationProducer.isRunning()) {
      schedulerNotificationProducer.getEventCache().add(notificationEvent);
      schedulerNotificationProducer.startWaitingForMoreMessages(MIN_MS_BETWEEN_NOTIF);
    } else {
      // List.contains uses equals, so a null type also matches an earlier null.
      List<String> typeStringList = schedulerNotificationProducer.getEventCache().stream().map(BasicNotificationEvent::getType).collect(Collectors.toList());
      if (!typeStringList.contains(notificationEvent.getType())) {
        schedulerNotificationProducer.getEventCache().add(notificationEvent);
      }
    }
  }

  private void processCompleteScheduler(SubscribeEvent dbEvent) {
    BasicNotificationEvent notificationEvent = transformEvent(dbEvent);
    if (!schedulerNotificationProducer.isRunning()) {
      schedulerNotificationProducer.getEventCache().add(notificationEvent);
      schedulerNotificationProducer.startWaitingForMoreMessages(MIN_MS_BETWEEN_NOTIF);
    } else {
      if (isNewRecord(notificationEvent, schedulerNotificationProducer.getEventCache())) {
        schedulerNotificationProducer.getEventCache().add(notificationEvent);
      }
    }
  }

  /**
   * K becomes the id and T the type, and E is decoded into an operation name.
   */
  private BasicNotificationEvent transformEvent(SubscribeEvent dbEvent) {
    BasicNotificationEvent result = new BasicNotificationEvent();
    result.setId(dbEvent.getK());
    result.setType(dbEvent.getT());
    result.setOperation(transformOperation(dbEvent.getE()));
    return result;
  }

  private BasicNotificationEvent transformSimpleEvent(SubscribeEvent dbEvent) {
    BasicNotificationEvent result = new BasicNotificationEvent();
    result.setId(null);
    result.setType(dbEvent.getT());
    result.setOperation(null);
    return result;
  }

  /**
   * Subtracts the listed high values from E in turn before matching 1, 2 or 4. Example: 2050 >
   * 2048 leaves 2, giving UPDATE; 8193 > 8192 leaves 1, giving INSERT. Any other result returns
   * null. A null E fails on unboxing, and processSubscribe catches and logs that failure.
   */
  private String transformOperation(Integer e) {
    if (e > 8192) e = e - 8192;
    if (e > 6144) e = e - 6144;
    if (e > 4096) e = e - 4096;
    if (e > 2048) e = e - 2048;
    if (e > 1024) e = e - 1024;
    if (e > 512) e = e - 512;
    if (e > 256) e = e - 256;
    if (e == 1) return "INSERT";
    else if (e == 2) return "UPDATE";
    else if (e == 4) return "DELETE";
    else return null;
  }
}
