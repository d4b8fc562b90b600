/*
 * Named weekly opening-hours schedule: for each day Monday to Sunday it holds an opening time, a
 * closing time and an active flag, 21 fields in all plus the name. Every time field carries the
 * same jsr310 serializer and deserializer with an HH:mm string pattern, so JSON holds values such
 * as "08:00" and "17:30". The class only stores values; it does not check that opening precedes
 * closing or that an active day has both times.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.site;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalTimeSerializer;

import java.time.LocalTime;

public class OpeningHoursJson {

    private String name;

    /**
     * Monday opening time. JSON "08:15" becomes LocalTime 08:15; on output any seconds are
     * dropped, so 08:15:40 is written as "08:15".
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime monOpen;
    /**
     * Monday closing time, same HH:mm format, kept as given even if earlier than monOpen.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime monClose;
    /**
     * Boxed, so a request omitting monActive leaves null; unboxing that to boolean throws a
     * NullPointerException.
     */
    private Boolean monActive;

    /**
     * Tuesday opening; the open, close and active triple repeats for every day with identical
     * annotations.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime tueOpen;
    /**
     * Tuesday closing. LocalTime covers a single day, so a close after midnight such as "01:00"
     * compares as earlier than an opening of "18:00".
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime tueClose;
    /**
     * Tuesday flag; null, true and false are three distinct states here.
     */
    private Boolean tueActive;

    /**
     * Wednesday opening; the pattern calls for two hour digits, e.g. "09:00".
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime wedOpen;
    /**
     * Wednesday closing, HH:mm string in JSON.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime wedClose;
    /**
     * Wednesday flag, boxed and therefore nullable.
     */
    private Boolean wedActive;

    /**
     * Thursday opening, read and written as an HH:mm string.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime thuOpen;
    /**
     * Thursday closing; not compared with thuOpen here.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime thuClose;
    /**
     * Thursday flag; independent of whether the Thursday times are set.
     */
    private Boolean thuActive;

    /**
     * Friday opening, HH:mm string in JSON.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime friOpen;
    /**
     * Friday closing, HH:mm string in JSON.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime friClose;
    /**
     * Friday flag, nullable like the other day flags.
     */
    private Boolean friActive;

    /**
     * Saturday opening; minutes are kept, seconds are not written out.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime satOpen;
    /**
     * Saturday closing, HH:mm string in JSON.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime satClose;
    /**
     * Saturday flag, boxed Boolean.
     */
    private Boolean satActive;

    /**
     * Sunday opening, the last day of the triples.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime sunOpen;
    /**
     * Sunday closing, HH:mm string in JSON.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    @JsonSerialize(using = LocalTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
    private LocalTime sunClose;
    /**
     * Sunday flag; like the others it may stay null if omitted.
     */
    private Boolean sunActive;

    /**
     * Accessors return fields as stored and setters assign without checks, so a schedule may be
     * only partly filled.
     */
    public String getName() {
        return name;
    }

    public LocalTime getMonOpen() {
        return monOpen;
    }

    public LocalTime getMonClose() {
        return monClose;
    }

    public Boolean getMonActive() {
        return monActive;
    }

    public LocalTime getTueOpen() {
        return tueOpen;
    }

    public LocalTime getTueClose() {
        return tueClose;
    }

    public Boolean getTueActive() {
        return tueActive;
    }

    public LocalTime getWedOpen() {
        return wedOpen;
    }

    public LocalTime getWedClose() {
        return wedClose;
    }

    public Boolean getWedActive() {
        return wedActive;
    }

    public LocalTime getThuOpen() {
        return thuOpen;
    }

    public LocalTime getThuClose() {
        return thuClose;
    }

    public Boolean getThuActive() {
        return thuActive;
    }

    public LocalTime getFriOpen() {
        return friOpen;
    }

    public LocalTime getFriClose() {
        return friClose;
    }

    public Boolean getFriActive() {
        return friActive;
    }

    public LocalTime getSatOpen() {
        return satOpen;
    }

    public LocalTime getSatClose() {
        return satClose;
    }

    public Boolean getSatActive() {
        return satActive;
    }

    public LocalTime getSunOpen() {
        return sunOpen;
    }

    public LocalTime getSunClose() {
        return sunClose;
    }

    public Boolean getSunActive() {
        return sunActive;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setMonOpen(final LocalTime monOpen) {
        this.monOpen = monOpen;
    }

    public void setMonClose(final LocalTime monClose) {
        this.monClose = monClose;
    }

    public void setMonActive(final Boolean monActive) {
        this.monActive = monActive;
    }

    public void setTueOpen(final LocalTime tueOpen) {
        this.tueOpen = tueOpen;
    }

    public void setTueClose(final LocalTime tueClose) {
        this.tueClose = tueClose;
    }

    public void setTueActive(final Boolean tueActive) {
        this.tueActive = tueActive;
    }

    public void setWedOpen(final LocalTime wedOpen) {
        this.wedOpen = wedOpen;
    }

    public void setWedClose(final LocalTime wedClose) {
        this.wedClose = wedClose;
    }

    public void setWedActive(final Boolean wedActive) {
        this.wedActive = wedActive;
    }

    public void setThuOpen(final LocalTime thuOpen) {
        this.thuOpen = thuOpen;
    }

    public void setThuClose(final LocalTime thuClose) {
        this.thuClose = thuClose;
    }

    public void setThuActive(final Boolean thuActive) {
        this.thuActive = thuActive;
    }

    public void setFriOpen(final LocalTime friOpen) {
        this.friOpen = friOpen;
    }

    public void setFriClose(final LocalTime friClose) {
        this.friClose = friClose;
    }

    public void setFriActive(final Boolean friActive) {
        this.friActive = friActive;
    }

    public void setSatOpen(final LocalTime satOpen) {
        this.satOpen = satOpen;
    }

    public void setSatClose(final LocalTime satClose) {
        this.satClose = satClose;
    }

    public void setSatActive(final Boolean satActive) {
        this.satActive = satActive;
    }

    public void setSunOpen(final LocalTime sunOpen) {
        this.sunOpen = sunOpen;
    }

    public void setSunClose(final LocalTime sunClose) {
        this.sunClose = sunClose;
    }

    public void setSunActive(final Boolean sunActive) {
        this.sunActive = sunActive;
    }
}
