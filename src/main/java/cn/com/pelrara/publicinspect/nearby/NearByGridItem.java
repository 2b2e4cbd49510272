/*
 * Data for one grid shortcut: a title, an icon resource id and the URL opened when the shortcut is
 * tapped. NearByFragment fills it, and NearByGridAdapter reads it to draw a cell and set up its
 * tap action.
 */
package cn.com.pelrara.publicinspect.nearby;

public final class NearByGridItem {

    final NearByFragment fragment;

    private String title;

    private int iconRes;

    private String url;

    public NearByGridItem(NearByFragment fragment) {
        this.fragment = fragment;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

}
