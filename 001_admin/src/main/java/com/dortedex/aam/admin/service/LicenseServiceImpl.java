/*
 * Manages the server's license records: it reports the license name and machine serial, stores
 * uploaded license texts, and summarizes which installed license currently applies. Serial lookups
 * go through findActualLicSerial, which takes the single serial row or, when several exist, the
 * one whose node id matches the active instance. Uploads are routed by a text marker to one of two
 * paths, each saving a FILE-type source row and then a file row linked by that row's generated id.
 * State queries drop DEFAULT-type sources and rank the rest by source type first (ONLINE, FILE,
 * TRIAL) and by remaining validity second.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.ComputerIdJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicStateEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;
import com.dortedex.aam.admin.apiweb.v1.controller.license.DeliveredLicenseJson;
import com.dortedex.aam.admin.apiweb.v1.controller.license.LicenseJson;
import com.dortedex.aam.admin.apiweb.v1.controller.license.LicenseWrapperJson;
import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;
import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.LicSerial;
import com.dortedex.aam.admin.db.model.sub.LicSourceFile;
import com.dortedex.aam.admin.db.model.sub.LicSourcesInstalled;
import com.dortedex.aam.admin.orm.dao.DbItfActiveInstancesDao;
import com.dortedex.aam.admin.orm.dao.DbItfInstancesDao;
import com.dortedex.aam.admin.orm.dao.LicSerialDao;
import com.dortedex.aam.admin.orm.dao.LicSourceFileDao;
import com.dortedex.aam.admin.orm.dao.LicSourcesInstalledDao;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.LicESourceType;
import cz.nn.netspeaker.common.gen.enums.LicEState;
import cz.nn.nnmapper.exception.SaveException;

import java.io.NotActiveException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class LicenseServiceImpl implements LicenseService {

	private static final String SOFTWARE = "Axis Audio Manager Pro";
	/**
	 * The key is everything up to the first '=' and the value is the rest of that line, so 'a=b=c'
	 * gives key 'a' and value 'b=c'.
	 */
	private static final Pattern KEY_VALUE_PATTERN = Pattern.compile("([^=]+)=(.*)");

	private final DbItfInstancesDao dbItfInstancesDao;
	private final LicSerialDao licSerialDao;
	private final LicSourcesInstalledDao licSourcesInstalledDao;
	private final LicSourceFileDao licSourceFileDao;
	private final DbItfActiveInstancesDao dbItfActiveInstancesDao;

	public LicenseServiceImpl(final DbItfInstancesDao dbItfInstancesDao, final LicSerialDao licSerialDao,
			final LicSourcesInstalledDao licSourcesInstalledDao, final LicSourceFileDao licSourceFileDao,
			final DbItfActiveInstancesDao dbItfActiveInstancesDao) {

		super();
		this.dbItfInstancesDao = dbItfInstancesDao;
		this.licSerialDao = licSerialDao;
		this.licSourcesInstalledDao = licSourcesInstalledDao;
		this.licSourceFileDao = licSourceFileDao;
		this.dbItfActiveInstancesDao = dbItfActiveInstancesDao;
	}

	/**
	 * Uses the first instance row's name, or 'AAM Server' when there are no instance rows, and the
	 * serial picked by findActualLicSerial as machine id, so it fails with the same errors as that
	 * method.
	 */
	@Override
	public LicenseWrapperJson getLicense() {
		List<DbItfInstances> instances = dbItfInstancesDao.getAll();
		String name = "AAM Server";
		if (instances.size() > 0) {
			name = instances.get(0).getName();
		}
		LicSerial licSerial = findActualLicSerial();

		LicenseJson licenseJson = new LicenseJson();
		licenseJson.setName(name);
		licenseJson.setSoftware(SOFTWARE);
		licenseJson.setMachineId(licSerial.getSerial());

		LicenseWrapperJson licenseWrapperJson = new LicenseWrapperJson();
		licenseWrapperJson.setContent(licenseJson);
		return licenseWrapperJson;

	}

	/**
	 * Picks the serial row for the running node. With exactly one row it is returned without
	 * consulting the active instance; with several, the active instance must exist (else
	 * RuntimeException) and its id must equal some row's node id (else a NOT_FOUND Axis error);
	 * with none, NOT_FOUND. Example: rows for nodes 1 and 2 with active instance 2 return the
	 * node-2 row.
	 */
	private LicSerial findActualLicSerial() {
		List<LicSerial> licSerials = licSerialDao.getAll();
		Optional<DbItfActiveInstances> activeInstanceOpt = dbItfActiveInstancesDao.getActiveInstance();
		LicSerial licSerial = null;
		if (licSerials.size() > 0) {
			licSerial = licSerials.get(0);
			if (licSerials.size() > 1) {
				if (activeInstanceOpt.isEmpty()) {
					throw new RuntimeException("Unable to detect active node");
				}
				DbItfActiveInstances dbItfActiveInstance = activeInstanceOpt.get();

				Integer activeNodeId = dbItfActiveInstance.getId();

				Optional<LicSerial> serialForActiveNodeOpt = licSerials.stream()
						.filter(ser -> ser.getNodeid().equals(activeNodeId)).findFirst();
				if (serialForActiveNodeOpt.isEmpty()) {
					throw new AxisErrorException(
							new AxisErrorResponse("No license file found for node " + activeNodeId, HttpStatus.NOT_FOUND));
				}

				licSerial = serialForActiveNodeOpt.get();
			}
		} else {
			throw new AxisErrorException(new AxisErrorResponse("No license file found", HttpStatus.NOT_FOUND));
		}
		return licSerial;
	}

	/**
	 * Returns the old serial of the same row getLicense uses as machine id, so both report the
	 * same node.
	 */
	@Override
	public ComputerIdJson getComputerId() {
		LicSerial licSerial = findActualLicSerial();

		ComputerIdJson computerIdJson = new ComputerIdJson();
		computerIdJson.setComputerId(licSerial.getOldserial());

		return computerIdJson;
	}

	/**
	 * Retries on SaveException with attempt count and delay taken from the datasource retry
	 * properties, reporting through the retryLogger listener bean. Returns the id of the newly
	 * saved source row.
	 */
	@Override
	@Retryable(value = SaveException.class,
	           maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
	           backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
	           listeners = "retryLogger")
	public int upload(final String text) throws NotActiveException {

		// These are plain substring tests and the XML tag is checked first, so a text containing
		// both markers takes the older path; text with neither is rejected before anything is
		// saved.
		if (text.contains("<NsLicenseSignature>")) {
			return upload33(text);
		} else if (text.contains("\"machineId\"")) {
			return uploadCurrent(text);
		} else {
			throw new IllegalStateException("Not valid license passed or uknown type");
		}
	}

	/**
	 * Stores the older-format text as a FILE source without checking its contents beyond the
	 * key/value scan.
	 */
	private int upload33(final String text) {

		getKeyValues(text);

		LicSourcesInstalled licSourcesInstalled = new LicSourcesInstalled();
		licSourcesInstalled.setType(LicESourceType.FILE.getCode());

		// The source row must be saved first so that its generated id can be read and used as the
		// file row's source id.
		licSourcesInstalledDao.save(licSourcesInstalled);

		LicSourceFile licSourceFile = new LicSourceFile();
		licSourceFile.setSourceid(licSourcesInstalled.getId());
		// The stored bytes use the platform default charset, and findBestLicenseFile returns them
		// unchanged.
		licSourceFile.setData(text.getBytes());

		licSourceFileDao.save(licSourceFile);

		return licSourcesInstalled.getId();
	}

	/**
	 * Validates the JSON before saving: bad syntax or a missing content object raises
	 * IllegalArgumentException, and content whose license status is false raises
	 * NotActiveException, so nothing is stored in either case. Storage then matches upload33.
	 */
	private int uploadCurrent(final String text) throws NotActiveException {

		DeliveredLicenseJson deliveredLicenseJson;
		try {
			deliveredLicenseJson = demarshal(text);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("Invalid syntax of file");
		}

		if (deliveredLicenseJson.getContent() == null) {
			throw new IllegalArgumentException("Invalid syntax of file - missing content");
		}

		if (!deliveredLicenseJson.getContent().isLicenseStatus()) {
			throw new NotActiveException();
		}

		LicSourcesInstalled licSourcesInstalled = new LicSourcesInstalled();
		licSourcesInstalled.setType(LicESourceType.FILE.getCode());

		licSourcesInstalledDao.save(licSourcesInstalled);

		LicSourceFile licSourceFile = new LicSourceFile();
		licSourceFile.setSourceid(licSourcesInstalled.getId());
		licSourceFile.setData(text.getBytes());

		licSourceFileDao.save(licSourceFile);

		return licSourcesInstalled.getId();
	}

	/**
	 * Returns null when no sources remain after DEFAULT ones are dropped. Otherwise reports the
	 * first that exists of: best valid ONLINE (state VALID), best valid FILE (INSTALLED), best
	 * valid TRIAL (TRIAL), and most recently expired TRIAL (TRIAL), with the OEM flag added in
	 * every case.
	 */
	@Override
	public LicenseStateJson getLicenseState() {
		boolean oem = isOem();
		List<LicSourcesInstalled> all = licSourcesInstalledDao.getAll();
		// filter out default type
		all = all.stream().filter(lsi -> lsi.getTypeEnum() != LicESourceType.DEFAULT).collect(Collectors.toList());
		if (all.size() == 0) {
			return null;
		} else {
			LicenseStateJson licenseStateJson = new LicenseStateJson();
			Optional<LicSourcesInstalled> onlineOpt = findBestLicense(all, LicESourceType.ONLINE);
			if (onlineOpt.isPresent()) {
				LicSourcesInstalled licSourcesInstalled = onlineOpt.get();
				licenseStateJson.setState(LicStateEnum.VALID);
				licenseStateJson.setStateType(LicESourceType.ONLINE);
				// Integer division truncates toward zero, e.g. 5400 remaining seconds give 1 hour
				// and -5400 give -1.
				licenseStateJson.setRemainingHours(getRemainingSeconds(licSourcesInstalled.getValidto()) / (60 * 60));
				licenseStateJson.setValidTo(licSourcesInstalled.getValidto());
				licenseStateJson.setStateStatus(licSourcesInstalled.getStateEnum());
				licenseStateJson.setOem(oem);

			} else {
				Optional<LicSourcesInstalled> fileOpt = findBestLicense(all, LicESourceType.FILE);
				if (fileOpt.isPresent()) {
					LicSourcesInstalled licSourcesInstalled = fileOpt.get();
					licenseStateJson.setState(LicStateEnum.INSTALLED);
					licenseStateJson.setStateType(LicESourceType.FILE);
					licenseStateJson.setRemainingHours(getRemainingSeconds(licSourcesInstalled.getValidto()) / (60 * 60));
					licenseStateJson.setValidTo(licSourcesInstalled.getValidto());
					licenseStateJson.setStateStatus(licSourcesInstalled.getStateEnum());
					licenseStateJson.setOem(oem);

				} else {
					Optional<LicSourcesInstalled> trialOpt = findBestLicense(all, LicESourceType.TRIAL);
					if (trialOpt.isPresent()) {
						LicSourcesInstalled licSourcesInstalled = trialOpt.get();
						licenseStateJson.setState(LicStateEnum.TRIAL);
						licenseStateJson.setStateType(LicESourceType.TRIAL);
						licenseStateJson.setRemainingHours(getRemainingSeconds(licSourcesInstalled.getValidto()) / (60 * 60));
						licenseStateJson.setValidTo(licSourcesInstalled.getValidto());
						licenseStateJson.setStateStatus(licSourcesInstalled.getStateEnum());
						licenseStateJson.setOem(oem);

					} else {
						// Only expired TRIAL sources are considered in this fallback; expired
						// ONLINE or FILE sources lead to the branch below.
						Optional<LicSourcesInstalled> expOpt = findBestExpiredLicense(all, LicESourceType.TRIAL);
						if (expOpt.isPresent()) {
							LicSourcesInstalled licSourcesInstalled = expOpt.get();
							licenseStateJson.setState(LicStateEnum.TRIAL);
							licenseStateJson.setStateType(LicESourceType.TRIAL);
							licenseStateJson
									.setRemainingHours(getRemainingSeconds(licSourcesInstalled.getValidto()) / (60 * 60));
							licenseStateJson.setValidTo(licSourcesInstalled.getValidto());
							licenseStateJson.setStateStatus(licSourcesInstalled.getStateEnum());
							licenseStateJson.setOem(oem);
						} else {
							// no usable license found
							licenseStateJson.setRemainingHours(0);
							// In this branch state and state type stay unset, and valid-to is the
							// current local time.
							licenseStateJson.setValidTo(LocalDateTime.now());
							licenseStateJson.setStateStatus(null);
							licenseStateJson.setOem(oem);
						}
					}
				}
			}

			return licenseStateJson;
		}
	}

	/**
	 * Uses the same type ranking as getLicenseState, but after the three valid types it falls back
	 * to the most recently expired ONLINE, then FILE, then TRIAL source; returns null when nothing
	 * qualifies.
	 */
	private LicSourcesInstalled findBestLicense() {
		List<LicSourcesInstalled> all = licSourcesInstalledDao.getAll();
		// filter out default type
		all = all.stream().filter(lsi -> lsi.getTypeEnum() != LicESourceType.DEFAULT).collect(Collectors.toList());
		if (all.size() == 0) {
			return null;
		} else {
			Optional<LicSourcesInstalled> onlineOpt = findBestLicense(all, LicESourceType.ONLINE);
			if (onlineOpt.isPresent()) {
				return onlineOpt.get();
			} else {
				Optional<LicSourcesInstalled> fileOpt = findBestLicense(all, LicESourceType.FILE);
				if (fileOpt.isPresent()) {
					return fileOpt.get();
				} else {
					Optional<LicSourcesInstalled> trialOpt = findBestLicense(all, LicESourceType.TRIAL);
					if (trialOpt.isPresent()) {
						return trialOpt.get();
					} else {
						// no valid license, fall back to the latest expired one
						Optional<LicSourcesInstalled> expOnlineOpt = findBestExpiredLicense(all, LicESourceType.ONLINE);
						if (expOnlineOpt.isPresent()) {
							return expOnlineOpt.get();
						} else {
							Optional<LicSourcesInstalled> expFileOpt = findBestExpiredLicense(all, LicESourceType.FILE);
							if (expFileOpt.isPresent()) {
								return expFileOpt.get();
							} else {
								Optional<LicSourcesInstalled> expTrialOpt = findBestExpiredLicense(all, LicESourceType.TRIAL);
								if (expTrialOpt.isPresent()) {
									return expTrialOpt.get();

								} else {
									return null;
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Returns stored bytes only when the top-ranked source is a FILE with a file row; a
	 * higher-ranked ONLINE or TRIAL source yields null even if a file was uploaded earlier.
	 */
	@Override
	public byte[] findBestLicenseFile() {
		LicSourcesInstalled bestLicSourceInstalled = findBestLicense();
		// if not found
		if (bestLicSourceInstalled == null) {
			return null; // file not found
		} else if (bestLicSourceInstalled.getTypeEnum() == LicESourceType.FILE) {
			Optional<LicSourceFile> licSourceFile = licSourceFileDao.findBySourceId(bestLicSourceInstalled.getId());
			if (licSourceFile.isPresent()) {
				return licSourceFile.get().getData();
			}
		}
		return null; // file not found
	}

	/**
	 * Picks the VALID source of the given type with the most remaining seconds. Because the
	 * running best starts at 0, only strictly positive remaining time qualifies, so a VALID row
	 * whose validto has passed is skipped; on ties the earlier list entry is kept.
	 */
	private Optional<LicSourcesInstalled> findBestLicense(final List<LicSourcesInstalled> licenses, final LicESourceType type) {

		int seconds = 0;
		LicSourcesInstalled bestLicense = null;
		for (LicSourcesInstalled licSourcesInstalled : licenses) {
			if (licSourcesInstalled.getTypeEnum().equals(type)
					&& licSourcesInstalled.getStateEnum().equals(LicEState.VALID)) {
				int remainingSeconds = getRemainingSeconds(licSourcesInstalled.getValidto());
				if (remainingSeconds > seconds) {
					seconds = remainingSeconds;
					bestLicense = licSourcesInstalled;
				}
			}
		}
		return Optional.ofNullable(bestLicense);
	}
	/**
	 * Starting at Integer.MIN_VALUE lets any EXPIRED source of the type qualify; the largest
	 * remaining value, i.e. the most recent expiry, wins, e.g. -3600 beats -86400.
	 */
	private Optional<LicSourcesInstalled> findBestExpiredLicense(final List<LicSourcesInstalled> licenses, final LicESourceType type) {

		int seconds = Integer.MIN_VALUE;
		LicSourcesInstalled bestLicense = null;
		for (LicSourcesInstalled licSourcesInstalled : licenses) {
			if (licSourcesInstalled.getTypeEnum().equals(type)
					&& licSourcesInstalled.getStateEnum().equals(LicEState.EXPIRED)) {
				int remainingSeconds = getRemainingSeconds(licSourcesInstalled.getValidto());
				if (remainingSeconds > seconds) {
					seconds = remainingSeconds;
					bestLicense = licSourcesInstalled;
				}
			}
		}
		return Optional.ofNullable(bestLicense);
	}

	/**
	 * Reads the OEM flag from the first serial row only and returns false when there are none;
	 * unlike findActualLicSerial it does not look at the active node.
	 */
	private boolean isOem() {
		List<LicSerial> licSerials = licSerialDao.getAll();
		boolean oem = false;
		if (licSerials.size() > 0) {
			LicSerial licSerial = licSerials.get(0);
			oem = licSerial.getOem();
		}
		return oem;
	}

	/**
	 * Measures from the current UTC wall time to until, so until is read as a UTC time; e.g. one
	 * hour ahead gives 3600 and one hour past gives -3600. The long seconds are narrowed to int.
	 */
	private static int getRemainingSeconds(final LocalDateTime until) {
		LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
		Duration diff = java.time.Duration.between(now, until);

		return (int) diff.toSeconds();
	}

	/**
	 * Demarshal text of file to Java objects
	 *
	 * @param text of json file
	 * @return object representing file content
	 * @throws JsonProcessingException
	 * @throws JsonMappingException
	 */
	public static DeliveredLicenseJson demarshal(final String text) throws JsonMappingException, JsonProcessingException {
		// A fresh mapper is built per call; mapping and parse errors both surface as
		// JsonProcessingException, which uploadCurrent turns into IllegalArgumentException.
		ObjectMapper objectMapper = new ObjectMapper();

		DeliveredLicenseJson deliveredLicenseJson = objectMapper.readValue(text, DeliveredLicenseJson.class);
		return deliveredLicenseJson;
	}

	/**
	 * Scans the whole text with repeated find calls, each starting where the previous match ended;
	 * a repeated key overwrites the earlier value. Since the key part also matches line breaks, a
	 * key can carry text from before it, e.g. 'a=1\nb=2' gives keys 'a' and '\nb'.
	 */
	public static Map<String, String> getKeyValues(final String text) {
		Map<String, String> map = new HashMap<>();
		Matcher matcher = KEY_VALUE_PATTERN.matcher(text);

		while (matcher.find()) { // execute all key pair
			String key = matcher.group(1);
			String value = matcher.group(2);
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Loads one source row by id, such as the id returned by upload.
	 */
	@Override
	public LicSourcesInstalled loadLicense(int id) {
		return licSourcesInstalledDao.load(id);
	}
}
