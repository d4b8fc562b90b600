/*
 * Declares saving a SipStackRegistrar; save returns a SipStackRegistrar.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;

public interface SipStackRegistrarDao {
    SipStackRegistrar save(SipStackRegistrar sipStackRegistrar);
}
