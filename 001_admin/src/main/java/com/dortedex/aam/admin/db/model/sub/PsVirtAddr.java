/*
 * Adds no members. Its state comes from PsVirtAddrBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.PsVirtAddrBase;

public class PsVirtAddr extends PsVirtAddrBase {
}
