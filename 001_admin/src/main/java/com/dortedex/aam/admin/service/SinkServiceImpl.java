/*
 * Service layer for sinks: it manages a sink's zone links, builds the JSON views of a sink and of
 * what it is playing, and applies volume and mute changes. Each method reads or writes through the
 * injected DAOs inside a class-wide transaction. The write methods are retried on SaveException,
 * with the attempt count and delay taken from the spring.datasource.retry properties and each
 * retry reported to the retryLogger listener. Mute is kept in a separate property row keyed by
 * sink id and the DEV_SINK type, while volume is the sink's own output gain, and getSinkPlaying
 * reads both back.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SinkJson;
import com.dortedex.aam.admin.api.json.ZoneShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.PlayingSinkJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.SinkVolumePropJson;
import com.dortedex.aam.admin.db.model.base.AamZoneBase;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.SinkDao;
import com.dortedex.aam.admin.orm.dao.SinstatDao;
import com.dortedex.aam.admin.orm.dao.ZoneSinkDao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class SinkServiceImpl implements SinkService {
	/**
	 * DAOs supplied by the constructor and never reassigned: zone membership goes through
	 * zoneSinkDao and aamZoneDao, runtime state through sinstatDao, and mute through aamPropDao.
	 */
	private final ZoneSinkDao zoneSinkDao;
	private final SinkDao sinkDao;
	private final AamZoneDao aamZoneDao;
	private final AamDevDao aamDevDao;
	private final SinstatDao sinstatDao;
	private final AamDevSourceDao aamDevSourceDao;
	private final AamPropDao aamPropDao;
	
	public SinkServiceImpl(
			ZoneSinkDao zoneSinkDao, SinkDao sinkDao, 
			AamZoneDao aamZoneDao, AamDevDao aamDevDao, 
			SinstatDao sinstatDao, AamDevSourceDao aamDevSourceDao, AamPropDao aamPropDao) {
		this.zoneSinkDao = zoneSinkDao;
		this.sinkDao = sinkDao;
		this.aamZoneDao = aamZoneDao;
		this.aamDevDao = aamDevDao;
		this.sinstatDao = sinstatDao;
		this.aamDevSourceDao = aamDevSourceDao;
		this.aamPropDao = aamPropDao;
	}
		
	/**
	 * Moves a sink into a zone by first removing it from each PHYSICAL zone it belongs to, so that
	 * through this method a sink ends up in at most one physical zone while its other zone links
	 * stay. Example: a sink in physical zone 3 and a non-physical zone 7 that is assigned to zone
	 * 5 keeps 7, gains 5 and loses 3.
	 */
	@Retryable(value = SaveException.class,
		maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", 
		backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
		listeners = "retryLogger")
	@Override
	public void assignSinkToZone(Integer zoneId, Integer sinkId) {
		// delete old physycal zone
		aamZoneDao.getSinkZones(sinkId).stream()
			.filter(z -> z.getTypeEnum() == NetspkEAamZoneType.PHYSICAL)						
			.map(AamZoneBase::getId)
			.forEach((Integer id) -> zoneSinkDao.deleteZoneSink(id, sinkId));						
		
		// The new link is added after the deletions, so it survives even when zoneId is one of the
		// physical zones just cleared; assigning to zone 3 again deletes that link and then
		// re-adds it.
		zoneSinkDao.assignZoneSink(zoneId, sinkId);
	}

	/**
	 * Removes just the one zone link, with no check of the zone's type.
	 */
	@Retryable(value = SaveException.class,
		maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", 
		backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
		listeners="retryLogger")	
	@Override
	public void deleteSinkFromZone(Integer zoneId, Integer sinkId) {
		zoneSinkDao.deleteZoneSink(zoneId, sinkId);		
	}
	
	@Retryable(value = SaveException.class,
		maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", 
		backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
		listeners="retryLogger")		
	@Override
	public void unassignSinks(Collection<Integer> sinkIds) {
		// Null or empty input returns before any DAO call, so no delete is issued for an empty id
		// set.
		if (sinkIds == null || sinkIds.isEmpty()) {
			return;
		}
		zoneSinkDao.deleteZoneSinks(sinkIds);
	}

	@Override
	public SinkJson getSink(Integer sinkId) {
		// Zones are fetched separately from the sink and copied in the order the DAO returns them,
		// so a sink in no zone gets an empty list.
		AamDevSink sink = sinkDao.getSink(sinkId);
		List<AamZone> zones = aamZoneDao.getSinkZones(sinkId);
		
		SinkJson sinkJson = new SinkJson();
		sinkJson.setId(sink.getId());
		sinkJson.setName(sink.getName());
		
		List<ZoneShortJson> zonesJson = zones.stream()
				.map(zoneToJson).collect(Collectors.toList());
		sinkJson.setZones(zonesJson);
		
		return sinkJson;
	}
	
	/**
	 * Copies a zone's id, name and type enum into the short JSON form; only getSink uses it.
	 */
	private Function<AamZone, ZoneShortJson> zoneToJson = new Function<AamZone, ZoneShortJson>() {
		@Override
		public ZoneShortJson apply(AamZone aamZone) {
			ZoneShortJson zoneJson = new ZoneShortJson();
			zoneJson.setId(aamZone.getId());
			zoneJson.setName(aamZone.getName());
			zoneJson.setType(aamZone.getTypeEnum());
			return zoneJson;
		}
	};
	
	/**
	 * The read-only setting replaces the class-level read-write transaction for this method, which
	 * only assembles data from the stat, the sink, its device and the mute property.
	 */
	@Transactional(readOnly=true)
	@Retryable(value = SaveException.class,
		maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", 
		backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
		listeners="retryLogger")
	@Override
	public PlayingSinkJson getSinkPlaying(Integer sinkId) {
		AamDevSinkStat sinkstat = sinstatDao.getSinkstat(sinkId);
		AamDevSink sink = sinkDao.getSink(sinkId);
		AamDev aamDev = aamDevDao.getDevice(sink.getDevid());
		PlayingSinkJson json = new PlayingSinkJson();
		json.setId(sinkId);
		// Calibration volume is the stored output gain that updateSinkVolume writes, while final
		// volume is the gain in the runtime stat row.
		json.setCalibrationVolume(sink.getOutputgain());
		json.setDeviceName(aamDev.getName());
		json.setFinalVolume(sinkstat.getGain());		
		Optional<AamProp> aamPropOpt = aamPropDao.findByObjectIdAndObjectType(sinkId, NetspkEAamPropType.DEV_SINK.getCode());
		// With no property row for the sink, mute is reported as DEFAULT rather than TRUE or
		// FALSE.
		if (aamPropOpt.isPresent()) {
			json.setMuted(aamPropOpt.get().getMuteEnum());
		} else {
			json.setMuted(NetspkEAamDefaultBool.DEFAULT);
		}		
		json.setSinkName(sink.getName());
		json.setSourceId(sinkstat.getSourceid());
		// Source details are looked up only while the stat names a source; otherwise source name,
		// type and category stay unset and only the null source id is sent.
		if (sinkstat.getSourceid() != null) {
			AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sinkstat.getSourceid());
			json.setSourceName(aamDevSource.getName());
			json.setSourceType(aamDevSource.getTypeEnum());
			json.setCategory(aamDevSource.getCategoryEnum());
		}
		return json;
	}

	@Retryable(value = SaveException.class,
		maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", 
		backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
		listeners="retryLogger")
	@Override
	public void updateSinkVolume(Integer sinkId, SinkVolumePropJson sinkVolumePropJson) {
		// Both request fields are optional, and null ones are skipped, giving a partial update;
		// the sink is loaded even when only mute changes.
		AamDevSink sink = sinkDao.getSink(sinkId);
		
		if (sinkVolumePropJson.getMuted() != null) {
			// Reuses the sink's property row or creates one keyed by sink id and DEV_SINK type, so
			// after the first mute change getSinkPlaying finds a row instead of falling back to
			// DEFAULT.
			Optional<AamProp> aamPropOpt = aamPropDao.findByObjectIdAndObjectType(sinkId, NetspkEAamPropType.DEV_SINK.getCode()); 
			AamProp aamProp = aamPropOpt.orElseGet(() -> {AamProp aamProp2 = new AamProp();
														  aamProp2.setObjectid(sinkId);
														  aamProp2.setObjecttype(NetspkEAamPropType.DEV_SINK.getCode());
														  return aamProp2;});
			aamProp.setMute(sinkVolumePropJson.getMuted().getCode());
			aamPropDao.saveAamProp(aamProp);
		}
		
		if (sinkVolumePropJson.getVolume() != null) {
			// Volume is stored as output gain on the sink itself, which getSinkPlaying reads back
			// as calibration volume.
			sink.setOutputgain(sinkVolumePropJson.getVolume());
			sinkDao.save(sink);
		}
	}

}
