/*
 * Mutable bean naming a node by id and name and linking it to a network interface address through
 * that address record's id.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public class NodeInfoJson {

	private Integer id;

	private String name;

	/**
	 * Holds only the id of the address record, not the address text; null when unset.
	 */
	private Integer netInterfaceAddrId;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getNetInterfaceAddrId() {
		return netInterfaceAddrId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetInterfaceAddrId(Integer netInterfaceAddrId) {
		this.netInterfaceAddrId = netInterfaceAddrId;
	}

}
