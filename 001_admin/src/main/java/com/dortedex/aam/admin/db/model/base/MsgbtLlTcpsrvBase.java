/*
 * Two-field record keyed by a PASSED @Id, with hand-written accessors and a hand-written toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class MsgbtLlTcpsrvBase {

    @Id(type = IdType.PASSED)
    protected Integer id;

    protected Integer cfgPort;


    public Integer getId() {
        return id;
    }

    public Integer getCfgPort() {
        return cfgPort;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setCfgPort(final Integer cfgPort) {
        this.cfgPort = cfgPort;
    }

    /**
     * Reads through the getters, so a subclass override of either getter changes the output. Null
     * fields print as null: id 3 with no port gives MsgbtLlTcpsrvBase(id=3, cfgPort=null), with
     * the class name written as fixed text.
     */
    @Override
    public String toString() {
        return "MsgbtLlTcpsrvBase(id=" + this.getId() + ", cfgPort=" + this.getCfgPort() + ")";
    }
}
