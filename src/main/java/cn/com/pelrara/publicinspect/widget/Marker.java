/*
 * Declares no methods; implementing it adds no behavior to a class.
 */
package cn.com.pelrara.publicinspect.widget;

public interface Marker {
}
