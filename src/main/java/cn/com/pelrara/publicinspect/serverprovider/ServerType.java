/*
 * Serializable record for one server entry: id, name, type, address and status, each with a plain
 * getter and setter, filled and read by the server list pages.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import java.io.Serializable;

public final class ServerType implements Serializable {

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private int serverId;
	private String serverName;
	private int type;
	private String address;
	/**
	 * Status starts at 0 until a setter or deserialization changes it.
	 */
	private int status = 0;
}
