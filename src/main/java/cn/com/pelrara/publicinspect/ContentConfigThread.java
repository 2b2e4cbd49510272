/*
 * Worker thread that fetches the home content configuration for one city and publishes it through
 * the shared static MainActivity.extraMap.
 */
package cn.com.pelrara.publicinspect;

final class ContentConfigThread extends Thread {
    final String cityCode;
    
    ContentConfigThread(final String name, final String cityCode) {
        super(name);
        this.cityCode = cityCode;
    }
    
    @Override
    public final void run() {
    	MainActivity.extraMap = MainFunctionDao.fetchHomeConfig(cityCode);
    }
}
