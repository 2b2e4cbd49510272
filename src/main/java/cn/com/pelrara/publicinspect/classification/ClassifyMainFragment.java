/*
 * Builds a two-level menu. onCreate fills mainItems with seven category ActionItems, each holding
 * a child list, and binds them to the main list. Tapping a category copies its children into the
 * shared subItems list that ClassifySubAdapter reads. Tapping a child passes it to doSubClick,
 * which picks the screen to start from the item's action string or, failing that, its name. The
 * view tree is inflated once in onCreate and only handed back by onCreateView, so onCreate must
 * run first. SlideMenuHandler reads mainAdapter and selectedIndex from this fragment to redraw the
 * category list while the slide menu moves.
 */
package cn.com.pelrara.publicinspect.classification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.mycase.MyCaseHistroyActivity;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.service.LightActivity;
import cn.com.pelrara.publicinspect.service.PM25Activity;
import cn.com.pelrara.publicinspect.service.WeatherWebActivity;
import cn.com.pelrara.publicinspect.widget.LoadStateListener;
import cn.com.pelrara.publicinspect.widget.SlideListView;

import java.util.ArrayList;

public class ClassifyMainFragment extends BaseFragment
{
	/**
	 * Inflated with a null parent in onCreate and returned unchanged by every onCreateView call,
	 * so the same views survive repeated view creation.
	 */
	private ViewGroup rootView = null;
	SlideListView slideMenu;
	private LoadStateListener slideListener;
	private ListView mainList;
	ListView subList;
	
	ArrayList mainItems;
	/**
	 * Package-visible because SlideMenuHandler reads it. It stays null until onCreate assigns it,
	 * after the slide listener is already registered.
	 */
	ClassifyMainAdapter mainAdapter;
	
