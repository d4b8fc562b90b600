/*
 * Opening-hours row that holds its DbItfOpeningHoursItems, linked by openinghoursid on each item;
 * the list starts empty and non-null.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfOpeningHoursBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
public class DbItfOpeningHours extends DbItfOpeningHoursBase {

    @Assoc(fkThere = "openinghoursid=id")
    private List<DbItfOpeningHoursItems> items = new ArrayList<>();
}
