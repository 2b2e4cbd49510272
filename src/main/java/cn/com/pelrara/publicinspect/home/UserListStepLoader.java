/*
 * Implements step loading for the ranking list. loadItems fetches one more page. appendItems adds
 * that page to the activity's items and reports whether more may follow. loading is set true when
 * a fetch starts and cleared after a non-empty page is appended. It reads userDao and keyword from
 * UserListLoader, so UserListLoader.load must run first.
 */
package cn.com.pelrara.publicinspect.home;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.StepLoadEvents;

import java.util.ArrayList;
import java.util.List;

final class UserListStepLoader implements StepLoadEvents{

	final UserListLoader loader;
	
	UserListStepLoader(UserListLoader ul) {
		loader = ul;
	}
	@Override
	@SuppressWarnings("unchecked")
	public final Object loadItems(int pageNo, int pageSize)
	{
		loader.activity.loading = true;
		ArrayList result = null;
		try{
			if(AppConfig.isMapOpened()){
				// With the map open, the whole local list comes back once; later pages are empty.
				if (!loader.activity.items.isEmpty())
					return new ArrayList();
				return loader.userDao.getUserList();
			}else{
				// pageNo is passed unchanged; fetchUserList maps it to a server page, so 21
				// becomes (21-1)/10+1 = 3.
				return loader.userDao.fetchUserList(loader.keyword,pageNo,"");
			}
		}
		catch (Exception e){
			LogUtil.logErrorWithException(UserListActivity.TAG, "[LoadAction]" + e.getMessage(), e);
		}
		// Reached only after a caught exception, so the caller receives null, which appendItems
		// treats as no more data.
		return result;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final boolean appendItems(Object result)
	{
		// Starts true so that a non-empty page tells the caller to keep loading.
		boolean hasMore = true;
		try{
			if (result != null)
			{
				List list = (ArrayList) result;
				// An empty page ends step loading by returning false; items and loading stay as
				// they are.
				if (list.size() <= 0)
					return false;
				
				if (list != null)
				{
					for (int i = 0; i < list.size(); i++)
					{
						loader.activity.items.add(list.get(i));
					}
				}
				// Cleared only after a non-empty page has been appended in full.
				loader.activity.loading = false;
			}
			else
				hasMore = false;
		}
		catch (Exception e){
			LogUtil.logErrorWithException(UserListActivity.TAG, "[DealLoadResult]" + e.getMessage(), e);
		}
		return hasMore;
	}
	
}
