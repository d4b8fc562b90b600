/*
 * Adds nothing to NetInterfaceAddrAssignBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrAssignBase;

public class NetInterfaceAddrAssign extends NetInterfaceAddrAssignBase {

}
