/*
 * Adds no members. Through callSuper, toString prints the fields of SipStackNetifAccountStateBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackNetifAccountStateBase;

import lombok.ToString;

@ToString(callSuper = true)
public class SipStackNetifAccountState extends SipStackNetifAccountStateBase {
}
