/*
 * One labelled subtype inside a NearByCategory. NearByFragment sets the parent link when it builds
 * the list, and NearByListAdapter reads only the name.
 */
package cn.com.pelrara.publicinspect.nearby;

public final class NearBySubtype {

    final NearByFragment fragment;

    private String name;

    private NearByCategory parent;

    public NearBySubtype(NearByFragment fragment) {
        this.fragment = fragment;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setParent(NearByCategory parent) {
        this.parent = parent;
    }

}
