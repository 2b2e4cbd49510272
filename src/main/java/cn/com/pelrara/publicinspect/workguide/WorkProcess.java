/*
 * One work process parsed from a list or detail response row: its main and sub type IDs and names,
 * its ID, name and content. It is Serializable so the process list screen can pass the tapped item
 * to the detail screen as the "WorkProcessBO" extra. The type fields are write-only here; only ID,
 * name and content can be read back.
 */
package cn.com.pelrara.publicinspect.workguide;

import java.io.Serializable;

/**
 * 工作流程业务类
 */
public final class WorkProcess implements Serializable {

    /**
     * 大类编号
     */
    private int mainTypeId;

    /**
     * 大类名称
     */
    private String mainTypeName;

    /**
     * 小类别编号
     */
    private int subTypeId;

    /**
     * 小类别名称
     */
    private String subTypeName;

    /**
     * 流程编号
     */
    private int id;

    /**
     * 流程内容
     */
    private String content;

    /**
     * 流程名称
     */
    private String name;

    public final void setMainTypeId(int mainTypeId) {
        this.mainTypeId = mainTypeId;
    }

    public final void setMainTypeName(String mainTypeName) {
        this.mainTypeName = mainTypeName;
    }

    public final void setSubTypeId(int subTypeId) {
        this.subTypeId = subTypeId;
    }

    public final void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    /**
     * The ID is the key for the detail request and, for the last item in the list, the startID of
     * the next list page.
     */
    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
