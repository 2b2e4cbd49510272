/*
 * Empty interface with no methods to implement.
 */
package cn.com.pelrara.publicinspect.im.chat;

public interface ChatEventListener {
}
