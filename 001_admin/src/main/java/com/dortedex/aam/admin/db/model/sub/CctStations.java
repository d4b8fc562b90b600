/*
 * Station row that is linked to its CctUsers entry through the userid column on this row.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.CctStationsBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CctStations extends CctStationsBase{

    @Assoc(fkHere = "userid=id")
    private CctUsers cctUser;
}
