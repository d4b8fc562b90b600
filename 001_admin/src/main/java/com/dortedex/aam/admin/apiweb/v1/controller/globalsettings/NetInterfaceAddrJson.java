/*
 * Describes one network interface address for JSON: its own id, the id of the owning node, the
 * interface name and the IP address as text. GlobalSettingsIFController returns lists of these.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public class NetInterfaceAddrJson {

	private Integer netInterfaceAddrId;

	/**
	 * Boxed, so an address reported without a node can carry null here.
	 */
	private Integer nodeId;

	private String netInterfaceName;

	/**
	 * Kept as a plain string; nothing in this class checks its format.
	 */
	private String ipAddress;

	public Integer getNetInterfaceAddrId() {
		return netInterfaceAddrId;
	}

	public Integer getNodeId() {
		return nodeId;
	}

	public String getNetInterfaceName() {
		return netInterfaceName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setNetInterfaceAddrId(Integer netInterfaceAddrId) {
		this.netInterfaceAddrId = netInterfaceAddrId;
	}

	public void setNodeId(Integer nodeId) {
		this.nodeId = nodeId;
	}

	public void setNetInterfaceName(String netInterfaceName) {
		this.netInterfaceName = netInterfaceName;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

}
