/*
 * Callback that receives the list produced by a background city configuration load, possibly null.
 */
package cn.com.pelrara.publicinspect;

import java.util.List;

public interface CityConfigListener {

	public void onConfigLoaded(List result);

}
