/*
 * Mutable record linking a srcid to a roleid under its own identity id, with protected fields that
 * subclasses can reach directly.
 */
package cz.nn.common.spring.web.security.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class SecRoleMapsBase
{
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    /**
     * Both link fields are nullable Integer values, and nothing in this class validates them.
     */
    protected Integer srcid;
    protected Integer roleid;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getSrcid()
    {
        return srcid;
    }

    public void setSrcid(Integer srcid)
    {
        this.srcid = srcid;
    }

    public Integer getRoleid()
    {
        return roleid;
    }

    public void setRoleid(Integer roleid)
    {
        this.roleid = roleid;
    }

}
