/*
 * Adds nothing to Converter; implementations such as MsgPacketCursorConverter convert a Cursor
 * row.
 */
package cn.com.pelrara.publicinspect;

public interface CursorConverter extends Converter {
}
