/*
 * Contract for saving, loading and deleting SipStackRemoteServers records by id and for listing
 * all of them.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackRemoteServers;

import java.util.List;

public interface SipStackRemoteServersDao {

    void save(SipStackRemoteServers server);

    SipStackRemoteServers load(Integer serverId);

    void delete(int serverId);

    List<SipStackRemoteServers> getSipStackRemoteServers();
}
