/*
 * Reads and writes AamDevSource rows through the nnmapper Relation API using the shared DSConf.
 * The single-source and paged lookups build a join graph of aliased relations and a hand-written
 * SQL join string, and their aliases must match. Each source's propid points into a different
 * table depending on its type. Every type-specific join therefore also checks ads.type, so each
 * source picks up only its own detail row. Saving fills a missing device id from AamDevDao before
 * writing.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevControl;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamPlaylist;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamRtpSource;
import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;
import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;
import com.dortedex.aam.admin.db.model.sub.CctUsers;
import com.dortedex.aam.admin.db.model.sub.MediaNetSource;
import com.dortedex.aam.admin.db.model.sub.MediaNetSourceEntry;

import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.nnmapper.AppendableQuery;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;
import cz.nn.nnmapper.pagingsorting.PostgresPageUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
public class AamDevSourceDaoImpl implements AamDevSourceDao
{

	/**
	 * Sort properties the paged listing accepts, mapped to their column. Only "name" is listed,
	 * and it is handed to the paging helper together with the ads alias.
	 */
	public static final Map<String, String> ALLOWED_SORT_COLUMNS = Map.of(
			"name", "name");
	@Autowired
	private DSConf dsConf;
	@Autowired
	private AamDevDao aamDevDao;

	@Override
	public AamDevSource saveAamDevSource(AamDevSource aamDevSource)
	{
		// A source without a device is assigned to the id of the device returned by
		// getPrivateLeaderDevice. The instance passed in is modified in place and also returned.
		if (aamDevSource.getDevid() == null)
		{
			AamDev aamDevLeader = aamDevDao.getPrivateLeaderDevice();
			aamDevSource.setDevid(aamDevLeader.getId());
		}
		Relation<AamDevSource> relation = new Relation<>(AamDevSource.class).withNonInsertableNulls();
		relation.save(dsConf, aamDevSource);
		return aamDevSource;
	}

	@Override
	public void deleteAamDevSource(int id)
	{
		Relation<AamDevSource> relation = new Relation<>(AamDevSource.class);
		relation.deleteOneById(dsConf, id);
	}

	@Override
	public AamDevSource getAamDevSource(Integer streamId)
	{
		// The relation tree mirrors the joins in the SQL below: each alias (ars, mns, ap, ccu/crn,
		// aps/apr/adc) must match a table alias there for the mapper to fill that branch.
		Relation<AamDevSource> relation = new Relation<>(AamDevSource.class).withAlias("ads")
				.withJoins(
						new ToOnePrim<>(AamRtpSource.class).withAlias("ars"),
						new ToOnePrim<>(MediaNetSource.class).withAlias("mns"),
						new ToOnePrim<>(AamPlaylist.class).withAlias("ap"),
						new ToOnePrim<>(CctUsers.class).withAlias("ccu").withJoins(
								new ToOne<>(CctRoutersNumber.class).withAlias("crn")
						),
						new ToMany<>(AamPropSource.class).withAlias("aps").withJoins(
								new ToOnePrim<>(AamProp.class).withAlias("apr"),
								new ToMany<>(AamDevControl.class).withAlias("adc")
						));
		// Because propid is shared across source types, each detail table is joined only when
		// ads.type has the matching code. For example, an RTP source gets an ars row while mns, ap
		// and ccu stay null. The control type is written into the SQL as a literal code, not bound
		// as a parameter.
		String condition = "left join aam_rtp_source ars on (ads.propid=ars.id and ads.type=:RTP) "
				+ "left join aam_playlist ap on (ads.propid=ap.id and ads.type=:PLAYLIST)"
				+ "left join media_net_source mns on (ads.propid=mns.id and ads.type=:NET_SOURCE) "
				+ "left join cct_users ccu on (ccu.id=ads.propid and ads.type=:VOIP) "
				+ "left join cct_routers_number crn on (ccu.id=crn.dest_id and crn.dest_type=:CRN_DEST_TYPE) "
				+ "left join aam_prop_source aps on aps.sourceid=ads.id "
				+ "left join aam_prop apr on (aps.propid=apr.id)"
				+ "left join aam_dev_control adc on (adc.objectid=aps.id and adc.type="
				+ NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode() + ") "
				+ "where ads.id=:adsId";
		// The VOIP placeholder is bound to the PAGING source type, so paging sources are the ones
		// joined to cct_users. Router numbers are joined only where their destination type is
		// USER.
		AamDevSource aamDevSource = relation.selectOne(dsConf, condition, Map.of("RTP", NetspkEAamSourceType.RTP.getCode(),
				"PLAYLIST", NetspkEAamSourceType.PLAYLIST.getCode(), "NET_SOURCE",
				NetspkEAamSourceType.NET_SOURCE.getCode(), "adsId", streamId, "VOIP", NetspkEAamSourceType.PAGING.getCode(),
				"CRN_DEST_TYPE", CcEDestType.USER.getCode()));
		return aamDevSource;
	}

	@Override
	public Page<AamDevSource> getAamDevSources(Pageable pageable, String query, NetspkEAamSourceType sourceType, NetspkEAamSourceCategory category, Integer zoneId)
	{
		// Same graph as the single lookup, plus the RTP payload-type rows (arsp) and the
		// net-source entries (mnse) as to-many children.
		Relation<AamDevSource> relation = new Relation<>(AamDevSource.class).withAlias("ads")
				.withJoins(
						new ToOnePrim<>(AamRtpSource.class).withAlias("ars").withJoins(
								new ToMany<>(AamRtpSourcePt.class).withAlias("arsp")
						),
						new ToOnePrim<>(AamPlaylist.class).withAlias("ap"),
						new ToOnePrim<>(MediaNetSource.class).withAlias("mns")
								.withJoins(
										new ToMany<>(MediaNetSourceEntry.class).withAlias("mnse")
								),
						new ToOnePrim<>(CctUsers.class).withAlias("ccu").withJoins(
								new ToOne<>(CctRoutersNumber.class).withAlias("crn")
						),
						new ToMany<>(AamPropSource.class).withAlias("aps").withJoins(
								new ToOnePrim<>(AamProp.class).withAlias("apr"),
								new ToMany<>(AamDevControl.class).withAlias("adc")
						));
		// With zoneId set, the empty prefix turns the aps and apr joins into inner joins. Sources
		// with no property link then drop out, and the apr.objectid filter below works on real
		// rows.
		String condition = "left join aam_rtp_source ars on (ads.propid=ars.id and ads.type=:RTP) "
				+ "left join aam_rtp_source_pt arsp on arsp.sourceid=ars.id "
				+ "left join aam_playlist ap on (ads.propid=ap.id and ads.type=:PLAYLIST) "
				+ "left join media_net_source mns on (ads.propid=mns.id and ads.type=:NET_SOURCE) "
				+ "left join media_net_source_entry mnse on mnse.sourceid=mns.id "
				+ "left join cct_users ccu on (ccu.id=ads.propid and ads.type=:VOIP) "
				+ "left join cct_routers_number crn on (ccu.id=crn.dest_id and crn.dest_type=:CRN_DEST_TYPE) "
				+ (zoneId == null ? "left" : "") + " join aam_prop_source aps on aps.sourceid=ads.id "
				+ (zoneId == null ? "left" : "") + " join aam_prop apr on (aps.propid=apr.id)"
				+ "left join aam_dev_control adc on (adc.objectid=aps.id and adc.type="
				+ NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode() + ")";
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("RTP", NetspkEAamSourceType.RTP.getCode());
		parameters.put("PLAYLIST", NetspkEAamSourceType.PLAYLIST.getCode());
		parameters.put("NET_SOURCE", NetspkEAamSourceType.NET_SOURCE.getCode());
		parameters.put("VOIP", NetspkEAamSourceType.PAGING.getCode());
		parameters.put("CRN_DEST_TYPE", CcEDestType.USER.getCode());

		// Each optional filter starts the where clause if none exists yet, otherwise it adds an
		// and. For query="ab" and sourceType=RTP this gives " where ads.name LIKE :query and
		// ads.type = :type" with query bound to "ab%".
		boolean whereAdded = false;
		if (query != null)
		{
			condition += " where ads.name LIKE :query";
			// Prefix match: the trailing % is added here, so callers pass only the leading text.
			parameters.put("query", query + "%");
			whereAdded = true;
		}
		if (sourceType != null)
		{
			condition += (whereAdded ? " and " : " where ") + " ads.type = :type";
			parameters.put("type", sourceType.getCode());
			whereAdded = true;
		}
		if (category != null)
		{
			condition += (whereAdded ? " and " : " where ") + " ads.category = :category";
			parameters.put("category", category.getCode());
			whereAdded = true;
		}
		if (zoneId != null)
		{
			// Matches sources whose property objectid equals the zone id; apr.objecttype is not
			// checked here.
			condition += (whereAdded ? " and " : " where ") + " apr.objectid = :zoneId";
			parameters.put("zoneId", zoneId);
			whereAdded = true;
		}
		// The helper receives the relation, joins, parameters and the allowed sort map, and
		// returns one page of results.
		Page<AamDevSource> selectPagedResult = PostgresPageUtil.selectPagedResult(dsConf, relation, pageable, ALLOWED_SORT_COLUMNS, "ads", condition, parameters);
		return selectPagedResult;
	}

	@Override
	public AamDevSource updateAamDevSource(AamDevSource aamDevSource)
	{
		// Saves through a relation built with withNonUpdatableNulls, and returns the same instance
		// it was given.
		Relation<AamDevSource> relation = new Relation<>(AamDevSource.class).withNonUpdatableNulls();
		relation.save(dsConf, aamDevSource);
		return aamDevSource;
	}

	@Override
	public List<AamDevSource> getPureSources(NetspkEAamSourceType sourceType, Collection<NetspkEAamSourceCategory> category, Integer zoneId, Boolean hasScheduler)
	{
		Relation<AamDevSource> relation = new Relation<>(AamDevSource.class).withAlias("s");
		// When a zone is given, the query starts with inner joins from source to property to zone,
		// keyed by the ZONE property type, plus a where clause on the zone id. Without a zone it
		// starts empty, and only the type and category conditions are appended.
		AppendableQuery ap = zoneId != null ? new AppendableQuery("join aam_prop_source aps on aps.sourceid=s.id "
				+ "join aam_prop ap on aps.propid=ap.id "
				+ "join aam_zone z on (ap.objecttype=:objectType and ap.objectid=z.id) "
				+ "where z.id=:zoneId", Map.of("objectType", NetspkEAamPropType.ZONE.getCode(), "zoneId", zoneId), true) : new AppendableQuery();
		if (sourceType != null)
		{
			ap.appendCondition("s.type=:type", Map.of("type", sourceType.getCode()));
		}
		// An empty collection is treated like null, so no category filter is added. Otherwise all
		// the codes are bound as one list for the in clause.
		if (category != null && category.size() > 0)
		{
			ap.appendCondition("s.category in (:category)", Map.of("category",
					category.stream().map(NetspkEAamSourceCategory::getCode).collect(Collectors.toList())));
		}
		// The scheduler checks refer to the aps alias, which exists only in the zone join. For
		// that reason hasScheduler is applied only when zoneId is also given; true keeps sources
		// whose property link has an AAM_PROP_SOURCE scheduler, and false keeps those without one.
		if (hasScheduler != null && zoneId != null)
		{
			if (hasScheduler)
			{
				ap.appendCondition("exists(select 1 from db_itf_schedulers dis " +
						"where dis.extid=aps.id and type=:schedType)", Map.of("schedType", DbitfESchedulerType.AAM_PROP_SOURCE.getCode()));
			}
			else
			{
				ap.appendCondition("not exists(select 1 from db_itf_schedulers dis " +
						"where dis.extid=aps.id and type=:schedType)", Map.of("schedType", DbitfESchedulerType.AAM_PROP_SOURCE.getCode()));
			}
		}
		List<AamDevSource> selectMany = relation.selectMany(dsConf, ap);
		return selectMany;
	}

}
