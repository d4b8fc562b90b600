/*
 * No fields are added to CctPortTypesBase, so the fluent Lombok annotations produce no accessors
 * here.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.CctPortTypesBase;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(fluent = true)
public class CctPortTypes extends CctPortTypesBase {
}
