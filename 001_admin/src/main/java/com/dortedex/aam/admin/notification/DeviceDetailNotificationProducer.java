/*
 * Batches device-detail change events and sends them as one JSON-RPC "update" through
 * DeviceDetailSender. PgListener adds events to the cache and calls startWaitingForMoreMessages
 * while running is false. The method then sleeps, sends whatever has gathered, and starts a fresh
 * cache.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.BasicNotificationEvent;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.DeviceDetailSender;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.SneakyThrows;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class DeviceDetailNotificationProducer {
  private List<BasicNotificationEvent> eventCache;

  private final DeviceDetailSender deviceDetailSender;

  @Getter
  private boolean running = false;

  DeviceDetailNotificationProducer(DeviceDetailSender deviceDetailSender) {
    this.deviceDetailSender = deviceDetailSender;
    this.eventCache = new ArrayList<>();
  }

  @Async
  @SneakyThrows
  public void startWaitingForMoreMessages(int msWaitTime) {
    running = true;
    // The method is @Async and is called through the injected bean, so this sleep holds an
    // executor thread rather than PgListener's loop.
    Thread.sleep(msWaitTime);
    JsonRpcNotification<List<BasicNotificationEvent>> resultNotif = new JsonRpcNotification<>();
    resultNotif.setMethod("update");
    resultNotif.setParams(eventCache);
    deviceDetailSender.sendMessage(resultNotif);
    // The new list is in place before running turns false, so PgListener's next event starts a new
    // batch instead of joining the one just sent.
    eventCache = new ArrayList<>();
    running = false;
  }

  public List<BasicNotificationEvent> getEventCache() {
    return eventCache;
  }
}
