/*
 * Holds one work-guide category row parsed from the type list response: its main and sub type IDs
 * and names plus the TID value. The list loaders read the last item's main or sub type ID as the
 * next page cursor. The process list screen receives an instance as the Serializable intent extra
 * "WorkGuideTypeBO".
 */
package cn.com.pelrara.publicinspect.workguide;

import java.io.Serializable;

public final class WorkGuideType implements Serializable {
    private int mainTypeId;

    private String mainTypeName;

    /**
     * Also sent as the subTypeID filter when the process list for this category is requested.
     */
    private int subTypeId;

    private String subTypeName;

    private int typeId = 0;

    public final int getMainTypeId() {
        return mainTypeId;
    }

    public final void setMainTypeId(int mainTypeId) {
        this.mainTypeId = mainTypeId;
    }

    public final String getMainTypeName() {
        return mainTypeName;
    }

    public final void setMainTypeName(String mainTypeName) {
        this.mainTypeName = mainTypeName;
    }

    public final int getSubTypeId() {
        return subTypeId;
    }

    public final void setSubTypeId(int subTypeId) {
        this.subTypeId = subTypeId;
    }

    public final String getSubTypeName() {
        return subTypeName;
    }

    public final void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
