/*
 * SoapEnvelope with typed access: setRequest fills body, and getResponse stays null until a call
 * has parsed an answer.
 */
package cn.com.pelrara.publicinspect;

/**
 * 以SoapRequest为请求体的信封，getResponse返回应答的结果文本.
 */
public class SoapRequestEnvelope extends SoapEnvelope
{
	public void setRequest(SoapRequest request)
	{
		body = request;
	}

	public Object getResponse()
	{
		return getResult();
	}
}
