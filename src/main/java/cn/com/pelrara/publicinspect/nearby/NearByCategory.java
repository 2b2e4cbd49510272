/*
 * Holds one row of the nearby list: a name, an icon resource id and a list of subtypes.
 * NearByFragment fills it, and NearByListAdapter reads the subtypes as NearBySubtype objects, one
 * per label slot.
 */
package cn.com.pelrara.publicinspect.nearby;

import java.util.List;

public final class NearByCategory {

    final NearByFragment fragment;

    private String name;

    private int iconRes;

    private List subtypes;

    public NearByCategory(NearByFragment fragment) {
        this.fragment = fragment;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final List getSubtypes() {
        return subtypes;
    }

    public final void setSubtypes(List subtypes) {
        this.subtypes = subtypes;
    }

}
