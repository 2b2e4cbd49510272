/*
 * Action kinds whose toString returns a fixed label; ContactActionHandler compares item content
 * against these labels, ignoring case.
 */
package cn.com.pelrara.publicinspect.generalsearch;

public enum ActionType
{

    URL("url"), 
    MSG("MSG"), 
    DIAL("dial");

    private ActionType(String value)
    {
        label = "";
        label = value;
    }

    @Override
    public final String toString()
    {
        return label;
    }

    private String label;
}
