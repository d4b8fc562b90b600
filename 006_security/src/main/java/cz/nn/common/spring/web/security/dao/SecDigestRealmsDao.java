/*
 * Declares access to the default digest realm, creating the realm when it is absent.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecDigestRealms;

public interface SecDigestRealmsDao {

	SecDigestRealms getOrCreateDefaultRealm();

}
