/*
 * Declares no members; it only subclasses AamZoneBindBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamZoneBindBase;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamZoneBind extends AamZoneBindBase {
}
