/*
 * Takes the current time in the JVM default zone and returns it as a map of calendar fields, zone
 * data and an ISO-8601 string, either bare or wrapped in a SingleWrapper.
 */
package com.dortedex.aam.admin.util;

import cz.nn.common.spring.web.page.SingleWrapper;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;

public class TimeUtil {

    public static SingleWrapper<Map<String, Object>> getServerTime() {
        return new SingleWrapper<>(getTimeMap());
    }

    public static Map<String, Object> getTimeMap() {
        // All fields come from this one reading, so they stay consistent with each other.
        ZonedDateTime zonedDateTime = ZonedDateTime.now();
        // Map.of gives an immutable map with no fixed key order. dayOfWeek holds a DayOfWeek enum
        // rather than a number. The iso8601 value drops fractions of a second, so 10:15:30.789
        // becomes 10:15:30 followed by the offset.
        return Map.of(
            "year", zonedDateTime.getYear(),
            "month", zonedDateTime.getMonthValue(),
            "day", zonedDateTime.getDayOfMonth(),
            "hour", zonedDateTime.getHour(),
            "minute", zonedDateTime.getMinute(),
            "second", zonedDateTime.getSecond(),
            "dayOfWeek", zonedDateTime.getDayOfWeek(),
            "zoneId", zonedDateTime.getZone().getId(),
            "zoneOffset", zonedDateTime.getOffset().getId(),
            "iso8601", zonedDateTime.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        );
    }

}
