/*
 * Two-field record keyed by a PASSED @Id, with plain getters and setters. Unlike MsgbtLlTcpsrvBase
 * it has no toString override, so Object's default applies.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class MsgbtNspkAppBase {

    @Id(type = IdType.PASSED)
    protected Integer id;

    protected Integer cfgType;


    public Integer getId() {
        return id;
    }

    public Integer getCfgType() {
        return cfgType;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setCfgType(final Integer cfgType) {
        this.cfgType = cfgType;
    }
}
