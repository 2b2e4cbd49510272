/*
 * Holds the state of one radar entry on the map radar screen. Fixed at construction are its label,
 * code, category, the RadarSearcher that runs its data query and the owning activity. Its
 * distance, selection and loaded flags can change afterwards. The constructor starts selectedIndex
 * at -1 and both flags at false, so a new item reports nothing selected and nothing loaded until a
 * setter is called.
 */
package cn.com.pelrara.publicinspect.radar;

/**
 * 雷达图对象类
 * 
 */
public final class MapRadarItem {
	/**
	 * 雷达的文本标示
	 */
	String name;
	/**
	 * 雷达的代码
	 */
	private int code;
	/**
	 * 当前选中的序号
	 */
	private int selectedIndex;
	/**
	 * Set only through setDistance, which takes any int and checks no range; until that call it
	 * keeps the int default of 0.
	 */
	private int distance;
	private boolean loaded;
	/**
	 * 雷达标识：雷达种类
	 */
	private RadarCategory category;
	/**
	 * 雷达数据事件处理器
	 */
	private RadarSearcher listener;
	/**
	 * 雷达所属地图雷达对象
	 */
	final MapRadarActivity activity;
	private boolean selected;

	public final RadarCategory getCategory() {
		return category;
	}

	public final RadarSearcher getListener() {
		return listener;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final String getName() {
		return name;
	}

	public final int getCode() {
		return code;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final int getDistance() {
		return distance;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * @return 雷达数据是否已加载
	 */
	public final boolean isLoaded() {
		return loaded;
	}

	public MapRadarItem(MapRadarActivity activity, String name, int code,
			RadarCategory category, RadarSearcher listener) {
		// -1 lies below any list position, so a new item has no current selection.
		this.selectedIndex = -1;
		this.loaded = false;
		this.selected = false;
		this.activity = activity;
		this.name = name;
		this.code = code;
		this.category = category;
		this.listener = listener;
	}
}
