/*
 * Mutable record keyed by virtaddr with IdType.IDENTITY. It holds a Boolean, a String name and two
 * Integers, each with pass-through accessors.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class PsVirtAddrBase {

    @Id(type = IdType.IDENTITY)
    protected Integer virtaddr;

    /**
     * generatedname is a boxed Boolean, so it has three states: true, false, and null before it is
     * set. Testing a null result directly in an if statement unboxes it and throws
     * NullPointerException.
     */
    protected Boolean generatedname;

    protected String name;

    protected Integer physaddr;

    protected Integer stackid;

    public void setVirtaddr(Integer value) {
        this.virtaddr = value;
    }

    public Integer getVirtaddr() {
        return virtaddr;
    }

    public void setGeneratedname(Boolean value) {
        this.generatedname = value;
    }

    public Boolean getGeneratedname() {
        return generatedname;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

    public void setPhysaddr(Integer value) {
        this.physaddr = value;
    }

    public Integer getPhysaddr() {
        return physaddr;
    }

    public void setStackid(Integer value) {
        this.stackid = value;
    }

    public Integer getStackid() {
        return stackid;
    }

}
