/*
 * Describes a license state for JSON: a deprecated coarse state, source type, status, expiry time,
 * remaining hours and an OEM flag. All fields are reference types, so each may be null.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import cz.nn.netspeaker.common.gen.enums.LicESourceType;
import cz.nn.netspeaker.common.gen.enums.LicEState;

import java.time.LocalDateTime;

public class LicenseStateJson {

	/**
	 * Kept only for older clients; stateType and stateStatus carry the detailed state.
	 */
	@Deprecated
	private LicStateEnum state;
	
	private LicESourceType stateType;
	
	private LicEState stateStatus;

	/**
	 * Written and read as a string matching yyyy-MM-dd'T'HH:mm:ss, with no time zone or offset.
	 */
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	private LocalDateTime validTo;
	
	/**
	 * Boxed, so when it is null the value is absent rather than zero.
	 */
	private Integer remainingHours;
	
	private Boolean oem;

	@Deprecated
	public LicStateEnum getState() {
		return state;
	}

	public LicESourceType getStateType() {
		return stateType;
	}

	public LicEState getStateStatus() {
		return stateStatus;
	}

	public LocalDateTime getValidTo() {
		return validTo;
	}

	public Integer getRemainingHours() {
		return remainingHours;
	}

	public Boolean getOem() {
		return oem;
	}

	@Deprecated
	public void setState(LicStateEnum state) {
		this.state = state;
	}

	public void setStateType(LicESourceType stateType) {
		this.stateType = stateType;
	}

	public void setStateStatus(LicEState stateStatus) {
		this.stateStatus = stateStatus;
	}

	/**
	 * Repeats the format on the setter so that values read in must match the same pattern the
	 * field is written with.
	 */
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	public void setValidTo(LocalDateTime validTo) {
		this.validTo = validTo;
	}

	public void setRemainingHours(Integer remainingHours) {
		this.remainingHours = remainingHours;
	}

	public void setOem(Boolean oem) {
		this.oem = oem;
	}

	
	
}
