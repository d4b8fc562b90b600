/*
 * Starts PgListener's notification loop when the Spring context is refreshed.
 * listenToPgNotifications is @Async, so this call returns at once. Repeated refresh events are
 * turned away by the listener's own running flag.
 */
package com.dortedex.aam.admin.notification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class PgListenerLauncher {

  private static final Logger log = LoggerFactory.getLogger(PgListenerLauncher.class);

  private final PgListener pgListener;

  public PgListenerLauncher(PgListener pgListener) {
    this.pgListener = pgListener;
  }

  @EventListener
  public void onApplicationEvent(ContextRefreshedEvent event) {
    log.info("Starting PostgreSQL notification listener thread...");
    pgListener.listenToPgNotifications();
  }
}
