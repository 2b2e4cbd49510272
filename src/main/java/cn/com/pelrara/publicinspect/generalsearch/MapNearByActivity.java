/*
 * Shows a grid of nearby-service categories, returns the user's choice to the activity that
 * started it, then closes. onCreate binds every item TextView to one shared listener, which maps
 * the clicked view id to a single poiType code, an eventTypeId and a display label. Each category
 * header layout gets its own listener, which returns a comma-separated poiType list for the whole
 * group. Every choice goes back the same way: a SearchItem of type "ALL" under "key", plus
 * "poiType" and usually "eventTypeID" extras, set with setResult(RESULT_OK) just before finish().
 * The back button and the hardware back key also return RESULT_OK, but with no data intent, so the
 * result code alone does not tell a cancel from a pick.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

/**
 * 该类和map_nearby页面对应
 * @ClassName: MapNearByActivity 
 * @Description: 该类和map_nearby页面对应
 */
public class MapNearByActivity extends Activity{

	/**
	 * Returns the generic map search with an empty poiType instead of a category.
	 */
	Button mapAllButton;
	
	/**
	 * Header layout of each category group; clicking one returns the whole group at once rather
	 * than one item.
	 */
	LinearLayout communityLayout;
	LinearLayout maintainLayout;
	LinearLayout weddingLayout;
	LinearLayout carServiceLayout;
	LinearLayout cityAffairsLayout;
	LinearLayout medicalLayout;
	LinearLayout otherLayout;

	/**
	 * Instance fields rather than locals, so they keep the last click's values; a click whose id
	 * matches no case resends those values (null before any match).
	 */
	String poiType;// 传入百度地图查询时的参数
	String eventTypeId;//传入后台的参数事件类型ID
	/**
	 * TextView的事件监听器
	 */
	OnClickListener clickListener=null;
	/**
	 * Each array must be at least as long as its id list in onCreate; otherItems has 10 slots for
	 * 8 ids, so its last two slots stay null.
	 */
	TextView[] communityItems=new TextView[7]; // 居家服务TextView组件集合
	TextView[] maintainItems=new TextView[11]; // 维修服务TextView组件集合
	TextView[] weddingItems=new TextView[2]; // 婚庆摄影TextView组件集合
	TextView[] carServiceItems=new TextView[6]; //汽车服务TextView组件集合
	TextView[] cityAffairsItems=new TextView[4]; //城管机关TextView组件集合
	TextView[] medicalItems=new TextView[3]; //医疗健康TextView组件集合
	TextView[] otherItems=new TextView[10]; //其它TextView组件集合

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, or those lookups find no views and the casts or
		// listener calls fail.
		setContentView(R.layout.map_nearby);
		
