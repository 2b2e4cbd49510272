/*
 * Single-method result callback; the shown implementations treat the object as a String or null.
 */
package cn.com.pelrara.publicinspect.generalsearch;

public abstract interface ResultCallback
{
  public abstract void onResult(Object paramObject);
}
