/*
 * Mutable role record with an identity id, a name and an isdefault flag, matching the fields of
 * RoleJson one to one, with protected fields for subclasses.
 */
package cz.nn.common.spring.web.security.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class SecRolesBase
{
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String name;
    /**
     * The isdefault flag is a Boolean object and may be null.
     */
    protected Boolean isdefault;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Boolean getIsdefault()
    {
        return isdefault;
    }

    public void setIsdefault(Boolean isdefault)
    {
        this.isdefault = isdefault;
    }

}
