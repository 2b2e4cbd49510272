/*
 * Lets the user pick a district, street and community from three chained spinners, storing the
 * chosen IDs in patrolBO as groupId, userId and status. Picking a district reloads the street
 * list, and picking a street reloads the community list; each list comes from EventTypeDao and is
 * headed by a shared "all" entry with ID -1. A "community" extra of the form
 * district-street-community preselects matching entries. The query button then acts on the "from"
 * extra: "community" or "map" return patrolBO as a result, "infopersondetail" runs
 * UpdateCommunityTask once all three levels are chosen, and anything else opens
 * GeGeQunListActivity with patrolBO as its filter.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.EventTypeDao;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GeGeQunQueryActivity extends Activity implements View.OnClickListener {
	private EditText humanNameEdit;
	Spinner districtSpinner;// 县区
	Spinner streetSpinner;// 街道
	Spinner communitySpinner;// 社区

	GeGeQunItem patrolBO = new GeGeQunItem();

	private Button backButton;
	private Button queryButton;

	private String fromPage;
	private String communityArg;
	/**
	 * Set only when the community extra contains "-": "A-B-C" gives ["A","B","C"], and indexes 0,
	 * 1 and 2 preselect the district, street and community. Without "-" it stays null and nothing
	 * is preselected.
	 */
	String[] communityParts;
	
	AsyncTask infoTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_gegequn_do);
		
		Intent intent = getIntent();
		if(intent != null){
			fromPage = (String) intent.getStringExtra("from");
			communityArg = (String) intent.getStringExtra("community");
			if(communityArg != null && !"".equalsIgnoreCase(communityArg)){
				if(communityArg.contains("-")){
					communityParts = communityArg.trim().split("-");
				}
			}
		}
		
		humanNameEdit = (EditText) findViewById(R.id.query_humanName);
		districtSpinner = (Spinner) findViewById(R.id.query_districtID);
		streetSpinner = (Spinner) findViewById(R.id.query_streetID);
		communitySpinner = (Spinner) findViewById(R.id.query_communityID);
		// Any "from" value hides the name field; only query() reads it.
		if(fromPage != null){
			humanNameEdit.setVisibility(View.GONE);
		}
		
		backButton = (Button) findViewById(R.id.gegequn_title_back);
		queryButton = (Button) findViewById(R.id.gegequn_btn);
		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// 初始区域信息（县区、街道、社区）
		final EventTypeDao eventTypeDao = new EventTypeDao();

		// This one map instance heads all three lists. Choosing it yields ID -1, which onClick
		// treats as not chosen, and its empty Name matches an empty part in the community extra,
		// as in "A--C".
		final HashMap<String, String> allValues = new HashMap<String, String>();
		allValues.put("ID", "-1");
		allValues.put("Name", "");

		// 县区
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@SuppressWarnings("unchecked")
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, String> selected = (HashMap<String, String>) districtSpinner.getSelectedItem();
				if (selected == null) {
					patrolBO.setGroupId(-1);
					streetSpinner.setAdapter(null);
					communitySpinner.setAdapter(null);
				} else {
					String districtID = selected.get("ID");
					// The ID string is passed as read from the map, so the "all" entry asks for
					// the streets of "-1".
					ArrayList<HashMap<String, String>> streetValues = eventTypeDao.getStreets(districtID);
					streetValues.add(0, allValues);
					SimpleAdapter streetAdapter = new SimpleAdapter(GeGeQunQueryActivity.this, streetValues,
							R.layout.simple_spinner_item, new String[] { "Name" }, new int[] { android.R.id.text1 });
					streetAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
					streetSpinner.setAdapter(streetAdapter);
					streetAdapter.notifyDataSetChanged();
					
					if (communityParts != null && communityParts.length > 1) {
						// containsValue matches the ID and the Name alike, and the loop does not
						// stop early, so the last matching row is selected.
						for (int i = 0; i < streetValues.size(); i++) {
							HashMap<String, String> map = streetValues.get(i);
							if (map.containsValue(communityParts[1])) {
								streetSpinner.setSelection(i, true);
							}
						}
					}
					
					try {
						// A non-numeric ID is ignored, and groupId keeps its previous value.
						patrolBO.setGroupId(Integer.parseInt(selected.get("ID")));
					} catch (Exception e) {}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				streetSpinner.setAdapter(null);
				communitySpinner.setAdapter(null);
			}
		});

		// 街道
		streetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@SuppressWarnings("unchecked")
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, String> selected = (HashMap<String, String>) streetSpinner.getSelectedItem();
				if (selected == null) {
					patrolBO.setUserId(-1);
					communitySpinner.setAdapter(null);
				} else {
					// The district comes from patrolBO, not from the district spinner, so it is
					// the last ID the district listener parsed.
					String districtID = patrolBO.getGroupId() + "";
					String streetID = selected.get("ID");
					ArrayList<HashMap<String, String>> communityValues = eventTypeDao.getCommunities(districtID,
							streetID);
					communityValues.add(0, allValues);
					SimpleAdapter communityAdapter = new SimpleAdapter(GeGeQunQueryActivity.this, communityValues,
							R.layout.simple_spinner_item, new String[] { "Name" }, new int[] { android.R.id.text1 });
					communityAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
					communitySpinner.setAdapter(communityAdapter);
					communityAdapter.notifyDataSetChanged();
					
					if (communityParts != null && communityParts.length > 2) {
						for (int i = 0; i < communityValues.size(); i++) {
							HashMap<String, String> map = communityValues.get(i);
							if (map.containsValue(communityParts[2])) {
								communitySpinner.setSelection(i, true);
							}
						}
					}
					
					try {
						patrolBO.setUserId(Integer.parseInt(selected.get("ID")));
					} catch (Exception e) {}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				communitySpinner.setAdapter(null);
			}
		});

		// 社区
		communitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@SuppressWarnings("unchecked")
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, String> selected = (HashMap<String, String>) communitySpinner.getSelectedItem();
				if (selected == null) {
					// No selection stores -1, which onClick counts as not chosen.
					patrolBO.setStatus(-1);
				} else {
					patrolBO.setStatus(Integer.parseInt(selected.get("ID")));
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				patrolBO.setStatus(-1);
			}
		});
		
		// 初始化县区列表，并按传入的社区信息预选
		if(districtSpinner.getAdapter() == null){
			ArrayList<HashMap<String, String>> values = eventTypeDao.getDistricts();
			values.add(0, allValues);
			SimpleAdapter districtAdapter = new SimpleAdapter(this, values, R.layout.simple_spinner_item,
					new String[] { "Name" }, new int[] { android.R.id.text1 });
			districtAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			districtSpinner.setAdapter(districtAdapter);
			
			if (communityParts != null) {
				for (int i = 0; i < values.size(); i++) {
					HashMap<String, String> map = values.get(i);
					if (map.containsValue(communityParts[0])) {
						districtSpinner.setSelection(i, true);
					}
				}
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("GeGeQunQueryActivity");
		PageTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("GeGeQunQueryActivity");
		PageTracker.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns -1 (the value of RESULT_OK) with no data, whatever fromPage
		// is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(-1);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.gegequn_title_back:
			// The title back button sets -1 only for the community and map callers; the others
			// finish with the default result.
			if("community".equals(fromPage)){
				setResult(-1);
			}else if("map".equals(fromPage)){
				setResult(-1);
			}else{
				"infopersondetail".equals(fromPage);
			}
			finish();
			break;
		case R.id.gegequn_btn:
			if("community".equals(fromPage)){
				communityFilter();
			}else if("map".equals(fromPage)){
				communityFilter();
			}else{
				if("infopersondetail".equals(fromPage)){
					infoTask = new UpdateCommunityTask(this);
					// 0 and the "all" entry's -1 count as not chosen.
					if(patrolBO.getGroupId() != 0 && patrolBO.getUserId() != 0 && patrolBO.getStatus() != 0
							&& patrolBO.getGroupId() != -1 && patrolBO.getUserId() != -1 && patrolBO.getStatus() != -1){
						infoTask.execute(new Void[0]);
					}else{
						Toast.makeText(this, "社区未选择完全", Toast.LENGTH_SHORT).show();
					}
				}else{
					query();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the typed name into patrolBO and opens the list screen with it as the filter, which
	 * hides that screen's query button; this screen then closes.
	 */
	public void query() {
		patrolBO.setCaseName(humanNameEdit.getText().toString());
		Intent intent = new Intent();
		intent.setClass(this, GeGeQunListActivity.class);
		intent.putExtra("GeGeQunPatrolBO", patrolBO);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns patrolBO under "info" with result -1 and closes.
	 */
	public void communityFilter() {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("info", patrolBO);
		intent.putExtras(data);
		setResult(-1, intent);
		finish();
	}
}
