/*
 * A Runnable that SelectMapReverseGeocodeListener posts. When run, it filters the activity's
 * stored address text and then rebuilds the map overlay.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class AddressUpdateTask implements Runnable
{

    AddressUpdateTask(SelectMapReverseGeocodeListener locationlistener)
    {
        owner = locationlistener;
    }

    @Override
    public final void run()
    {
        owner.activity.filterAddressText(owner.activity.address);
        owner.activity.initOverlay();
    }

    final SelectMapReverseGeocodeListener owner;
}
