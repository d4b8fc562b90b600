/*
 * Contract for the RTP media interface that a virtual port uses on a given node: set, read or
 * delete it, and list the interfaces that node offers.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpInterfaceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.NodeIfaceJson;

import java.util.List;

public interface VirtualPortInterfaceService {

    void setRtpInterface(Integer virtualPortId, String nodeId, MediaRtpInterfaceJson mediaRtpInterface);

    void deleteRtpInterface(Integer virtualPortId, String nodeId);

    MediaRtpInterfaceJson getRtpInterface(Integer virtualPortId, String nodeId);

    List<NodeIfaceJson> getNodesIface(Integer virtualPortId, String nodeId);

}
