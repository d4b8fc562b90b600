/*
 * User row that links one CctStations (userid held on the station) and one CctRoutersNumber
 * (destId held on that row).
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.CctUsersBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CctUsers extends CctUsersBase{

    @Assoc(fkThere = "userid=id")
    private CctStations cctStation;
    @Assoc(fkThere = "destId=id")
    private CctRoutersNumber cctRouterNumber;

}
