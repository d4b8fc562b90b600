/*
 * Implements AamRtpSourcePtDao over one static Relation shared by every instance and call, with
 * the DSConf injected by Spring. The per-source methods both filter on the sourceid column, so
 * loadAamRtpSourcePts and deleteAllByRtpSourceId act on the same set of rows for a given id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamRtpSourcePtDaoImpl implements AamRtpSourcePtDao {

	@Autowired
	private DSConf dsConf;

	private static final Relation<AamRtpSourcePt> relation = new Relation<AamRtpSourcePt>(AamRtpSourcePt.class)
			.withNonInsertableNulls().withNonUpdatableNulls();

	@Override
	public AamRtpSourcePt saveAamRtpSourcePt(AamRtpSourcePt aamRtpSourcePt) {
		relation.save(dsConf, aamRtpSourcePt);
		return aamRtpSourcePt;
	}

	@Override
	public void deleteAamRtpSourcePt(int rtpSourcePtId) {
		relation.deleteOneById(dsConf, rtpSourcePtId);
	}

	@Override
	public AamRtpSourcePt loadAamRtpSourcePt(int rtpSourcePtId) {
		return relation.loadOneById(dsConf, rtpSourcePtId);
	}

	@Override
	public List<AamRtpSourcePt> loadAamRtpSourcePts(Integer rtpSourceId) {
		// Map.of rejects a null value with a NullPointerException, so a null rtpSourceId fails
		// here before any query runs.
		return relation.loadManyByFields(dsConf, Map.of("sourceid", rtpSourceId));
	}

	@Override
	public void deleteAllByRtpSourceId(Integer rtpSourceId) {
		relation.deleteManyByFields(dsConf, Map.of("sourceid", rtpSourceId));
	}
}
