package cn.com.pelrara.publicinspect;

/**
 * 读出的数据缺少必填字段.
 */
public class MissingFieldException extends StructProtocolException {

	public MissingFieldException(String message) {
		super(message);
	}
}
