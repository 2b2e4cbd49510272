/*
 * Holds one process's fields as strings plus an integer ID. The fields are package-private, so the
 * parser in this package fills them directly, and other packages read them only through the
 * getters. Missing values arrive as "" or 0, and being Serializable lets a record go into an
 * Intent extra.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import java.io.Serializable;

/**
 * 办事流程：名称和办理对象、条件、依据、材料、窗口及网上办理流程、时限、收费、窗口和监督电话，
 * 由ConductListLoadCallback从工作指引流程（getWorkProcessList/getWorkProcessDetail）的行中读出
 */
public class ConductProcessBO implements Serializable {
	/** 流程编号，详细请求带它，列表分页以最后一行的编号为起点 */
	int id;
	/**
	 * Read from the row's WN column.
	 */
	String name;
	String conductObj;
	String conductCondition;
	String conductEvidence;
	String conductNeedMaterial;
	String winConductProcess;
	String netConductProcess;
	String legalTimeLimit;
	String promiseTimeLimit;
	String feeStandard;
	String conductWin;
	String inspectTel;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getConductObj() {
		return conductObj;
	}

	public String getConductCondition() {
		return conductCondition;
	}

	public String getConductEvidence() {
		return conductEvidence;
	}

	public String getConductNeedMaterial() {
		return conductNeedMaterial;
	}

	public String getWinConductProcess() {
		return winConductProcess;
	}

	public String getNetConductProcess() {
		return netConductProcess;
	}

	public String getLegalTimeLimit() {
		return legalTimeLimit;
	}

	public String getPromiseTimeLimit() {
		return promiseTimeLimit;
	}

	public String getFeeStandard() {
		return feeStandard;
	}

	public String getConductWin() {
		return conductWin;
	}

	public String getInspectTel() {
		return inspectTel;
	}
}
