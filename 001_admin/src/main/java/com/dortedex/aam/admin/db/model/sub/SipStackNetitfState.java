/*
 * Adds nothing. Through callSuper, toString shows the state fields of the base class.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackNetitfStateBase;

import lombok.ToString;

@ToString(callSuper = true)
public class SipStackNetitfState extends SipStackNetitfStateBase {
}
