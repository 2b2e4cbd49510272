/*
 * Plain holder for one advice entry from the weather XML. WeatherXmlHandler fills it, and it
 * exposes setters only.
 */
package cn.com.pelrara.publicinspect.service;

public final class WeatherTip {
    private String title;
    /**
     * Filled from the element named zs.
     */
    private String index;
    /**
     * Filled from the element named tipt.
     */
    private String tipType;
    /**
     * Filled from the des element, whose closing tag adds the tip to the handler's list.
     */
    private String description;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setIndex(String index) {
        this.index = index;
    }

    public final void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
