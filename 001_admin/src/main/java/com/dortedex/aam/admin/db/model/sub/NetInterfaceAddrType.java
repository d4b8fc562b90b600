/*
 * A concrete type for NetInterfaceAddrTypeBase with no additions.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrTypeBase;

public class NetInterfaceAddrType extends NetInterfaceAddrTypeBase {
}
