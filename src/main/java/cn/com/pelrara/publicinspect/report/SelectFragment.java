/*
 * Drop-down picker overlay: a title bar placed at the position given to newInstance, a dimmed
 * background, and a first-level list from AppConfig.menus, with an optional second-level list from
 * AppConfig.subjectsByMenu. The host supplies the scroll view and the choice text view. onResume
 * plays the enter animations. A final pick, a tap on the title or background, or onBackPressed
 * calls collapse, whose slide-out ends in SelectAnimationListener removing the fragment. In
 * single-level mode the chosen menu id goes to a SubTypeCallback host.
 */
package cn.com.pelrara.publicinspect.report;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.report.adapter.DataAdapter;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.InnerListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Left and top margins for the title area, read in onCreateView. They are set only when the
	 * argument array has exactly two entries.
	 */
	private int[] 			location;
	private InnerListView 	menuList, 		// 一级
							subjectList; 	// 二级
	DataAdapter 			menuAdapter, 	// 一级列表适配器
							subjectAdapter; // 二级列表适配器

	View v_lamp;	// 这个View 用来显示淡灰色背景
	View ll_lv;		// 下拉框中的 listView 的容器
	TextView tv_title, chooseText;	// tv_title 为下拉框标题，chooseText 显示选中的名称
	private View ll_title;	// 下拉框的标题区域

	int curMainPos = 0;	// 当前分类的index
	ScrollView scrollView;
	/**
	 * When true, first-level clicks refresh subjectAdapter instead of closing. subjectAdapter
	 * exists only if AppConfig.subjectsByMenu was non-null when onCreateView ran.
	 */
	boolean isShowSec = false;	// 是否二级联动

	public SelectFragment(){
		
	}

	// 带参数构造Fragment对象
    public static SelectFragment newInstance(int[] location) {
    	SelectFragment pickLocFragment = new SelectFragment();

        Bundle args = new Bundle();
        args.putIntArray("LOCATION", location);
        pickLocFragment.setArguments(args);

        return pickLocFragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
	      if (bundle != null)
	      {
	    	  int[] loc = bundle.getIntArray("LOCATION");
	    	  if (loc != null && loc.length == 2)
	    	  {
	    		  location = loc;
	    	  }
	      }
	}

	/*
	 * 记住要告诉系统 fragment的view是什么
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.select_choice, container, false);
	
		v_lamp = view.findViewById(R.id.v_lamp);
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);// 下拉框标题
		
		menuList = (InnerListView) view.findViewById(R.id.lv_menu);
		// scrollView is whatever setScrollView stored before this point, so the host calls it
		// before the view is created.
		menuList.setScrollView(scrollView);
		
		subjectList = (InnerListView) view.findViewById(R.id.lv_subject);
		subjectList.setScrollView(scrollView);

		subjectList.setVisibility(View.GONE);	// 二级菜单默认隐藏
		ll_title = (View) view.findViewById(R.id.ll_title_sp);
		ll_lv = view.findViewById(R.id.ll_lv_sp);

		RelativeLayout.LayoutParams llparams = (RelativeLayout.LayoutParams)this.ll_title.getLayoutParams();
		// location must hold two entries here. For example, {40, 120} puts the title 40 px from
		// the left and 120 px from the top of its RelativeLayout parent.
		llparams.leftMargin = location[0];
		llparams.topMargin = location[1];
		ll_title.setLayoutParams(llparams);	// 设置标题frame
		ll_title.setOnClickListener(this);	// 后面有点击事件的响应

		v_lamp.setOnClickListener(this);

		// 一级菜单适配 listView && 示数据
		menuAdapter = new DataAdapter(getActivity().getBaseContext());
		menuAdapter.setMapData(AppConfig.menus);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Example: clicking position 2 sets curMainPos to 2. Without a second level, the
				// title and chooseText then show menus.get(2).get("name"), and a SubTypeCallback
				// host receives its "id".
				menuAdapter.checked(position);					// 一级菜单被选择了
				curMainPos = position;	// 更新当前的分类index

				// 如果是二级联动
				if (isShowSec) {
					subjectAdapter.setData(getSubjects());	// 给二级setData
					subjectAdapter.notifyDataSetChanged();	// 二级适配器刷新数据
				
				} else {
					// 更新下拉框标题
					tv_title.setText((String) ((Map) AppConfig.menus.get(curMainPos))
							.get("name"));
					// chooseText is set only through setChooseText, so the host calls that before
					// items can be picked.
					chooseText.setText((String) ((Map) AppConfig.menus.get(curMainPos))
							.get("name"));
					// 如果 能够转换成SubTypeCallback
					if (getActivity() instanceof SubTypeCallback) {
						((SubTypeCallback) getActivity()).setSubTypeId((String) ((Map) AppConfig.menus.get(curMainPos)).get("id"));
					}
					
					collapse();	// 缩回去，进行消失动画

				}
			}});
		
		// 二级联动&& 当前 二级菜单可用
		if (null != AppConfig.subjectsByMenu) {
			// 二级菜单的点击监听
			subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The subject text comes from subjectsByMenu.get(curMainPos).get(curSubPos).
					// For example, main 1 and sub 3 reads the fourth entry of the second list.
					curSubPos = position;

					// 更新标题与选择文本
					tv_title.setText((CharSequence) ((List) AppConfig.subjectsByMenu
							.get(curMainPos)).get(curSubPos));
					chooseText.setText((CharSequence) ((List) AppConfig.subjectsByMenu
							.get(curMainPos)).get(curSubPos));

					// 隐藏当前view
					collapse();
				}
			});

			// 二级数据不为空才会 new 一个二级适配器
			subjectAdapter = new DataAdapter(this.getActivity().getBaseContext());
			subjectAdapter.checked(-1);	// 一开始没选择哪个二级菜单项
			subjectAdapter.setData(getSubjects());
			subjectList.setAdapter(subjectAdapter);
		}
		
	    return view;
	  }
	
	public void setScrollView( ScrollView scrollView )
	{
		this.scrollView = scrollView;
	}
	// 修改主题
	public void setChooseText( TextView tv_choose )
	{
		this.chooseText = tv_choose;
	}
	
	int curSubPos = 0;
	public int getSubPos() {
		return curSubPos;
	}

	/**
	 * Returns the subject list stored in AppConfig.subjectsByMenu at curMainPos, not a new list.
	 */
	@Deprecated
	final List getSubjects() {
		List data = new ArrayList();
		data = (List) AppConfig.subjectsByMenu.get(curMainPos);
		return data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_sp:
		case R.id.v_lamp:
			collapse();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		{
			// Each resume replays the enter animations: the background fades in while the list
			// slides in from the top.
			Animation ani1 = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.fade_in);		
		    v_lamp.startAnimation(ani1); 
		    
			Animation ani2 = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.popupwindow_slide_in_from_top);
			ll_lv.startAnimation(ani2);
			
		}
	}

	/*
	 * 需要这个方法使返回键按下父窗口也消失
	 */
	public boolean onBackPressed()
	{
		// Always reports the back press as handled; the fragment is removed only after collapse's
		// slide-out ends. The host has to call this, because Fragment has no such callback.
		collapse();
		return true;
	}
	
	/*
	 * 缩减
	 */
	final void collapse()
	{
		Animation ani1 = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.fade_out);	   
	    v_lamp.startAnimation(ani1);
	    
	    Animation ani2 = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.popupwindow_slide_out_to_top);
		// Only the list's slide-out carries the listener, so the hiding and the back-stack pop
		// follow its duration, not the fade's.
		ani2.setAnimationListener(new SelectAnimationListener(this));
		ll_lv.startAnimation(ani2);

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
