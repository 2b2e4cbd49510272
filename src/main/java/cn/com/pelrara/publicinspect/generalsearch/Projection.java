/*
 * Holds static conversions between pelrara x/y coordinates and Baidu map types; as written, both
 * methods return null for every input.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.util.Pair;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection
{

	public static GeoPoint pelraraToBaidu(double x, double y)
	{
		GeoPoint point=null;
		return point;		
	}

	public static Pair<Double, Double> baiduToPelrara(BDLocation bd)
	{
		Pair<Double,Double> point=null;
		return point;
	}
}
