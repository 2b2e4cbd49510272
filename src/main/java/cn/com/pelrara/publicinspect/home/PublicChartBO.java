/*
 * Immutable value for one chart point: the report and reply counts of one report type in one
 * month.
 */
package cn.com.pelrara.publicinspect.home;

/**
 * 一种上报类型（typeID，0为所有类型）一个月的上报数和回复数，由getReportNum按月统计
 */
public class PublicChartBO {
	private final int month;
	private final int num;
	private final int replyNum;
	private final int typeID;

	/**
	 * All four values are fixed at construction; typeID 0 stands for all types together.
	 */
	public PublicChartBO(int month, int num, int replyNum, int typeID) {
		this.month = month;
		this.num = num;
		this.replyNum = replyNum;
		this.typeID = typeID;
	}

	public int getMonth() {
		return month;
	}

	public int getNum() {
		return num;
	}

	public int getReplyNum() {
		return replyNum;
	}
}
