/*
 * Runs on the handler's thread after ReverseGeocodeListener stores the address: it shows
 * activity.address first, then calls refreshAfterAddress.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class AddressUpdateRunnable implements Runnable {
        @Override
        public final void run() {
            parent.activity.showAddressInfo(parent.activity.address);
            parent.activity.refreshAfterAddress();
           }

        AddressUpdateRunnable(ReverseGeocodeListener p){
            this.parent = p;
        }

        final ReverseGeocodeListener parent;
    }
