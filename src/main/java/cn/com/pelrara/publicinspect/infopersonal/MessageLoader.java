package cn.com.pelrara.publicinspect.infopersonal;

/**
 * 我的消息加载类
 */
public final class MessageLoader {
	/** 分页参数 */
	private int pageNo;
	/** 页大小 */
	int pageSize;
	/** 当前控制器类 */
	final MyMessageController controller;
	/** 起始Index */
	int startIndex = 0;
	/** 手机 */
	String cellPhone;

	/**
	 * MessageLoader构造类
	 * @param controller 当前控制器
	 * @param curPage 当前页
	 * @param cellPhone 手机
	 */
	public MessageLoader(final MyMessageController controller, final int curPage, final String cellPhone) {
		this.controller = controller;
		pageNo = 1;
		pageSize = 10;
		startIndex = curPage;
		this.cellPhone = cellPhone;
	}

	/**
	 * 加载消息记录
	 */
	public final void execute2() {
		new LoadMessagesTask(controller, pageNo, pageSize, startIndex, cellPhone).execute();
		controller.view.getListView().setStepLoadEvents(
				new MessageLoadListener(this));
	}
}
