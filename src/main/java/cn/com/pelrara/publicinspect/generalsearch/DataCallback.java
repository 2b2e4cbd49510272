/*
 * Single-method callback that hands back a loaded result as an untyped Object for implementers to
 * cast.
 */
package cn.com.pelrara.publicinspect.generalsearch;

public interface DataCallback {
    void onResult(Object data);
}
