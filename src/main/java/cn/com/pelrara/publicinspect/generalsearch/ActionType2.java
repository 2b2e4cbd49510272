package cn.com.pelrara.publicinspect.generalsearch;

/**
 * 搜索项动作类型
 *
 */
public enum ActionType2 {
    URL("url"), MSG("MSG"), DIAL("dial");

    private String label = "";

    ActionType2(String name) {
        this.label = name;
    }

    @Override
    public String toString() {
        // Returns the label, which ListSearchListener compares with case ignored.
        return label;
    }
};
