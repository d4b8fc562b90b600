/*
 * Holds one flattened network interface record: the id of the address entry, the node's id and
 * name, the interface name and its IP address. All five values are plain mutable fields with
 * getters and setters and no checks.
 */
package com.dortedex.aam.admin.service.telephony;

public class NetInterfaceFlatJson {

    /**
     * This is the id of the interface address entry, which is separate from nodeId.
     */
    private Integer netInterfaceAddrId;
    /**
     * The node's id and name are copied into every record and not held as a nested object, so
     * records of the same node repeat both values.
     */
    private Integer nodeId;
    private String nodeName;
    /**
     * The interface name is stored as given, and this class does not check it against the node.
     */
    private String itfName;
    /**
     * The IP address is kept as a String that is never parsed, so any text, null included, is
     * accepted.
     */
    private String ipAddress;

    public Integer getNetInterfaceAddrId() {
        return netInterfaceAddrId;
    }

    public Integer getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getItfName() {
        return itfName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setNetInterfaceAddrId(final Integer netInterfaceAddrId) {
        this.netInterfaceAddrId = netInterfaceAddrId;
    }

    public void setNodeId(final Integer nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(final String nodeName) {
        this.nodeName = nodeName;
    }

    public void setItfName(final String itfName) {
        this.itfName = itfName;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
