/*
 * Spring DAO that saves, loads and deletes SIP stack user rows through the nnmapper Relation API
 * against the injected DSConf data source. Simple id and port lookups use the shared field
 * relation. The join queries build a local aliased Relation whose ToOne joins must line up with
 * the aliases used in their SQL fragments. sec_users rows are joined only where their owner type
 * is the SIP stack user code and their owner id is the user id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctStations;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.netspeaker.common.gen.enums.SipStackEUserType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SipStackUsersDaoImpl implements SipStackUsersDao {

	/**
	 * {@link DSConf}
	 */
	@Autowired
	private DSConf dsConf;
	/**
	 * Relation for save/load objects from DB
	 */
	Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class).withNonInsertableNulls();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void save(SipStackUsers sipStackUsers) {
		relation.save(dsConf, sipStackUsers);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SipStackUsers load(Integer id) {
		return relation.loadOneById(dsConf, id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SipStackUsers loadWithSecUser(Integer id) {
		// This local relation shadows the field. The aliases ssu and su must match the table
		// aliases in the SQL below so that the joined sec_users columns are mapped onto the
		// result.
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class).withAlias("ssu")
				.withJoins(new ToOne<>(SecUsers.class).withAlias("su"));

		// The SQL has no where clause, so every SIP stack user is selected with its joined sec
		// user. The id is matched afterwards in memory, and the result is null when no row has
		// that id.
		return relation.selectMany(dsConf,
				"left join sec_users su on (su.owner_type=:ownerType and su.owner_id=ssu.id) ",
				Map.of("ownerType", SecEUserOwnerType.SIP_STACK_USER.getCode())).stream().filter(ssu -> Objects.equals(ssu.getId(), id)).findFirst().orElse(null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<SipStackUsers> loadByVirtaddr(Integer sipPortId) {
		// The sipPortId value is matched against the port column.
		return relation.loadManyByFields(dsConf, Map.of("port", sipPortId));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void delete(Integer id) {
		relation.deleteOneById(dsConf, id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<SipStackUsers> loadWithStations(Integer virtaddr) {
		// The three ToOne joins must be given in the same aliases (su, ccs, ssr) that the SQL
		// fragment uses. Every join is a left join, so users without a sec user, station or
		// registrar row are still returned.
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class).withAlias("ssu")
				.withJoins(new ToOne<>(SecUsers.class).withAlias("su"),
						new ToOne<>(CctStations.class).withAlias("ccs"), new ToOne<>(SipStackRegistrar.class).withAlias("ssr"));
		List<SipStackUsers> list = relation.selectMany(dsConf,
				"left join sec_users su on (su.owner_type=:ownerType and su.owner_id=ssu.id) left join cct_stations ccs on ccs.owner_terminalid=ssu.id "
						+ "left join sip_stack_registrar ssr on ssr.userid=ssu.id where ssu.port=:port",
				Map.of("ownerType", SecEUserOwnerType.SIP_STACK_USER.getCode(), "port", virtaddr));
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SipStackUsers loadWithStationsById(Integer terminalId) {
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class).withAlias("ssu")
				.withJoins(new ToOne<>(SecUsers.class).withAlias("su"),
						new ToOne<>(CctStations.class).withAlias("ccs"),
						new ToOne<>(SipStackRegistrar.class).withAlias("ssr"));
		// This is the same join SQL as in loadWithStations, but the rows are restricted by ssu.id
		// instead of by port.
		List<SipStackUsers> list = relation.selectMany(dsConf,
				"left join sec_users su on (su.owner_type=:ownerType and su.owner_id=ssu.id) left join cct_stations ccs"
						+ " on ccs.owner_terminalid=ssu.id left join sip_stack_registrar ssr on ssr.userid=ssu.id where ssu.id=:id",
				Map.of("ownerType", SecEUserOwnerType.SIP_STACK_USER.getCode(), "id", terminalId));
		return NeedOneUtil.getJustOne(list, SipStackUsers.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<SipStackUsers> loadClients() {
		// This plain relation has no alias or joins, so the bare column name type in the where
		// clause refers to the SIP stack users table. Only rows whose type equals the AOR code are
		// returned.
		Relation<SipStackUsers> relation = new Relation<>(SipStackUsers.class);
		return relation.selectMany(dsConf, "where type = :type",
				Map.of("type", SipStackEUserType.AOR.getCode()));
	}

}
