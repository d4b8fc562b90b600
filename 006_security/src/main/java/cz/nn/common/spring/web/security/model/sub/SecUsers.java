/*
 * User model that adds the user's role-map rows, the link used to find which roles a user holds.
 */
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.common.spring.web.security.model.base.SecUsersBase;
import cz.nn.nnmapper.Assoc;

import java.util.List;

public class SecUsers extends SecUsersBase
{
    /**
     * Rows are matched by their srcid column against this user's id, so the key lives in
     * SecRoleMaps.
     */
    @Assoc(fkThere = "srcid=id")
    private List<SecRoleMaps>   secRoleMaps;

    public List<SecRoleMaps> getSecRoleMaps()
    {
        return secRoleMaps;
    }

    public void setSecRoleMaps(List<SecRoleMaps> secRoleMaps)
    {
        this.secRoleMaps = secRoleMaps;
    }

}
