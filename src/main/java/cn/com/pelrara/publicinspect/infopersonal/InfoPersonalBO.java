/*
 * Serializable record of one user's personal details: name, phone, certificate number, invite
 * code, bound social accounts with their auth codes, and point figures. It only stores values
 * through getters and setters and does no checking or conversion.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import java.io.Serializable;

/**
 * 个人信息（姓名、电话、绑定的微信/微博账号和积分），由InfoPersonalDAO保存和读取
 */
public class InfoPersonalBO implements Serializable {

	/**
	 * Kept fixed so that an instance serialized earlier can still be read back, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id; // 数据标识
	/**
	 * These four strings start empty, while the account fields below start null, so a fresh object
	 * returns empty text for identity data but null for unbound accounts.
	 */
	private String name = ""; // 姓名
	private String telPhone = ""; // 手机号码
	private String certificateNo = ""; // 身份证号
	private String inviteCode = ""; // 邀请码
	/**
	 * Each account id is paired with its own auth code field, and the two are set separately, so
	 * one can be present without the other.
	 */
	private String weiXinNum; // 微信号
	private String weiXinCode; // 微信授权码
	private String weiBoSinaNum; // 新浪微博账号
	private String weiBoSinaCode; // 新浪微博授权码
	private String weiBoTencentNum; // 腾讯微博账号
	private String weiBoTencentCode; // 腾讯微博授权码
	private String weiBoSohuNum; // 搜狐微博账号
	private String weiBoSohuCode; // 搜狐微博授权码
	/**
	 * The four point figures are plain ints that start at 0, and nothing here keeps them
	 * consistent with each other.
	 */
	private int mark; // 累计积分
	private int ranking; // 排名
	private int curMark; // 当前积分
	private int excMark; // 已兑换积分

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Setters store the argument as given, null included, so the empty default lasts only until a
	 * setter replaces it.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getWeiXinNum() {
		return weiXinNum;
	}

	public void setWeiXinNum(String weiXinNum) {
		this.weiXinNum = weiXinNum;
	}

	public String getWeiXinCode() {
		return weiXinCode;
	}

	public void setWeiXinCode(String weiXinCode) {
		this.weiXinCode = weiXinCode;
	}

	public String getWeiBoSinaNum() {
		return weiBoSinaNum;
	}

	public void setWeiBoSinaNum(String weiBoSinaNum) {
		this.weiBoSinaNum = weiBoSinaNum;
	}

	public String getWeiBoSinaCode() {
		return weiBoSinaCode;
	}

	public void setWeiBoSinaCode(String weiBoSinaCode) {
		this.weiBoSinaCode = weiBoSinaCode;
	}

	public String getWeiBoTencentNum() {
		return weiBoTencentNum;
	}

	public void setWeiBoTencentNum(String weiBoTencentNum) {
		this.weiBoTencentNum = weiBoTencentNum;
	}

	public String getWeiBoTencentCode() {
		return weiBoTencentCode;
	}

	public void setWeiBoTencentCode(String weiBoTencentCode) {
		this.weiBoTencentCode = weiBoTencentCode;
	}

	public String getWeiBoSohuNum() {
		return weiBoSohuNum;
	}

	public void setWeiBoSohuNum(String weiBoSohuNum) {
		this.weiBoSohuNum = weiBoSohuNum;
	}

	public String getWeiBoSohuCode() {
		return weiBoSohuCode;
	}

	public void setWeiBoSohuCode(String weiBoSohuCode) {
		this.weiBoSohuCode = weiBoSohuCode;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getCurMark() {
		return curMark;
	}

	public void setCurMark(int curMark) {
		this.curMark = curMark;
	}

	public int getExcMark() {
		return excMark;
	}

	public void setExcMark(int excMark) {
		this.excMark = excMark;
	}
}
