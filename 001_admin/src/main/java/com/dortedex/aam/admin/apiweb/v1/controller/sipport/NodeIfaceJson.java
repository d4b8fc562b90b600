/*
 * Pairs a node, given by id and name, with the network interfaces it offers and the id of the
 * selected one. selectedInterfaceId is a separate Integer, so it may be null or name an id not
 * present in netInterfaces; nothing here compares the two.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import java.util.List;

public class NodeIfaceJson {
    private Integer nodeId;
    private String nodeName;
    private Integer selectedInterfaceId;
    /**
     * The setter stores the list reference and the getter returns that same reference, so changes
     * made through either show in the other.
     */
    private List<NetInterfaceJson> netInterfaces;

    public Integer getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public Integer getSelectedInterfaceId() {
        return selectedInterfaceId;
    }

    public List<NetInterfaceJson> getNetInterfaces() {
        return netInterfaces;
    }

    public void setNodeId(final Integer nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(final String nodeName) {
        this.nodeName = nodeName;
    }

    public void setSelectedInterfaceId(final Integer selectedInterfaceId) {
        this.selectedInterfaceId = selectedInterfaceId;
    }

    public void setNetInterfaces(final List<NetInterfaceJson> netInterfaces) {
        this.netInterfaces = netInterfaces;
    }

}
