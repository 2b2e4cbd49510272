/*
 * Serializable holder for one unit telephone row, filled from the UN, ID, TEL and ADDRESS elements
 * by UnitTelApi.
 */
package cn.com.pelrara.publicinspect.unittellist;

import java.io.Serializable;

public final class UnitTelBean implements Serializable {

	private String unit;
	/**
	 * Kept as text, but SearchTaskCallback parses the last row's id as an int to get the next
	 * page's startId.
	 */
	private String id;
	private String address;
	private String tel;

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String newunit) {
		unit = newunit;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String newid) {
		id = newid;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String newaddress) {
		address = newaddress;
	}

	public final String getTel() {
		return tel;
	}

	public final void setTel(String newtel) {
		tel = newtel;
	}
}
