/*
 * Mutable bean for the global proxy setting: an access type from the shared NetEProxyAccess enum
 * plus host and port, exchanged through plain getters and setters.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import cz.nn.netspeaker.common.gen.enums.NetEProxyAccess;

public class GSProxyJson {

	private NetEProxyAccess accessType;

	private String host;

	/**
	 * Boxed Integer, so a request that omits the port leaves null rather than 0.
	 */
	private Integer port;

	public NetEProxyAccess getAccessType() {
		return accessType;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}

	public void setAccessType(NetEProxyAccess accessType) {
		this.accessType = accessType;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

}
