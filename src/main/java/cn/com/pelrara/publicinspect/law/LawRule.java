/*
 * Holds one law rule for display: id, content, name, update date and read flag, plus a match count
 * and tree display state (level, visible, checked, expanded). The six-argument constructor sets
 * only the first group and the count, so the tree fields start false with level 0 until their
 * setters run. Once markRead runs, no member here sets the read flag back to false.
 */
package cn.com.pelrara.publicinspect.law;

import java.io.Serializable;

public final class LawRule implements Serializable {
	private String lawId;// 法律ID
	private String content;// 法规内容
	private String name;// 法规名称
	private String date;// 更新时间
	private boolean read;// 已读/未读
	private int count;
	private boolean visible;
	private boolean checked;
	private int level;
	private boolean expanded;

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public LawRule() {

	}

	public LawRule(String id, String content, String name, String date,
			boolean isread, int matchItemsCount) {
		this.lawId = id;
		this.content = content;
		this.name = name;
		this.date = date;
		this.read = isread;
		this.count = matchItemsCount;
	}

	public final String getContent() {
		return content;
	}

	public final void setLawId(String lawId) {
		this.lawId = lawId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getLawId() {
		return lawId;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	/**
	 * 标记已读
	 */
	public final void markRead() {
		this.read = true;
	}

	/**
	 * Equality needs the same lawId, with two null ids counting as the same, and the same read
	 * flag; a read rule with id "5" differs from an unread one with id "5", though both share one
	 * hash code.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		if (o instanceof LawRule) {
			return ((lawId == null ? ((LawRule) o).lawId == null : lawId.equals(((LawRule) o).lawId))
					&& (read == ((LawRule) o).read));
		}
		return false;
	}

	/**
	 * Uses only lawId, which keeps equal rules on equal hashes; string concatenation turns a null
	 * id into the text null, so null ids hash without failing.
	 */
	@Override
	public final int hashCode() {
		return (lawId + "").hashCode();
	}

	/**
	 * Returns the name alone, which is null if no name was set.
	 */
	@Override
	public final String toString() {
		return name;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
}
