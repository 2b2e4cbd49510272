package cn.com.pelrara.publicinspect;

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
            PrefsHelper.putString(StringConfigDao.getVersionKey(), "stringsVersion", version);
        }
    }
}
