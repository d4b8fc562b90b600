/*
 * Declares no members; it only subclasses DbItfInstancesBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfInstancesBase;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DbItfInstances extends DbItfInstancesBase {
}
