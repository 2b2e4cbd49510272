package cn.com.pelrara.publicinspect.mycase;

/**
 * 表示案件某一处理环节或处理结果的类。
 * 
 */
public final class ProcessItem
{

	/**
	 * Fields start as empty strings, but the setters accept null, so readers still check for null
	 * as getView does.
	 */
	private String process = "";

	private String stage = "";

	private String handler = "";

	/**
	 * An empty time is shown as the current, ongoing step in the progress list.
	 */
	private String time = "";

	private String opinion = "";

	private String stageCode = "";

	private String caseNo = "";

	private String status = "";

	/**
	 * 获取办理人。
	 * 
	 * @return
	 */
	public final String getHandler()
	{
		return handler;
	}

	/**
	 * 设置办理人。
	 * 
	 * @param s
	 */
	public final void setHandler(String s)
	{
		handler = s;
	}

	/**
	 * 获取办理内容。
	 * 
	 * @return
	 */
	public final String getProcess()
	{
		return process;
	}

	/**
	 * 设置办理内容。
	 * 
	 * @param s
	 */
	public final void setProcess(String s)
	{
		process = s;
	}

	/**
	 * 获取办理阶段。
	 * 
	 * @return
	 */
	public final String getStage()
	{
		return stage;
	}

	/**
	 * 设置办理阶段。
	 * 
	 * @param s
	 */
	public final void setStage(String s)
	{
		stage = s;
	}

	/**
	 * 获取办理时间。
	 * 
	 * @return
	 */
	public final String getTime()
	{
		return time;
	}

	/**
	 * 设置办理时间。
	 * 
	 * @param s
	 */
	public final void setTime(String s)
	{
		time = s;
	}

	/**
	 * 获取处理意见。
	 * 
	 * @return
	 */
	public final String getOpinion()
	{
		return opinion;
	}

	/**
	 * 设置处理意见。
	 * 
	 * @param s
	 */
	public final void setOpinion(String s)
	{
		opinion = s;
	}

	/**
	 * 设置阶段代码。
	 * 
	 * @param s
	 */
	public final void setStageCode(String s)
	{
		stageCode = s;
	}

	/**
	 * 设置案件编号。
	 * 
	 * @param s
	 */
	public final void setCaseNo(String s)
	{
		caseNo = s;
	}

	/**
	 * 设置状态。
	 * 
	 * @param s
	 */
	public final void setStatus(String s)
	{
		status = s;
	}
}
