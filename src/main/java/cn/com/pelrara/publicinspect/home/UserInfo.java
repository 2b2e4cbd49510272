/*
 * Carries one user's profile and ranking data between UserDao and the ranking screens.
 * UserDao.queryUserList assigns the public fields directly from table columns. fetchUserList sets
 * totalScore on the first element of its list. PersonalScoreTask reads rank and points from the
 * first element, and UserListLoadTask reads totalScore. Being Serializable, every non-transient
 * field travels with the object when it is serialized, the private ones included.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.Serializable;

/**
 * 用户接口传回参数业务对象
 */
public final class UserInfo implements Serializable {
	/**
	 * Fields userId to remark match UserDao.COLUMNS one to one and are assigned by field access
	 * there, not through the setters.
	 */
	public int userId; // 用戶ID
	public String userName;// 用戶名稱
	public String gender;// 用戶性別
	public String password;// 用戶密碼
	public String cellPhone;// 用戶電話
	public String lastLoginTime;// 上次登錄時間
	public String clientVersion;// 用戶端版本號
	public int mark;// 用戶的總積分
	public int grade;// 用戶等級
	public String imei;// 用戶的imei
	public String headImg;// 用戶頭像
	public String createTime;// 用戶建立時間
	public String remark;// 備注

	/**
	 * Set by UserDao.fetchUserList on the first list element only, from the response's errorDesc;
	 * UserListLoadTask shows it as the list total.
	 */
	public int totalScore;// 總分
	/**
	 * rank and points make up the personal message built in PersonalScoreTask, for example "rank
	 * 3, 120 points".
	 */
	public int rank;// 排名
	/**
	 * The private counters start at 0, so any that are never set read back as zero.
	 */
	private int points = 0;// 积分
	private int sortOrder = 0;// 排序号
	private int cardCount = 0;// 发卡数
	private int bonus = 0;//红包数
	private int score = 0;//分数
	private int rankChange = 0;//排名变化情况
	private int vote = 0;//已投票
	private String detail;
	private String address;
	private String nickname;

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getRankChange() {
		return rankChange;
	}

	public final void setRankChange(int rankChange) {
		this.rankChange = rankChange;
	}

	public final int getVote() {
		return vote;
	}

	public final void setVote(int vote) {
		this.vote = vote;
	}

	private int level;

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getCellPhone() {
		return cellPhone;
	}

	public final void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public final void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public final int getMark() {
		return mark;
	}

	public final void setMark(int mark) {
		this.mark = mark;
	}

	public final void setGrade(int grade) {
		this.grade = grade;
	}

	public final String getHeadImg() {
		return headImg;
	}

	public final void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	private int curMark;// 当前可用积分
	private String certificateNo;// 证件号

	public final int getCurMark() {
		return curMark;
	}

	public final void setCurMark(int curMark) {
		this.curMark = curMark;
	}

	public final void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public final String getCertificateNo() {
		return certificateNo;
	}

	public final int getTotalScore() {
		return totalScore;
	}

	public final void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final int getPoints() {
		return points;
	}

	public final void setPoints(int points) {
		this.points = points;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}

	public final int getCardCount() {
		return cardCount;
	}

	public final void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public final int getBonus() {
		return bonus;
	}

}
