/*
 * Mutable user record keyed by an identity id, holding login, name, email, language, an owner
 * reference, a default role id and two stored password hashes. The fields are protected so
 * subclasses can use them directly; every getter and setter just reads or writes its field without
 * checks.
 */
package cz.nn.common.spring.web.security.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class SecUsersBase
{
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected String name;
    /**
     * ownerType and ownerId are separate nullable Integers; nothing here ties one to the other, so
     * either may be set alone.
     */
    protected Integer ownerType;
    protected Integer ownerId;
    protected String login;
    /**
     * verified and initialized are primitive booleans, unlike the Boolean flags of WebUserJson, so
     * they default to false and can never be null.
     */
    protected boolean verified;
    protected boolean initialized;
    protected Integer defaultroleid;
    /**
     * digesthash and bcrypthash are two separate stored hash strings, and setting one leaves the
     * other unchanged.
     */
    protected String digesthash;
    protected String bcrypthash;
    /**
     * externalid is a free string with no format check in this class.
     */
    protected String externalid;
    protected String email;
    protected String language;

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

    public Integer getOwnerType()
    {
        return ownerType;
    }

    public void setOwnerType(Integer ownerType)
    {
        this.ownerType = ownerType;
    }

    public Integer getOwnerId()
    {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId)
    {
        this.ownerId = ownerId;
    }

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void setInitialized(boolean initialized)
    {
        this.initialized = initialized;
    }

    public Integer getDefaultroleid()
    {
        return defaultroleid;
    }

    public void setDefaultroleid(Integer defaultroleid)
    {
        this.defaultroleid = defaultroleid;
    }

    public String getDigesthash()
    {
        return digesthash;
    }

    public void setDigesthash(String digesthash)
    {
        this.digesthash = digesthash;
    }

    public String getBcrypthash()
    {
        return bcrypthash;
    }

    public void setBcrypthash(String bcrypthash)
    {
        this.bcrypthash = bcrypthash;
    }

    public String getExternalid()
    {
        return externalid;
    }

    public void setExternalid(String externalid)
    {
        this.externalid = externalid;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

}
