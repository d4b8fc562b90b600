/*
 * Stores and loads AamRtpSource rows through an nnmapper Relation, with a DSConf injected by
 * Spring. Saving builds a new Relation on each call, so the list of non-insertable fields can
 * depend on the entity being saved. Loading joins the source's AamRtpSourcePt rows as a to-many
 * list under the alias arsp.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamRtpSource;
import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamRtpSourceDaoImpl implements AamRtpSourceDao {
	@Autowired
	private DSConf dsConf;

	@Override
	public AamRtpSource saveAamRtpSource(AamRtpSource aamRtpSource) {
		// Built per call rather than shared, because the non-insertable field list set below
		// differs from one entity to the next.
		Relation<AamRtpSource> relation = new Relation<>(AamRtpSource.class).withNonInsertableNulls();
		List<String> noninsertableFields = new ArrayList<>();
		// Only a null originport is added to the list; when originport is set, the list stays
		// empty and an empty array is passed on.
		if (aamRtpSource.getOriginport() == null) {
			noninsertableFields.add("originport");
		}
		relation.withNonInsertableFields(noninsertableFields.toArray(new String[noninsertableFields.size()]));
		relation.save(dsConf, aamRtpSource);
		return aamRtpSource;
	}

	@Override
	public void deleteAamRtpSource(int sourceId) {
		
	}

	@Override
	public AamRtpSource getAamRtpSource(Integer rtpSourceId) {
		Relation<AamRtpSource> relation = new Relation<AamRtpSource>(AamRtpSource.class)
				.withJoins(new ToMany(AamRtpSourcePt.class).withAlias("arsp"));
		AamRtpSource aamRtpSource = relation.loadOneById(dsConf, rtpSourceId);
		return aamRtpSource;
	}

}
