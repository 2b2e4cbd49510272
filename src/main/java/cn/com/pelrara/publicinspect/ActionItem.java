package cn.com.pelrara.publicinspect;

/**
 * 底部导航按钮下的一个功能项（城市配置中navis[].funcs[]的一项）
 */
public final class ActionItem {

	/** 功能ID */
	private int funcId;

	/** 功能名称 */
	private String funcName = "";

	/** 所属导航按钮ID（BackButtonType中的常量） */
	private int navId;

	/** 在导航页中的位置 */
	private int position;

	/** 布局名称 */
	private String layoutName = "";

	/** 布局资源ID */
	private int layoutResId;

	public ActionItem() {
	}

	/**
	 * @param funcId 功能ID
	 * @param funcName 功能名称
	 * @param navId 所属导航按钮ID
	 * @param position 位置
	 * @param layoutName 布局名称
	 */
	public ActionItem(int funcId, String funcName, int navId, int position, String layoutName) {
		this.funcId = funcId;
		this.funcName = funcName;
		this.navId = navId;
		this.position = position;
		this.layoutName = layoutName;
	}

	public int getFuncId() {
		return funcId;
	}

	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public void setLayoutResId(int layoutResId) {
		this.layoutResId = layoutResId;
	}
}
