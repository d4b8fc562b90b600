/*
 * Mutable record of a permission name and an integer type attached to a roleid, keyed by an
 * identity id; the fields are protected so subclasses can reach them directly.
 */
package cz.nn.common.spring.web.security.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class SecRolePermissionsBase
{
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer roleid;
    protected String name;
    /**
     * The type is a raw Integer, and this class puts no limit on its values.
     */
    protected Integer type;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getRoleid()
    {
        return roleid;
    }

    public void setRoleid(Integer roleid)
    {
        this.roleid = roleid;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

}
