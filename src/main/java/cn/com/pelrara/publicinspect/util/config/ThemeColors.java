/*
 * Holds a fixed table of five rows, each a pair of framework color ids, looked up by the saved
 * theme row. The class is static-only.
 */
package cn.com.pelrara.publicinspect.util.config;

/**
 * 可选的主题颜色（颜色资源ID）。每行一个主题：第一项为主色（色块、进度条颜色），第二项为深色。
 * 所选主题的行号保存在设置"theme_index"中。
 */
public final class ThemeColors
{
	/**
	 * Valid theme indices run from 0 to 4. The purple row uses bright blue as its second color.
	 */
	public static final int[][] themeColorIds = {
		{ android.R.color.holo_blue_light, android.R.color.holo_blue_dark },
		{ android.R.color.holo_green_light, android.R.color.holo_green_dark },
		{ android.R.color.holo_orange_light, android.R.color.holo_orange_dark },
		{ android.R.color.holo_red_light, android.R.color.holo_red_dark },
		{ android.R.color.holo_purple, android.R.color.holo_blue_bright }
	};

	private ThemeColors()
	{
	}
}
