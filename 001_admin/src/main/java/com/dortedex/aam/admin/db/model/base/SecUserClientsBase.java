/*
 * Mutable record with an IDENTITY @Id and three String fields, each stored and returned exactly as
 * passed.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class SecUserClientsBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected String login;

    protected String name;

    /**
     * The setter applies no transformation to password, so whatever text is given is what
     * getPassword returns.
     */
    protected String password;

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setLogin(String value) {
        this.login = value;
    }

    public String getLogin() {
        return login;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getPassword() {
        return password;
    }

}
