/*
 * Declares node and interface settings operations: listing nodes, assigning and unassigning a
 * network interface to a node by ids, listing interface addresses for a node, and reading and
 * replacing the MCastRangeJson setting.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.MCastRangeJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NetInterfaceAddrJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NodeInfoJson;

import java.util.List;

public interface GlobalSettingsIFService {
    List<NodeInfoJson> getNodes();

    void assignInterface(int nodeUuid, int networkInterfaceId);

    void unassignInterface(int nodeUuid, int networkInterfaceId);

    List<NetInterfaceAddrJson> getNetInterfaceAddrs(Integer nodeUuid);

    MCastRangeJson getMCastRange();

    void setMCastRange(MCastRangeJson range);
}
