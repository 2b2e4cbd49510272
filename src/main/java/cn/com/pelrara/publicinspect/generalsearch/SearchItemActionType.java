/*
 * Action labels for search items. ListSearchListener compares them case-insensitively through
 * toString, so "msg" also matches MSG.
 */
package cn.com.pelrara.publicinspect.generalsearch;

/**
 * 搜索项动作类型
 *
 */
public enum SearchItemActionType {
    URL("url"), MSG("MSG"), DIAL("dial");

    private String label = "";

    SearchItemActionType(String name) {
        this.label = name;
    }

    @Override
    public String toString() {
        return label;
    }
};
