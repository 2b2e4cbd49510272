/*
 * Runnable posted by PoiCountCallback that tells the POI section's adapter to redraw after its
 * labels change.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class PoiCountNotifier implements Runnable
{
  final PoiCountCallback owner;
  
  PoiCountNotifier(PoiCountCallback owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    ((GeneralSearchFragment.SearchItemsAdapter)owner.fragment.adapters.get(GeneralSearchFragment.poiSectionIndex)).notifyDataSetChanged();
  }
}
