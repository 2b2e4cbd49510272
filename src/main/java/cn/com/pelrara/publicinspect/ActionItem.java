/*
 * Holds one menu function: its id, name, owning navigation button, position, the layout name that
 * serves as its action, and display data such as description, icon, url and children. The
 * constructors fill different subsets, one group for category menu items and one for navigation
 * entries; fields a constructor leaves out keep their defaults. Equality and hashing use only the
 * layout name, ignoring case, so a list can locate an item by its action.
 */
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

	/** 描述（分类菜单中的副标题） */
	private String description = "";

	/** 图标资源ID */
	private int iconResId;

	/** 网页地址（cf_webview类功能） */
	private String url;

	/** 子功能项（分类菜单的一级分类） */
	@SuppressWarnings("rawtypes")
	private java.util.ArrayList children = new java.util.ArrayList();

	/** 是否为正在开发中的功能 */
	private boolean underDevelopment;

	public ActionItem() {
	}

	/**
	 * 分类菜单项
	 * @param funcId 功能ID
	 * @param funcName 功能名称
	 * @param description 描述
	 * @param iconResId 图标资源ID
	 * @param action 动作（布局名称）
	 */
	public ActionItem(int funcId, String funcName, String description, int iconResId, String action) {
		// Fields not passed keep their defaults: navId and position 0, url null, children an empty
		// list.
		this.funcId = funcId;
		this.funcName = funcName;
		this.description = description;
		this.iconResId = iconResId;
		this.layoutName = action;
	}

	@SuppressWarnings("rawtypes")
	public ActionItem(int funcId, String funcName, String description, int iconResId, String action, java.util.ArrayList children) {
		this(funcId, funcName, description, iconResId, action);
		// The given list is kept as is; passing null replaces the default empty list with null.
		this.children = children;
	}

	public int getId() {
		return funcId;
	}

	public String getName() {
		return funcName;
	}

	/** 动作即布局名称（如show_news） */
	public String getAction() {
		return layoutName;
	}

	public void setAction(String action) {
		this.layoutName = action;
	}

	public String getDescription() {
		return description;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@SuppressWarnings("rawtypes")
	public java.util.ArrayList getChildren() {
		// Returns the stored list itself, so changes made by the caller affect this item.
		return children;
	}

	public void markUnderDevelopment() {
		underDevelopment = true;
	}

	/** 按动作比较，用于在功能列表中查找某一动作 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ActionItem)) {
			return false;
		}
		String action = ((ActionItem) o).layoutName;
		// Example: actions "show_news" and "SHOW_NEWS" are equal, and two items with null actions
		// are equal; funcId and name play no part.
		return layoutName == null ? action == null : layoutName.equalsIgnoreCase(action);
	}

	@Override
	public int hashCode() {
		// Lower-casing keeps the hash in line with the case-insensitive equals, so "Show_News" and
		// "show_news" hash alike.
		return layoutName == null ? 0 : layoutName.toLowerCase().hashCode();
	}

	/**
	 * @param funcId 功能ID
	 * @param funcName 功能名称
	 * @param navId 所属导航按钮ID
	 * @param position 位置
	 * @param layoutName 布局名称
	 */
	public ActionItem(int funcId, String funcName, int navId, int position, String layoutName) {
		// This constructor leaves description empty, iconResId 0, url null and children an empty
		// list.
		this.funcId = funcId;
		this.funcName = funcName;
		this.navId = navId;
		this.position = position;
		this.layoutName = layoutName;
	}

	/**
	 * Returns the same value as getId.
	 */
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
