/*
 * Runnable that writes a string map to the encrypted cache file. Only when that write succeeds and
 * a version is given does it record the version in shared preferences under the per-city key.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import java.util.HashMap;

final class StringCacheSaver implements Runnable {
    final HashMap strings;
    final String version;
    
    StringCacheSaver(final HashMap map, final String version) {
        this.strings = map;
        this.version = version;
    }
    
    @Override
    public final void run() {
        if (StringConfigDao.saveStringCache(strings) && version != null) {
            SharedPrefTool.setValue(StringConfigDao.getVersionKey(), "stringsVersion", version);
        }
    }
}
