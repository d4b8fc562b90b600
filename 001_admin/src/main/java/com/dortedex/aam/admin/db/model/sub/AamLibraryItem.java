/*
 * Library item model with a reference back to its AamLibrary, linked through @Assoc on libraryid,
 * which is the column AamLibrary.libraryItems uses.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamLibraryItemBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamLibraryItem extends AamLibraryItemBase {

    @Assoc(fkHere = "libraryid=id")
    private AamLibrary aamLibrary;


}
