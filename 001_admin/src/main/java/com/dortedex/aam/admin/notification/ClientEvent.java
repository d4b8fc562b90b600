/*
 * Turns a database status notification (DbEvent) into an immutable event for web clients and
 * serializes it to JSON. fromDbEvent converts the numeric notification code to a NetspkEAamNotify,
 * copies the action, and reshapes the data map with a per-type function from a static table filled
 * when the class loads. Only DEV_STATUS has a function registered.
 */
package com.dortedex.aam.admin.notification;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamNotify;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamNotifyConverter;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamStatusConverter;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ClientEvent {

  private NetspkEAamNotify notification;
  private String action;
  private Map<String, Object> data;

  /**
   * mapData calls apply on whatever this map returns, so a notification type with no entry ends in
   * a NullPointerException, which PgListener.processStatnotif catches and logs.
   */
  private static Map<NetspkEAamNotify, Function<Map<String, Object>, Map<String, Object>>> DATA_MAPPERS = new EnumMap<>(
      NetspkEAamNotify.class);

  static {
    // The output has "mac" taken from the input's "stringid" and "status" converted from an
    // Integer code; Map.of rejects null values, so a missing "stringid" throws.
    DATA_MAPPERS.put(NetspkEAamNotify.DEV_STATUS, data ->
        Map.of("mac", data.get("stringid"), "status", ((Object) new NetspkEAamStatusConverter().convertToEntityAttribute((Integer) data.get("status")))));
  }

  public String toJsonString() throws JsonProcessingException {
    // A new ObjectMapper is built on every call and writes the Lombok getters, giving the keys
    // notification, action and data.
    return new ObjectMapper().writeValueAsString(this);
  }

  public static ClientEvent fromDbEvent(DbEvent dbEvent) {
    NetspkEAamNotify eventType = new NetspkEAamNotifyConverter().convertToEntityAttribute(dbEvent.getNotification());
    return ClientEvent.builder()
        .notification(eventType)
        .action(dbEvent.getAction())
        .data(mapData(eventType, dbEvent.getData()))
        .build();
  }

  private static Map<String, Object> mapData(NetspkEAamNotify eventType, Map<String, Object> data) {
    Function<Map<String, Object>, Map<String, Object>> mapper = DATA_MAPPERS.get(eventType);
    return mapper.apply(data);
  }
}
