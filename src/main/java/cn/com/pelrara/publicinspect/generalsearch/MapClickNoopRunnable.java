/*
 * A Runnable whose run does nothing; it only holds the MapClickListener that posted it.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class MapClickNoopRunnable implements Runnable
    {
        @Override
        public final void run() {
        }

        MapClickNoopRunnable(MapClickListener p){
            parent = p;

        }

        final MapClickListener parent;
    }
