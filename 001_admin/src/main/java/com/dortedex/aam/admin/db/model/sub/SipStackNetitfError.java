/*
 * An empty subclass. Its toString includes the fields of SipStackNetitfErrorBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackNetitfErrorBase;

import lombok.ToString;

@ToString(callSuper = true)
public class SipStackNetitfError extends SipStackNetitfErrorBase {
}
