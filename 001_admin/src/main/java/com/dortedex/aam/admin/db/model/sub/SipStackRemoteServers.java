/*
 * Adds no members. Through callSuper, toString prints the fields of the base class.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackRemoteServersBase;

import lombok.ToString;

@ToString(callSuper = true)
public class SipStackRemoteServers extends SipStackRemoteServersBase {
}
