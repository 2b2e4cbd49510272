/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

public interface MapCallback {
}
