/*
 * Redraws the fragment's category list when the slide menu signals. onLoadStart passes true and
 * onLoadEnd passes false to setShowLast, each with the current selectedIndex.
 */
package cn.com.pelrara.publicinspect.classification;

import cn.com.pelrara.publicinspect.widget.LoadStateListener;

final class SlideMenuHandler implements LoadStateListener
{
	final ClassifyMainFragment fragment;
	SlideMenuHandler(ClassifyMainFragment pa)
	{
		this.fragment = pa;
	}
	@Override
	public final void onLoadStart()
	{
		// The fragment registers this listener before assigning mainAdapter, so it may still be
		// null here.
		if(fragment.mainAdapter != null)
		{
			fragment.mainAdapter.setShowLast(true,fragment.selectedIndex);
		}
	}

	@Override
	public final void onLoadEnd()
	{
		if(fragment.mainAdapter != null)
		{
			fragment.mainAdapter.setShowLast(false,fragment.selectedIndex);
		}
	}

}