		// One listener is shared by every item TextView of all seven groups; it tells them apart
		// only by view id, so a new item needs both a case here and an entry in its group's id
		// list.
		clickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays empty if the clicked id matches no case, and the empty label is then still
				// sent as the SearchItem text.
				String search="";
				switch (v.getId()) {
					// For example, tapping map_jz_11 leaves poiType "38", eventTypeId "12" and the
					// label 社区家政, and these three go into the result intent below.
					case R.id.map_jz_11:
						poiType="38";
						eventTypeId="12";
						search="社区家政";
						break;
					case R.id.map_jz_12:
						poiType="39";
						eventTypeId="12";
						search="房屋中介";
						break;
					case R.id.map_jz_21:
						poiType="40";
						eventTypeId="12";
						search="管道疏通";
						break;
					case R.id.map_jz_22:
						poiType="41";
						eventTypeId="12";
						search="开锁";
						break;
					case R.id.map_jz_31:
						poiType="42";
						eventTypeId="12";
						search="灌气";
						break;
					case R.id.map_jz_32:
						poiType="43";
						eventTypeId="12";
						search="育送水";
						break;
					case R.id.map_jz_41:
						poiType="44";
						eventTypeId="12";
						search="养老院";
						break;
					// Every item in this group sends eventTypeId "14"; its poiType codes are not
					// contiguous (48 to 52, then 8 to 13), so each is listed by hand.
					case R.id.map_maintain_11:
						poiType="48";
						eventTypeId="14";
						search="家电维修";
						break;
					case R.id.map_maintain_12:
						poiType="49";
						eventTypeId="14";
						search="房屋维修";
						break;
					case R.id.map_maintain_21:
						poiType="50";
						eventTypeId="14";
						search="电脑维修";
						break;
					case R.id.map_maintain_22:
						poiType="51";
						eventTypeId="14";
						search="手机维修";
						break;
					case R.id.map_maintain_31:
						poiType="52";
						eventTypeId="14";
						search="家具维修";
						break;
					case R.id.map_maintain_32:
						poiType="8";
						eventTypeId="14";
						search="修伞";
						break;
					case R.id.map_maintain_41:
						poiType="9";
						eventTypeId="14";
						search="修鞋";
						break;
					case R.id.map_maintain_42:
						poiType="10";
						eventTypeId="14";
						search="修钟表";
						break;
					case R.id.map_maintain_51:
						poiType="11";
						eventTypeId="14";
						search="修小家电";
						break;
					case R.id.map_maintain_52:
						poiType="12";
						eventTypeId="14";
						search="修自行车";
						break;
					case R.id.map_maintain_61:
						poiType="13";
						eventTypeId="14";
						search="修配钥匙";
						break;
					case R.id.map_hqsy_11:
						poiType="53";
						eventTypeId="16";
						search="婚庆策划";
						break;
					case R.id.map_hqsy_21:
						poiType="54";
						eventTypeId="16";
						search="婚纱摄影";
						break;
					case R.id.map_qcfw_11:
						poiType="58";
						eventTypeId="87";
						search="租车";
						break;
					case R.id.map_qcfw_12:
						poiType="59";
						eventTypeId="87";
						search="代驾";
						break;
					case R.id.map_qcfw_21:
						poiType="60";
						eventTypeId="87";
						search="汽车救援";
						break;
					case R.id.map_qcfw_22:
						poiType="61";
						eventTypeId="87";
						search="汽修保养";
						break;
					case R.id.map_qcfw_31:
						poiType="62";
						eventTypeId="87";
						search="过户上牌";
						break;
					case R.id.map_qcfw_32:
						poiType="63";
						eventTypeId="87";
						search="年检验车";
						break;
					// The cases here are out of id order, but each id still gets its own poiType
					// (map_cgjg_11 gives "3", map_cgjg_12 gives "4").
					case R.id.map_cgjg_11:
						poiType="3";
						eventTypeId="88";
						search="城管驻地";
						break;
					case R.id.map_cgjg_22:
						poiType="6";
						eventTypeId="88";
						search="违停处理";
						break;
					case R.id.map_cgjg_21:
						poiType="5";
						eventTypeId="88";
						search="环卫所";
						break;
					case R.id.map_cgjg_12:
						poiType="4";
						eventTypeId="88";
						search="办事窗口";
						break;		
					case R.id.map_yljk_11:
						poiType="64";
						eventTypeId="90";
						search="大型医院";
						break;
					case R.id.map_yljk_12:
						poiType="65";
						eventTypeId="90";
						search="社区医院";
						break;
					case R.id.map_yljk_21:
						poiType="66";
						eventTypeId="90";
						search="药店";
						break;
					// Unlike the other groups, this one does not share a single eventTypeId:
					// map_other_11 sends "17", map_other_12 sends "19", and the rest send "89".
					case R.id.map_other_11:
						poiType="55";
						eventTypeId="17";
						search="社区超市";
						break;		
					case R.id.map_other_12:
						poiType="57";
						eventTypeId="19";
						search="快递";
						break;
					case R.id.map_other_21:
						poiType="17";
						eventTypeId="89";
						search="公厕";
						break;
					case R.id.map_other_22:
						poiType="18";
						eventTypeId="89";
						search="停车场";
						break;
					case R.id.map_other_31:
						poiType="7";
						eventTypeId="89";
						search="加油站";
						break;
					case R.id.map_other_32:
						poiType="14";
						eventTypeId="89";
						search="水煤电缴费点";
						break;
					case R.id.map_other_41:
						poiType="16";
						eventTypeId="89";
						search="外卖";
						break;
					case R.id.map_other_42:
						poiType="19";
						eventTypeId="89";
						search="美食";
						break;													
								
				}
				// The result intent has no target class; it only carries data back through
				// setResult.
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText(search);
												
