/*
 * Holds one step of a case's process history, built empty by CaseProcessDAO.parseXML and filled
 * through the setters from one "row" element of the server's reply. Fields the reply leaves out
 * keep their defaults: 0 for the ints and null for the strings.
 */
package cn.com.pelrara.publicinspect.mycase;

public class CaseProcessBo {
	
	/**
	 * 流程定义ID
	 */
	private int actId;
	
	/**
	 * 流程定义名称
	 */
	private String actDefName;
	
	/**
	 * 事件ID
	 */
	private int recId;
	
	/**
	 * 接收人/部门名称
	 */
	private String unitName;
	
	/**
	 * 发送时间
	 */
	private String createTime;
	
	/**
	 * Taken from the PREACTOPINION element, and stays null when that element is absent or empty.
	 */
	private String preActOpinion;

	/**
	 * Used by the parser, which sets each field afterwards only when its element carries text.
	 */
	public CaseProcessBo() {
		super();
	}

	public CaseProcessBo(int actId, String actDefName, int recId,
			String unitName, String createTime, String preActOpinion) {
		super();
		this.actId = actId;
		this.actDefName = actDefName;
		this.recId = recId;
		this.unitName = unitName;
		this.createTime = createTime;
		this.preActOpinion = preActOpinion;
	}

	public int getActId() {
		return actId;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public String getActDefName() {
		return actDefName;
	}

	public void setActDefName(String actDefName) {
		this.actDefName = actDefName;
	}

	public int getRecId() {
		return recId;
	}

	public void setRecId(int recId) {
		this.recId = recId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPreActOpinion() {
		return preActOpinion;
	}

	public void setPreActOpinion(String preActOpinion) {
		this.preActOpinion = preActOpinion;
	}

	@Override
	public String toString() {
		// createTime is printed as the raw string the server sent, since it is never parsed into a
		// date.
		return "CaseProcessBo [actId=" + actId + ", actDefName=" + actDefName
				+ ", recId=" + recId + ", unitName=" + unitName
				+ ", createTime=" + createTime + ", preActOpinion="
				+ preActOpinion + "]";
	}

	
	
}
