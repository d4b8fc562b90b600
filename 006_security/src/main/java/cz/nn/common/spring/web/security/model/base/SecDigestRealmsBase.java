/*
 * Mutable record of an id and a realm string; the id carries the mapper's identity Id annotation,
 * and both fields are protected for subclasses.
 */
package cz.nn.common.spring.web.security.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class SecDigestRealmsBase
{
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String realm;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getRealm()
    {
        return realm;
    }

    public void setRealm(String realm)
    {
        this.realm = realm;
    }

}
