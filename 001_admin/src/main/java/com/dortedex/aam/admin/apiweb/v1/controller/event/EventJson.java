/*
 * Carries one scheduled event between the server and clients: the list endpoint returns it inside
 * a wrapper and the patch endpoint reads it as the request body. It joins identifiers of the zone,
 * source and scheduler with display data such as names and colour values, plus the event's time
 * span and priority. Every field uses a reference type, so a field missing from incoming JSON
 * stays null rather than taking a primitive default. Jackson reads and writes it through the
 * getters and setters, and the two time fields use a fixed minute-precision text format.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.event;

import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.time.LocalDateTime;

public class EventJson {
    
    private Integer id;
    private Integer zoneId;
    private Integer sourceId;
    private String sourceName;
    private NetspkEAamSourceType sourceType;
    private NetspkEAamSourceCategory category;
    private Integer schedulerId;
    private String name;
    /**
     * Written as text of the form year-month-day, a T, then hour and minute. Seconds and smaller
     * units are not written, so a value that has seconds loses them on output.
     */
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm")
    private LocalDateTime from;
    /**
     * Uses the same format as from, and the two fields bound the event's time span.
     */
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm")
    private LocalDateTime to;
    
    private ZoneSourcePriorityGroup priorityGroup;
    private Integer priority;
    /**
     * The colour is held both as an id and as hex text, and each has its own setter, so nothing
     * here keeps the two consistent.
     */
    private Integer colorId;
    private String colorHex;
    
    /**
     * Boolean rather than boolean, so it has three states and stays null when not set. Jackson
     * names the property exception after getException.
     */
    private Boolean exception;

    /**
     * The three scheduler fields describe the scheduler referenced by schedulerId and are stored
     * separately from the event's own colour fields.
     */
    private String schedulerName;

    private Integer schedulerColorId;

    private String schedulerColorHex;

    public Integer getId() {
        return id;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public NetspkEAamSourceType getSourceType() {
        return sourceType;
    }

    public NetspkEAamSourceCategory getCategory() {
        return category;
    }

    public Integer getSchedulerId() {
        return schedulerId;
    }

    public String getName() {
        return name;
    }

    public LocalDateTime getFrom() {
        return from;
    }

    public LocalDateTime getTo() {
        return to;
    }

    public ZoneSourcePriorityGroup getPriorityGroup() {
        return priorityGroup;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getColorId() {
        return colorId;
    }

    public String getColorHex() {
        return colorHex;
    }

    public Boolean getException() {
        return exception;
    }

    public String getSchedulerName() {
        return schedulerName;
    }

    public Integer getSchedulerColorId() {
        return schedulerColorId;
    }

    public String getSchedulerColorHex() {
        return schedulerColorHex;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setZoneId(final Integer zoneId) {
        this.zoneId = zoneId;
    }

    public void setSourceId(final Integer sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(final String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(final NetspkEAamSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setCategory(final NetspkEAamSourceCategory category) {
        this.category = category;
    }

    public void setSchedulerId(final Integer schedulerId) {
        this.schedulerId = schedulerId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Repeats the field's deserializer and format so that binding through the setter parses the
     * same minute-precision text as the field declaration.
     */
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm")
    public void setFrom(final LocalDateTime from) {
        this.from = from;
    }

    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm")
    public void setTo(final LocalDateTime to) {
        this.to = to;
    }

    public void setPriorityGroup(final ZoneSourcePriorityGroup priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    public void setPriority(final Integer priority) {
        this.priority = priority;
    }

    public void setColorId(final Integer colorId) {
        this.colorId = colorId;
    }

    public void setColorHex(final String colorHex) {
        this.colorHex = colorHex;
    }

    public void setException(final Boolean exception) {
        this.exception = exception;
    }

    public void setSchedulerName(final String schedulerName) {
        this.schedulerName = schedulerName;
    }

    public void setSchedulerColorId(final Integer schedulerColorId) {
        this.schedulerColorId = schedulerColorId;
    }

    public void setSchedulerColorHex(final String schedulerColorHex) {
        this.schedulerColorHex = schedulerColorHex;
    }
}
