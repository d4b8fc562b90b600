/*
 * Serves runtime sink statistics from SinstatDao. The reset calls pass the request straight to the
 * DAO and are retried on SaveException. The reads turn stat rows into JSON through the shared
 * CONV_PERS_TO_JSON function, and getGain adds a fixed gain range to the current gain and mute.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.api.json.SinkstatJson;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.orm.dao.SinstatDao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.nnmapper.exception.SaveException;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class SinkstatServiceImpl implements SinkstatService {
	/**
	 * Range reported by getGain, from -9600 up to 0; here these values are only sent to the
	 * client, and nothing in this class checks gains against them.
	 */
	private static final int MAX_GAIN = 0;
	private static final int MIN_GAIN = -9600;
	private final SinstatDao sinstatDao;
	
	public SinkstatServiceImpl(SinstatDao sinstatDao) {
		this.sinstatDao = sinstatDao;		
	}
	
	/**
	 * Retried up to the configured number of attempts on SaveException; the reset payload reaches
	 * the DAO unchanged.
	 */
	@Retryable(value = SaveException.class,
		maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", 
		backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
		listeners="retryLogger")
	@Override
	public void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson) {
		sinstatDao.resetSinkstat(sinkId, resetSinkstatJson);
	}

	@Retryable(value = SaveException.class,
		maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", 
		backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
		listeners="retryLogger")
	@Override
	public void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson) {
		sinstatDao.resetAllSinkstats(resetSinkstatJson);
	}
	
	/**
	 * Reads one stat row and converts it with the shared converter, so its fields match the
	 * entries of getSinkstats.
	 */
	@Override
	public SinkstatJson getSinkstat(Integer sinkId) {
		AamDevSinkStat aamDevSinkStat = sinstatDao.getSinkstat(sinkId);
		return CONV_PERS_TO_JSON.apply(aamDevSinkStat);
	}
	
	/**
	 * Public, static and stateless, so one instance serves every call; it copies each stat field
	 * one to one and turns the stream type into its enum.
	 */
	public static final Function<AamDevSinkStat, SinkstatJson> CONV_PERS_TO_JSON = new Function<AamDevSinkStat, SinkstatJson>() {
		@Override
		public SinkstatJson apply(AamDevSinkStat aamDevSinkStat) {
			SinkstatJson sinkstatJson = new SinkstatJson();
			sinkstatJson.setAvrdelay(aamDevSinkStat.getAvrdelay());
			sinkstatJson.setLatency(aamDevSinkStat.getLatency());
			sinkstatJson.setConnecttime(aamDevSinkStat.getConnecttime());
			sinkstatJson.setCorrection(aamDevSinkStat.getCorrection());
			sinkstatJson.setGain(aamDevSinkStat.getGain());
			sinkstatJson.setIpaddr(aamDevSinkStat.getIpaddr());
			sinkstatJson.setLost(aamDevSinkStat.getLost());
			sinkstatJson.setMute(aamDevSinkStat.getMute());
			sinkstatJson.setOverrun(aamDevSinkStat.getOverrun());
			sinkstatJson.setResync(aamDevSinkStat.getResync());
			sinkstatJson.setRx(aamDevSinkStat.getRx());
			sinkstatJson.setSinkid(aamDevSinkStat.getSinkid());
			sinkstatJson.setSourceid(aamDevSinkStat.getSourceid());
			sinkstatJson.setUnderrun(aamDevSinkStat.getUnderrun());
			sinkstatJson.setUpdatetime(aamDevSinkStat.getUpdatetime());	
			sinkstatJson.setStreamType(aamDevSinkStat.getStreamtypeEnum());
			return sinkstatJson;
		}
	};

	@Override
	public List<SinkstatJson> getSinkstats() {
		List<AamDevSinkStat> sinkStats = sinstatDao.getSinkstats();
		// An empty stat table yields an empty list, and the entries keep the DAO's order.
		return sinkStats.stream().map(CONV_PERS_TO_JSON).collect(Collectors.toList());
	}

	@Override
	public GainJson getGain(Integer sinkId) {
		AamDevSinkStat aamDevSinkStat = sinstatDao.getSinkstat(sinkId);
		GainJson gainJson = new GainJson();
		gainJson.setCurrentGain(aamDevSinkStat.getGain());
		// The boolean mute becomes TRUE or FALSE, so DEFAULT is never returned here, unlike
		// getSinkPlaying in the sink service.
		gainJson.setMute(aamDevSinkStat.getMute() ? NetspkEAamDefaultBool.TRUE : NetspkEAamDefaultBool.FALSE);
		gainJson.setMinGain(MIN_GAIN);
		gainJson.setMaxGain(MAX_GAIN);
		
		return gainJson;
	}

}
