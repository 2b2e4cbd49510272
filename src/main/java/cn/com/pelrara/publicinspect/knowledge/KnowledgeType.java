/*
 * Plain serializable bean for one knowledge-base row. The same class holds a category (id and
 * name) and an article (title, time, author and content), and every field stays null until a
 * setter fills it.
 */
package cn.com.pelrara.publicinspect.knowledge;

import java.io.Serializable;

/**
 * 知识库条目: 类别(编号、名称)与知识(标题、时间、作者、HTML内容)
 */
public class KnowledgeType implements Serializable {

	/**
	 * Kept fixed so that serialized items stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String typeId;

	private String typeName;

	private String title;

	private String time;

	private String author;

	private String content;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
