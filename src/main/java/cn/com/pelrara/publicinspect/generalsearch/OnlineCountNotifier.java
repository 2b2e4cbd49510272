/*
 * Runnable posted by OnlineCountCallback that tells the report section's adapter to redraw after
 * its labels change.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class OnlineCountNotifier implements Runnable
{
  final OnlineCountCallback owner;
  
  OnlineCountNotifier(OnlineCountCallback owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {	
    ((GeneralSearchFragment.SearchItemsAdapter)owner.fragment.adapters.get(GeneralSearchFragment.reportSectionIndex)).notifyDataSetChanged();
  }
}
