/*
 * Forwards offline-map events to one listener when it is set and PermissionCheck.passed. Only
 * types 0, 4 and 6 are passed on, together with their state; all other types are dropped.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.PermissionCheck;

class OfflineMapEventDispatcher {

    private MKOfflineMapListener listener;
    
    public OfflineMapEventDispatcher(MKOfflineMapListener l) {
        listener = l;
    }
    
    public void dispatchEvent(MKEvent event) {
        
        if (listener == null || !PermissionCheck.passed) {
            return;
        }
        
        switch (event.type) {
            case 0:
            case 4:
            case 6:
                listener.onGetOfflineMapState(event.type, event.state);
                break;
        }
    }
}
