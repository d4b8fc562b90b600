/*
 * An empty subclass. Its fields all come from NetInterfaceBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceBase;

public class NetInterface extends NetInterfaceBase {

}
