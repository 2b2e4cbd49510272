/*
 * Copies the chooser activity's current address into its address view, run as a task posted from
 * the address-search callback.
 */
package cn.com.pelrara.publicinspect.report;

final class AddressTextUpdater implements Runnable {
    AddressTextUpdater(LocationAddressListener locationaddresslistener) {
        this.listener = locationaddresslistener;
    }

    public void run() {
        listener.activity.addressView.setText(listener.activity.address);
    }

    final LocationAddressListener listener;

}