				// The caller reads these exact key names; the extra is spelled "eventTypeID"
				// though the field is eventTypeId.
				intent.putExtra("key",item);
				intent.putExtra("poiType", poiType);
				intent.putExtra("eventTypeID", eventTypeId);

				// setResult has to come before finish(), so the data is already attached when the
				// activity closes.
				setResult(RESULT_OK, intent);
				finish();
			}
		};
		
		// Every lookup below casts the view to the type the layout is expected to hold for that
		// id; a mismatch throws ClassCastException here in onCreate.
		mapAllButton = (Button) findViewById(R.id.map_all_button);
		communityLayout = (LinearLayout) findViewById(R.id.map_jz_left);
		// This walks the listed resource ids of this group. They must all resolve to TextViews.
		// There must be no more than the 7 slots of communityItems, or the cast or the array
		// index fails.
		int[] communityIds={R.id.map_jz_11,R.id.map_jz_12,R.id.map_jz_21,R.id.map_jz_22,R.id.map_jz_31,R.id.map_jz_32,R.id.map_jz_41};
		for(int i=0;i<communityIds.length;i++){
			communityItems[i]=(TextView)findViewById(communityIds[i]);
			communityItems[i].setOnClickListener(clickListener);
		}
		
		maintainLayout = (LinearLayout) findViewById(R.id.map_maintain_left);
		// The same listed-id walk applies here. It allows at most 11 views, matching
		// maintainItems.
		int[] maintainIds={R.id.map_maintain_11,R.id.map_maintain_12,R.id.map_maintain_21,R.id.map_maintain_22,R.id.map_maintain_31,R.id.map_maintain_32,R.id.map_maintain_41,R.id.map_maintain_42,R.id.map_maintain_51,R.id.map_maintain_52,R.id.map_maintain_61};
		for(int i=0;i<maintainIds.length;i++){
			maintainItems[i]=(TextView)findViewById(maintainIds[i]);
			maintainItems[i].setOnClickListener(clickListener);
		}
		
		weddingLayout = (LinearLayout) findViewById(R.id.map_hqsy_left);
		// Two ids fill weddingItems exactly.
		int[] weddingIds={R.id.map_hqsy_11,R.id.map_hqsy_21};
		for(int i=0;i<weddingIds.length;i++){
			weddingItems[i]=(TextView)findViewById(weddingIds[i]);
			weddingItems[i].setOnClickListener(clickListener);
		}
		
		carServiceLayout = (LinearLayout) findViewById(R.id.map_qcfw_left);
		// Six ids fill carServiceItems exactly.
		int[] carServiceIds={R.id.map_qcfw_11,R.id.map_qcfw_12,R.id.map_qcfw_21,R.id.map_qcfw_22,R.id.map_qcfw_31,R.id.map_qcfw_32};
		for(int i=0;i<carServiceIds.length;i++){
			carServiceItems[i]=(TextView)findViewById(carServiceIds[i]);
			carServiceItems[i].setOnClickListener(clickListener);
		}
		
		cityAffairsLayout = (LinearLayout) findViewById(R.id.map_cgjg_left);
				
		// The same walk applies here. It allows at most 4 views. The switch lists this group's ids
		// out of order, but the loop does not depend on that order.
		int[] cityAffairsIds={R.id.map_cgjg_11,R.id.map_cgjg_12,R.id.map_cgjg_21,R.id.map_cgjg_22};
		for(int i=0;i<cityAffairsIds.length;i++){
			cityAffairsItems[i]=(TextView)findViewById(cityAffairsIds[i]);
			cityAffairsItems[i].setOnClickListener(clickListener);
		}
	
		medicalLayout = (LinearLayout) findViewById(R.id.map_yljk_left);
		// Three ids fill medicalItems exactly.
		int[] medicalIds={R.id.map_yljk_11,R.id.map_yljk_12,R.id.map_yljk_21};
		for(int i=0;i<medicalIds.length;i++){
			medicalItems[i]=(TextView)findViewById(medicalIds[i]);
			medicalItems[i].setOnClickListener(clickListener);
		}	
		
		otherLayout = (LinearLayout) findViewById(R.id.map_other_left);
		// Eight ids go into the ten-slot otherItems, so only indices 0 to 7 get a view and a
		// listener.
		int[] otherIds={R.id.map_other_11,R.id.map_other_12,R.id.map_other_21,R.id.map_other_22,R.id.map_other_31,R.id.map_other_32,R.id.map_other_41,R.id.map_other_42};
		for(int i=0;i<otherIds.length;i++){
			otherItems[i]=(TextView)findViewById(otherIds[i]);
			otherItems[i].setOnClickListener(clickListener);
		}		
		
		// The class set on this intent travels in the returned data; nothing here starts that
		// activity.
		mapAllButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();
				//本类可不用 启动一个和本类没有关联的类。类之间使用的setResult()，和startActivityForResult()实现通信
				intent.setClass(MapNearByActivity.this, NearBySearchActivity.class);
				
				item.setType("ALL");
				item.setText("地图导航");
												
				intent.putExtra("key",item);
				// No "eventTypeID" extra is put, so reading that key from this result gives null.
				intent.putExtra("poiType", "");

				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Each header listener sends its group's codes as one comma-separated poiType string (here
		// beginning "38,39,...") with the group's eventTypeID.
		communityLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText("家政服务");
												
				intent.putExtra("key",item);
				intent.putExtra("poiType", "38,39,40,41,42,43,44,45,46,47");
				intent.putExtra("eventTypeID", "12");

				setResult(RESULT_OK, intent);
				finish();				
			}
		});
		maintainLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText("维修服务");
												
				intent.putExtra("key",item);
				// This list holds the same eleven codes the maintain items send one at a time, in
				// the same order.
				intent.putExtra("poiType", "48,49,50,51,52,8,9,10,11,12,13");
				intent.putExtra("eventTypeID", "14");

				setResult(RESULT_OK, intent);
				finish();
			}
		});

		weddingLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText("婚庆服务");
												
				intent.putExtra("key",item);
				intent.putExtra("poiType", "53,54");
				intent.putExtra("eventTypeID", "16");

				setResult(RESULT_OK, intent);
				finish();
			}
		});		
		
		carServiceLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText("汽车服务");
												
				intent.putExtra("key",item);
				intent.putExtra("poiType", "58,59,60,61,62,63");
				intent.putExtra("eventTypeID", "87");

				setResult(RESULT_OK, intent);
				finish();
			}
		});
	
		cityAffairsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText("城管机关");
												
				intent.putExtra("key",item);
				// Same four codes as the city-affairs items, here in ascending order.
				intent.putExtra("poiType", "3,4,5,6");
				intent.putExtra("eventTypeID", "88");

				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		medicalLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText("医疗健康");
												
				intent.putExtra("key",item);
				intent.putExtra("poiType", "64,65,66");
				intent.putExtra("eventTypeID", "90");

				setResult(RESULT_OK, intent);
				finish();								
			}
		});
		
		otherLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SearchItem item = new SearchItem();						
				item.setType("ALL");				
				item.setText("其它服务");

												
				// The order in which extras are put does not matter; the caller looks each one up
				// by its key.
				intent.putExtra("poiType", "55,56,57,17,18,7,14,16,19");

				intent.putExtra("key",item);
				// The header sends "89" for the whole group, even though two of its items send
				// "17" and "19".
				intent.putExtra("eventTypeID", "89");

				setResult(RESULT_OK, intent);
				finish();				
							
			}
		});
		
		Button backButton = (Button) findViewById(R.id.map_neayby_back);
		// Forced visible here, whatever visibility the layout gives this button.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// RESULT_OK without a data intent, so a caller that reads extras from the returned
				// data receives no intent to read them from.
				setResult(RESULT_OK);
				finish();
			}
		});	
		
		
	
	}
	
	/**
	 * 此处是为了处理该页面的事件走向
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean result=false;
        // Acts only on the first back-key event; auto-repeats from a held key have a repeat count
        // above zero and go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){ 	   		
    		setResult(RESULT_OK);	
    		finish();
    		result=true;
		}  
        else{
        	// Keys other than back keep the default handling and its return value.
        	result=super.onKeyDown(keyCode, event); 
        }
        return result; 
    }

	protected void onResume() {
		super.onResume();
		// Paired with the end call in onPause, so each visible period of this page is reported as
		// one start and one end under the same name.
		PageTracker.onPageStart("MapNearByActivity");
		PageTracker.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("MapNearByActivity");
		PageTracker.onPause(this);

	}
}
