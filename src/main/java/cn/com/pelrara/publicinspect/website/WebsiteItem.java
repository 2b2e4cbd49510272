/*
 * Serializable record of one website link: server ID, row number, title and URL, filled from a
 * parsed row.
 */
package cn.com.pelrara.publicinspect.website;

import java.io.Serializable;

/**
 * 网站列表条目
 * 
 */
public final class WebsiteItem implements Serializable {
	/**
	 * The ID also serves as the paging cursor for the next list request.
	 */
	private int id;
	private int rowNo;
	private String title;
	private String url;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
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

	public final void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}
}
