/*
 * Two-field record, an IDENTITY @Id and a String realm, both set and read through plain accessors
 * that do no checks.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class SecDigestRealmsBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected String realm;

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setRealm(String value) {
        this.realm = value;
    }

    public String getRealm() {
        return realm;
    }

}