	/**
	 * Created once and never reassigned: the sub adapter keeps this same list, so category taps
	 * refill it in place.
	 */
	ArrayList subItems = new ArrayList();
	ClassifySubAdapter subAdapter;
	/**
	 * Position of the last tapped category, or -1 before any tap. Both the click handler and
	 * SlideMenuHandler pass it to the main adapter.
	 */
	int selectedIndex = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		rootView  = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.classify_fragment, null);
		//主内容监听
		slideListener = new SlideMenuHandler(this);	
		slideMenu = (SlideListView)rootView.findViewById(R.id.slide_menu);
		//侧滑监听
		slideMenu.setSlideListener(slideListener);	
		
		mainList = (ListView)rootView.findViewById(R.id.classify_main_list);
		
		subList = (ListView)rootView.findViewById(R.id.classify_sub_list);	
		// The minimum width is given in pixels, so it is the same pixel count on every screen
		// density.
		subList.setMinimumWidth(1000);
	    
		//主功能项
	    mainItems = new ArrayList();
		//市民参与
		ArrayList child = new ArrayList();
		ActionItem actionItem = new ActionItem(1, "问题上报", "", R.drawable.icon_anjian, "cf_shangbao");
		ActionItem actionItem2 = new ActionItem(2, "我要咨询", "", R.drawable.icon_anjian, "cf_zixun");
		ActionItem actionItem3 = new ActionItem(3, "我要投诉", "", R.drawable.icon_anjian, "cf_tousu");
		ActionItem actionItem4 = new ActionItem(4, "我的案件", "", R.drawable.icon_anjian, "cf_anjian");
		child.add(actionItem);
		child.add(actionItem2);
		child.add(actionItem3);
		child.add(actionItem4);		
		// Order of adds is display order: the category click handler indexes mainItems by list
		// position, so position 0 is this group. Category rows never reach doSubClick; a tap only
		// shows their children.
		mainItems.add(new ActionItem(0, "市民参与", "上报/投诉/咨询/调查", R.drawable.classify_attence, "", child));
		
	    //便民服务
		child = new ArrayList();
		// Items with action cf_jixu have no branch of their own in doSubClick, so they end in the
		// toast unless their name matches one of its two name checks.
		ActionItem actionItem5 = new ActionItem(4, "水电缴费", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem5.markUnderDevelopment();
		ActionItem actionItem6 = new ActionItem(5, "快递查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem6.markUnderDevelopment();
		ActionItem actionItem7 = new ActionItem(6, "社保查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem7.markUnderDevelopment();
		ActionItem actionItem8 = new ActionItem(7, "话费查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem8.markUnderDevelopment();
		ActionItem actionItem9 = new ActionItem(8, "公积金查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem9.markUnderDevelopment();
		ActionItem actionItem10 = new ActionItem(9, "常用电话", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem10.markUnderDevelopment();
		child.add(actionItem5);
		child.add(actionItem6);
		child.add(actionItem7);
		child.add(actionItem8);
		child.add(actionItem9);
		child.add(actionItem10);
		mainItems.add(new ActionItem(1, "便民服务", "缴费/查询", R.drawable.classify_service, "", child));
		
		//轻松出行
		child = new ArrayList();
		ActionItem actionItem11 = new ActionItem(10, "打车", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem11.markUnderDevelopment();
		ActionItem actionItem12 = new ActionItem(11, "拼车", "", R.drawable.icon_anjian, "cf_webview");
		actionItem12.setUrl("m.58.com/nc/pinche/");
		ActionItem actionItem13 = new ActionItem(12, "违章查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem13.markUnderDevelopment();
		ActionItem actionItem14 = new ActionItem(13, "停车场查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem14.markUnderDevelopment();
		ActionItem actionItem15 = new ActionItem(14, "公交路线查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem15.markUnderDevelopment();
		child.add(actionItem11);
		child.add(actionItem12);		
		child.add(actionItem13);
		child.add(actionItem14);
		child.add(actionItem15);
		mainItems.add(new ActionItem(2, "轻松出行", "打车/违规查询/停车场查询", R.drawable.classify_out, "", child));
		
		//新闻资讯
		child = new ArrayList();
		ActionItem actionItem16 = new ActionItem(15, "天圆网", "", R.drawable.icon_anjian, "cf_webview");
		actionItem16.setUrl("gate.baidu.com/?src=http://www.ncnews.com.cn/");
		ActionItem actionItem17 = new ActionItem(16, "南昌地宝网", "", R.drawable.icon_anjian, "cf_webview");
		actionItem17.setUrl("m.tiboo.cn");
		ActionItem actionItem18 = new ActionItem(17, "大江网", "", R.drawable.icon_anjian, "cf_webview");
		actionItem18.setUrl("3g.jxnews.com.cn/m/");
		ActionItem actionItem19 = new ActionItem(18, "南昌青山湖畔论坛", "", R.drawable.icon_anjian, "cf_webview");
		actionItem19.setUrl("www.nc530.com/forum-2-1.html");
		child.add(actionItem16);
		child.add(actionItem17);		
		child.add(actionItem18);	
		child.add(actionItem19);	
		mainItems.add(new ActionItem(3, "新闻资讯", "红谷滩资讯/南昌新闻", R.drawable.classify_news, "", child));
		
		//教育学习
		child = new ArrayList();
		ActionItem actionItem20 = new ActionItem(19, "教育新闻", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem20.markUnderDevelopment();
		ActionItem actionItem21 = new ActionItem(20, "教育机构", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem21.markUnderDevelopment();
		ActionItem actionItem22 = new ActionItem(21, "公务员考试", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem22.markUnderDevelopment();
		ActionItem actionItem23 = new ActionItem(22, "教师资格网", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem23.markUnderDevelopment();
		ActionItem actionItem24 = new ActionItem(23, "成语查询", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem24.markUnderDevelopment();
		ActionItem actionItem25 = new ActionItem(24, "英文字典", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem25.markUnderDevelopment();
		child.add(actionItem20);
		child.add(actionItem21);		
		child.add(actionItem22);	
		child.add(actionItem23);	
		child.add(actionItem24);	
		child.add(actionItem25);	
		mainItems.add(new ActionItem(4, "教育学习", "教育网/成语学习/英文学习", R.drawable.classify_edu, "", child));
		
		//休闲娱乐
		child = new ArrayList();
		ActionItem actionItem26 = new ActionItem(25, "时光网", "", R.drawable.icon_anjian, "cf_webview");
		actionItem26.setUrl("m.mtime.cn/");
		ActionItem actionItem27 = new ActionItem(26, "万达影城", "", R.drawable.icon_anjian, "cf_webview");
		actionItem27.setUrl("http://m.wandafilm.com/filmschedule/scheduleFilm.do");
		ActionItem actionItem28 = new ActionItem(27, "糗事百科", "", R.drawable.icon_anjian, "cf_webview");
		actionItem28.setUrl("m.qiushibaike.com");
		ActionItem actionItem29 = new ActionItem(28, "冷笑话", "", R.drawable.icon_anjian, "cf_webview");
		actionItem29.setUrl("m.lengxiaohua.com");
		ActionItem actionItem30 = new ActionItem(29, "书旗小说", "", R.drawable.icon_anjian, "cf_webview");
		actionItem30.setUrl("t.shuqi.com/?v=3&fr=bch_sqxssp#!/ac/in/ct/def/usn/guest1407516775780/");
		ActionItem actionItem31 = new ActionItem(30, "19楼", "", R.drawable.icon_anjian, "cf_webview");
		actionItem31.setUrl("www.19lou.com/wap");
		child.add(actionItem26);
		child.add(actionItem27);	
		child.add(actionItem28);		
		child.add(actionItem29);	
		child.add(actionItem30);		
		child.add(actionItem31);			
		mainItems.add(new ActionItem(4, "休闲娱乐", "电影/小说/笑话", R.drawable.classify_leisure, "", child));
		
		//实用小工具
		child = new ArrayList();
		ActionItem actionItem32 = new ActionItem(31, "万年历", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem32.markUnderDevelopment();
		ActionItem actionItem33 = new ActionItem(32, "房贷计算器", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem33.markUnderDevelopment();
		// This item and 天气预报 share cf_jixu with the unfinished items, but doSubClick recognises
		// them by name and opens LightActivity and WeatherWebActivity instead of the toast.
		ActionItem actionItem34 = new ActionItem(33, "手电筒", "", R.drawable.icon_anjian, "cf_jixu");
		ActionItem actionItem35 = new ActionItem(34, "二维码扫描", "", R.drawable.icon_anjian, "cf_jixu");
		actionItem35.markUnderDevelopment();
		// cf_pm is matched by doSubClick and opens PM25Activity.
		ActionItem actionItem36 = new ActionItem(36, "PM2.5", "", R.drawable.icon_anjian, "cf_pm");
		ActionItem actionItem37 = new ActionItem(37, "天气预报", "", R.drawable.icon_anjian, "cf_jixu");
		child.add(actionItem32);
		child.add(actionItem33);	
		child.add(actionItem34);		
		child.add(actionItem35);	
		child.add(actionItem36);		
		child.add(actionItem37);	
		mainItems.add(new ActionItem(5, "实用小工具", "日历/手电筒/二维码", R.drawable.classify_tool, "", child));
		
		
		mainAdapter = new ClassifyMainAdapter(this.getActivity(),mainItems);
		mainList.setAdapter(mainAdapter);	
		mainList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				//菜单缩回操作
				selectedIndex = position;
				// A category tap while the side menu is open also slides it shut.
				if(!slideMenu.isMainScreenShowing())
				{
					slideMenu.closeMenu();
				}
				if(mainAdapter != null)
				{
					mainAdapter.setSelectedFunc(selectedIndex);
				}
				// Created lazily on the first category tap, so subList has no adapter and no rows
				// to click until then.
				if(subAdapter == null)
				{
					subAdapter = new ClassifySubAdapter(getActivity(), subItems); 
				}
				// The highlight is reset to the first child on each category switch. For example,
				// after picking row 3 in one category, switching categories highlights row 0 of
				// the new list.
				subAdapter.setSelectedFunc(0);
				subItems.clear();
				// Indexing mainItems by position is valid because the main adapter was built from
				// this same list.
				subItems.addAll(((ActionItem)mainItems.get(position)).getChildren());
				subList.setAdapter(subAdapter);
				subAdapter.notifyDataSetChanged();
			}
		});
		
		subList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				if(subItems != null)
				{
					// Position indexes subItems, the list that backs the sub adapter, so it
					// matches the tapped row.
					ActionItem actionItem = (ActionItem) subItems.get(position);
					// The tapped row is highlighted before it is dispatched, even when dispatch
					// only shows the toast.
					subAdapter.setSelectedFunc(position);							
					doSubClick(actionItem);
				}			
			}			
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The superclass result is discarded and container is not used, because the views were
		// already inflated in onCreate.
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}
	
	/** 处理子功能项点击 */
	public void doSubClick(ActionItem item) 
	{
		// A null item, or one with a null or empty action, does nothing. A null name becomes "" so
		// the name comparisons below cannot throw.
		if(item == null)
		{
			return;
		}	
		String type = item.getAction();
		String name = item.getName();
		if(type == null || type.equals(""))
		{
			return;		
		}
		if(name == null)
		{
			name = "";
		}
		// The intent targets ReportActivity by default. The three report branches keep that
		// target, and every other branch calls setClass again to replace it.
		Intent intent = new Intent();
		intent.setClass(getMainActivity(), ReportActivity.class);
		// Action strings are checked before names. An item falls through to the name checks only
		// when its action matches none of the five known strings.
		if(type.equals("cf_anjian"))
		{
			intent.setClass(getMainActivity(), MyCaseHistroyActivity.class);
			startActivity(intent);				
		}
		else if(type.equals("cf_shangbao"))//问题上报
		{
			// The three report types pass item and pageType 1 for 问题上报, 2 for 投诉 and 3 for 咨询,
			// with their own titles.
			intent.putExtra("item", 1);
			intent.putExtra("pageType", 1);
			intent.putExtra("title", AppConfig.reportTitle);
			startActivity(intent);				
		}	
		else if(type.equals("cf_zixun"))
		{
			// Consultation uses 3 for both extras.
			intent.putExtra("item", 3);
			intent.putExtra("pageType", 3);
			intent.putExtra("title", AppConfig.consultTitle);
			startActivity(intent);				
		}	
		else if(type.equals("cf_tousu"))
		{
			intent.putExtra("item", 2);
			intent.putExtra("pageType", 2);
			intent.putExtra("title", AppConfig.complaintTitle);
			startActivity(intent);				
		}	
		else if(type.equals("cf_pm"))
		{
			intent.setClass(getMainActivity(), PM25Activity.class);
			startActivity(intent);
		}
		else if(type.equals("cf_webview"))
		{
			// WebViewActivity reads these two extra keys to set its title bar and the page to
			// load.
			intent.setClass(getMainActivity(), WebViewActivity.class);	
			intent.putExtra("webTitle", item.getName());
			intent.putExtra("webUrl", item.getUrl());	
			startActivity(intent);
		}
		else if(name.equals("天气预报"))
		{
			intent.setClass(getMainActivity(), WeatherWebActivity.class);	
			startActivity(intent);
		}
		else if(name.equals("手电筒"))
		{
			intent.setClass(getMainActivity(), LightActivity.class);	
			startActivity(intent);
		}
		else
		{
			// Reached by every item whose action and name match no branch above, such as the
			// cf_jixu items other than 手电筒 and 天气预报.
			Toast toast = Toast.makeText(getActivity(), "努力研发中，敬请期待", Toast.LENGTH_SHORT );
			toast.show();
		}
	}
	
	public void showConfigFragment(BaseFragment f) 
	{
		getMainActivity().showFullFragment(f, true);
	}
}
