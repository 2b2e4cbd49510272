/*
 * Static helpers read and write values in the app's SharedPreferences. spKey picks the preferences
 * file and vKey the entry inside it. Each call opens the file through the PublicInspectApp
 * instance with mode 0, which is Context.MODE_PRIVATE, and each write commits through an editor.
 * Lists of KeyValuePair are stored either as numbered entries vKey0, vKey1, … with a size count,
 * or with each pair's key as the entry name. Arrays and key lists map one key to one string.
 */
package cn.com.pelrara.publicinspect.util.sharedpref;

import android.content.SharedPreferences;

import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefTool
{
	/**
	 * 读值一
	 */
	public static String getValue(String spKey, String vKey, String defaultV)
	{
		SharedPreferences apkSp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		// The overload is chosen by the type of the default; reading an entry stored with another
		// type makes SharedPreferences throw ClassCastException.
		return apkSp.getString(vKey, defaultV);
	}

	/**
	 * 读值二
	 */
	public static boolean getValue(String spKey, String vKey, boolean defaultV)
	{
		SharedPreferences apkSp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		return apkSp.getBoolean(vKey, defaultV);
	}

	/**
	 * 读值三
	 */
	public static int getValue(String spKey, String vKey, int defaultV)
	{
		SharedPreferences apkSp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		return apkSp.getInt(vKey, defaultV);
	}

	/**
	 * 存值一
	 */
	public static void setValue(String spKey, String vKey, String value)
	{
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		SharedPreferences.Editor spedit = sp.edit();
		spedit.putString(vKey, value);
		// commit writes to disk before returning, so the calling thread waits for the write.
		spedit.commit();
	}

	/**
	 * 存值二
	 */
	public static void setValue(String spKey, String vKey, boolean value)
	{
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		SharedPreferences.Editor spedit = sp.edit();
		spedit.putBoolean(vKey, value);
		spedit.commit();
	}

	/**
	 * 存值三
	 */
	public static void setValue(String spKey, String vKey, int value)
	{
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		SharedPreferences.Editor spedit = sp.edit();
		spedit.putInt(vKey, value);
		spedit.commit();
	}

	/**
	 * 存列表：以 vKey+序号 为键，同时记录列表长度
	 */
	public static void setValueList(String spKey, String vKey, List<KeyValuePair> boList)
	{
		// A null or empty list writes nothing, so an earlier list in that file stays as it was.
		if (boList == null || boList.size() <= 0)
			return;
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		SharedPreferences.Editor spedit = sp.edit();
		// Three pairs under "city" store size 3 and the entries city0, city1 and city2 from
		// toPairString. A later shorter list leaves the old higher entries in place, but the new
		// size stops reads before them.
		spedit.putInt(ValueKeys.BASE_KEY_VALUE_SIZE, boList.size());
		KeyValuePair temp = null;
		for (int i = 0; i < boList.size(); i++)
		{
			temp = boList.get(i);
			spedit.putString(vKey + i, temp.toPairString());
		}
		spedit.commit();
	}

	/**
	 * 读列表：以 vKey+序号 为键，跳过空值
	 */
	public static List<KeyValuePair> getValueList(String spKey, String vKey)
	{
		List<KeyValuePair> boList = new ArrayList<KeyValuePair>();
		SharedPreferences apkSp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		// With no size stored the result is empty. Missing or empty entries are skipped, so the
		// result can be shorter than size.
		int size = apkSp.getInt(ValueKeys.BASE_KEY_VALUE_SIZE, 0);
		if (size > 0)
		{
			String temp;
			for (int i = 0; i < size; i++)
			{
				temp = apkSp.getString(vKey + i, "");
				if (temp == null || "".equals(temp))
					continue;
				boList.add(new KeyValuePair(temp));
			}
		}
		return boList;
	}

	/**
	 * 存列表：以每项的 name 为键
	 */
	public static void setValueList(String spKey, List<KeyValuePair> boList)
	{
		if (boList == null || boList.size() <= 0)
			return;
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		SharedPreferences.Editor spedit = sp.edit();
		KeyValuePair temp = null;
		for (int i = 0; i < boList.size(); i++)
		{
			temp = boList.get(i);
			// Each pair's key becomes the entry name, so when two pairs share a key the later
			// value is the one kept.
			spedit.putString(temp.getKey(), temp.getValue());
		}
		spedit.commit();
	}

	/**
	 * 按键列表读值，跳过空值
	 */
	public static List<String> getValueList(String spKey, List<String> vKeys)
	{
		List<String> strList = new ArrayList<String>();
		// Null or empty keys give an empty list, not null.
		if (vKeys == null || vKeys.size() <= 0)
			return strList;
		SharedPreferences apkSp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);

		String temp;
		for (int i = 0; i < vKeys.size(); i++)
		{
			temp = apkSp.getString(vKeys.get(i), "");
			// Skipping empty values means the result positions no longer line up with vKeys.
			if (temp == null || "".equals(temp))
				continue;
			strList.add(temp);
		}

		return strList;
	}

	/**
	 * 按键数组存值，键和值数量不一致时不存
	 */
	public static void setValueArray(String spKey, String[] vKeys, String[] values)
	{
		// Null arrays or arrays of different lengths write nothing at all.
		if (vKeys == null || values == null || vKeys.length != values.length)
			return;
		SharedPreferences sp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		SharedPreferences.Editor spedit = sp.edit();
		for (int i = 0; i < vKeys.length; i++)
		{
			spedit.putString(vKeys[i], values[i]);
		}
		spedit.commit();
	}

	/**
	 * 按键数组读值
	 */
	public static String[] getValueArray(String spKey, String[] vKeys)
	{
		// Null or empty keys give null; otherwise the array lines up with vKeys, with "" where an
		// entry is missing.
		if (vKeys == null || vKeys.length <= 0)
			return null;
		String[] values = new String[vKeys.length];
		SharedPreferences apkSp = PublicInspectApp.getInstance().getSharedPreferences(spKey, 0);
		for (int i = 0; i < vKeys.length; i++)
		{
			values[i] = apkSp.getString(vKeys[i], "");
		}
		return values;
	}

}
