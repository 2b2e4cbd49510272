/*
 * Holds one law item record as plain mutable fields, filled either through the full constructor or
 * through the setters one by one; the no-argument constructor leaves ints at 0 and strings null.
 */
package cn.com.pelrara.publicinspect.law;

public final class LawItem {

	// 法规条款编号
	private int lawItemId;
	
	// 法规分类编号
	private int lawTypeId;
	
	// 法规条款名称
	private String title;
	
	// 法规条款URL
	private String url;
	
	// 法规条款本地文件名
	private String fileName;
	
	// 法规条款版本
	private String version;
	
	// 法规条款更新时间
	private String updateTime;
	
	// 法规条款备注
	private String remark;
	
	// 分类顺序
	private int sortOrder;
	
	public final int getLawItemId() {
		return lawItemId;
	}
	
	public final void setLawItemId(int lawItemId) {
		this.lawItemId = lawItemId;
	}
	
	public final int getLawTypeId() {
		return lawTypeId;
	}
	
	public final void setLawTypeId(int lawTypeId) {
		this.lawTypeId = lawTypeId;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final String getFileName() {
		return fileName;
	}
	
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getVersion() {
		return version;
	}
	
	public final void setVersion(String version) {
		this.version = version;
	}
	
	public final String getUpdateTime() {
		return updateTime;
	}
	
	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public final String getRemark() {
		return remark;
	}
	
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	
	public final int getSortOrder() {
		return sortOrder;
	}
	
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	
	/**
	 * 无参构造方法
	 */
	public LawItem(){
		
	}
	
	/**
	 * 带参构造方法
	 * 
	 * @param lawItemId	法规条款编号
	 * @param lawTypeId	法规分类编号
	 * @param title		法规条款名称
	 * @param url		法规条款URL
	 * @param fileName	法规条款本地文件名
	 * @param version	法规条款版本
	 * @param updateTime 法规条款更新时间
	 * @param remark	备注
	 * @param sortOrder 法规条款排序
	 */
	public LawItem(int lawItemId, int lawTypeId, String title, String url, String fileName,
			 String version, String updateTime,String remark, int sortOrder) {
		super();
		this.lawItemId = lawItemId;
		this.lawTypeId = lawTypeId;
		this.title = title;
		this.url = url;
		this.fileName = fileName;
		this.version = version;
		this.updateTime = updateTime;
		this.remark = remark;
		this.sortOrder = sortOrder;
	}
	
	
	/**
	 * Two items are equal when both are LawItem objects with the same lawItemId, whatever their
	 * titles, URLs or versions; for example two items with id 12 but different titles are equal,
	 * and null is never equal.
	 */
	@Override
	public final boolean equals(Object o) {
		if(o == null)
			return false;
		if(o == this)
			return true;
		if(o instanceof LawItem && lawItemId == ((LawItem)o).lawItemId)
			return true;
		return false;
	}
	
	/**
	 * Hashes the decimal text of the id, so equal ids always give equal hashes as equals requires;
	 * for id 7 this is the hash of the string "7", which is 55.
	 */
	@Override
	public final int hashCode() {
		return (lawItemId + "").hashCode();
	}
	
	@Override
	public final String toString() {
		// Shows only the two ids, for example [LawItem]:[lawItemID]:3[lawTypeID]:1 for item 3 of
		// type 1.
		return "[LawItem]:" + "[lawItemID]:"+lawItemId+"[lawTypeID]:"+lawTypeId;
	}
}
