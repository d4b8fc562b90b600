/*
 * Loads the digest realm stored under id 0 from the publicDSConf data source. If no such row
 * exists, it saves a new realm with a fixed name and returns that same instance.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecDigestRealms;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SecDigestRealmsDaoImpl implements SecDigestRealmsDao {

	private static final int DEFAULT_REALM_ID = 0;
	private static final String DEFAULT_REALM_NAME = "NnLibRealm";
	@Autowired
	@Qualifier("publicDSConf")
	private DSConf dsConf;
	Relation<SecDigestRealms> relation = new Relation<>(SecDigestRealms.class).withNonInsertableNulls();

	@Override
	public SecDigestRealms getOrCreateDefaultRealm() {
		Optional<SecDigestRealms> secDigestRealmOpt = relation.loadOneByIdOpt(dsConf, DEFAULT_REALM_ID);
		if (secDigestRealmOpt.isPresent()) {
			return secDigestRealmOpt.get();
		}
		// Reached only when the lookup found nothing; the id and name are set before the save, so
		// the row is written with id 0.
		SecDigestRealms secDigestRealms = new SecDigestRealms();
		secDigestRealms.setId(DEFAULT_REALM_ID);
		secDigestRealms.setRealm(DEFAULT_REALM_NAME);
		relation.save(dsConf, secDigestRealms);
		return secDigestRealms;
	}
}
