/*
 * Turns a tap on a bank row into the current selection. The tapped position indexes the adapter's
 * list, and that entry's name, address and POI id are copied into the activity's header views and
 * selectedPoiId.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;
import android.widget.AdapterView;

class BankPositionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SubmitBankPositionActivity activity;

  BankPositionItemClickListener(SubmitBankPositionActivity paramSubmitBankPositionActivity)
  {
    this.activity = paramSubmitBankPositionActivity;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    paramView.setPressed(true);
    BankPosition localBankPosition = (BankPosition)this.activity.adapter.getDataList().get(paramInt);
    // A null entry leaves the earlier selection as it was.
    if (localBankPosition != null)
    {
      this.activity.poiNameView.setText(localBankPosition.getName());
      this.activity.poiAddressView.setText(localBankPosition.getAddress());
      this.activity.selectedPoiId = localBankPosition.getPoiId();
    }
  }
}
