/*
 * Router row with one CctProperties link, keyed on the properties side (outdestId=id).
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.CctRoutersBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CctRouters extends CctRoutersBase {

    @Assoc(fkThere = "outdestId=id")
    private CctProperties cctProperties;

}
