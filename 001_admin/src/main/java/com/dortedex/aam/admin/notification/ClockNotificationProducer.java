/*
 * Pushes the current time to clients on a fixed schedule. Each run wraps TimeUtil's time map in a
 * JSON-RPC "update" notification and hands it to ClockSender. The bean is not created under the
 * "test" profile.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.ClockSender;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.util.TimeUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Profile("!test")
@Component
@Slf4j
public class ClockNotificationProducer {

  private final ClockSender clockSender;

  public ClockNotificationProducer(ClockSender clockSender) {
    this.clockSender = clockSender;
  }

  /**
   * The rate in seconds comes from clock-notification.interval-seconds (default 60), and the first
   * run is 20 seconds after startup; a fixed rate counts from the start of each run.
   */
  @Scheduled(fixedRateString = "${clock-notification.interval-seconds:60}", initialDelay = 20L, timeUnit = TimeUnit.SECONDS)
  public void fireClockNotification() {
    log.debug("Firing clock notification");
    JsonRpcNotification<Map<String, Object>> timeNotif = new JsonRpcNotification<>();
    timeNotif.setParams(TimeUtil.getTimeMap());
    timeNotif.setMethod("update");
    clockSender.sendMessage(timeNotif);
  }
}
