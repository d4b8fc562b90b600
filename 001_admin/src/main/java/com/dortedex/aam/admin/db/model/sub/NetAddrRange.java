/*
 * A concrete type for NetAddrRangeBase that adds no members.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetAddrRangeBase;

public class NetAddrRange extends NetAddrRangeBase {

}
