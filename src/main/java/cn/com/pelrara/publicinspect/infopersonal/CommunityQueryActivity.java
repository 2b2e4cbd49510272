/*
 * Picks a district, street and community from three linked spinners fed by EventTypeDao, then runs
 * CommunityQueryTask. Choosing a district reloads the streets, and choosing a street reloads the
 * communities. Each listener stores its ID in the shared UserInfo selection. An optional
 * "community" extra preselects each level by matching its parts, and a "from" extra hides the name
 * field.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.EventTypeDao;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityQueryActivity extends Activity implements OnClickListener {
	private EditText humanName;
	Spinner districtSpinner;
	Spinner streetSpinner;
	Spinner communitySpinner;
	private Button titleBackButton;
	private Button confirmButton;
	private String fromSource;
	AsyncTask queryTask;
	/**
	 * Holds the three chosen IDs that the listeners write and onClick checks. A level with nothing
	 * selected is stored as -1.
	 */
	UserInfo selection = new UserInfo();
	private String community;
	String[] communityParts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_community);
		Intent intent = this.getIntent(); // 获取Intent
		if (intent != null) {
			fromSource = intent.getStringExtra("from");
			community = intent.getStringExtra("community");
			// The extra is split on "-" as district-street-community, e.g. "A-B-C" gives
			// {"A","B","C"}. Later lookups use indexes 0 to 2; the community is preselected only with a third part.
			if (community != null && !"".equalsIgnoreCase(community)
					&& community.contains("-")) {
				// Trimmed before splitting, so surrounding spaces do not reach the first or last
				// part.
				communityParts = community.trim().split("-");
			}
		}
		humanName = (EditText) this
				.findViewById(R.id.query_humanName);
		districtSpinner = (Spinner) findViewById(R.id.query_districtID);
		streetSpinner = (Spinner) findViewById(R.id.query_streetID);
		communitySpinner = (Spinner) findViewById(R.id.query_communityID);
		if (fromSource != null) {
			// 如果fromSource != null，则隐藏人名输入框
			humanName.setVisibility(View.GONE);
		}
		titleBackButton = (Button) this
				.findViewById(R.id.gegequn_title_back);
		confirmButton = (Button) this.findViewById(R.id.gegequn_btn);
		confirmButton.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);

		final EventTypeDao regionData = new EventTypeDao();

		HashMap emptyMap = new HashMap();
		emptyMap.put("ID", "-1");
		emptyMap.put("Name", "");

		districtSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView parent, View view,
							int position, long id) {
						HashMap selected = (HashMap) districtSpinner
								.getSelectedItem();
						if (selected == null) {
							selection.setDistrictId(-1);
							streetSpinner.setAdapter(null);
							communitySpinner.setAdapter(null);
							return;
						}

						// Each row is a HashMap; the spinner shows its "Name" value and its "ID"
						// value is used for lookups.
						ArrayList list = regionData.getStreets((String) selected
								.get("ID"));
						SimpleAdapter adapter = new SimpleAdapter(
								CommunityQueryActivity.this, list,
								R.layout.simple_spinner_item,
								new String[] { "Name" },
								new int[] { android.R.id.text1 });
						adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
						streetSpinner.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// 如果传入了社区信息,则直接选中对应的项
						if (communityParts != null) {
							// containsValue matches any value in the row, ID or Name. The loop
							// does not stop, so the last match wins. Only communityParts[1] is
							// read here, which the "-" check guarantees.
							for (int i = 0; i < list.size(); i++) {
								if (((HashMap) list.get(i))
										.containsValue(communityParts[1])) {
									streetSpinner.setSelection(i, true);
								}
							}
						}
						// A non-numeric ID is ignored here, and the previous district ID is kept.
						try {
							selection.setDistrictId(Integer.parseInt((String) selected
									.get("ID")));
						} catch (Exception ex) {
						}
					}

					public void onNothingSelected(AdapterView parent) {
						streetSpinner.setAdapter(null);
						communitySpinner.setAdapter(null);
					}
				});

		streetSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView parent, View view,
							int position, long id) {
						HashMap selected = (HashMap) streetSpinner
								.getSelectedItem();
						if (selected == null) {
							selection.setStreetId(-1);
							communitySpinner.setAdapter(null);
							return;
						}

						// The communities are looked up by the stored district ID, turned into a
						// string, together with this street's ID.
						ArrayList regions = regionData.getCommunities(selection.getDistrictId()
								+ "", (String) selected.get("ID"));
						SimpleAdapter adapter = new SimpleAdapter(
								CommunityQueryActivity.this, regions,
								R.layout.simple_spinner_item,
								new String[] { "Name" },
								new int[] { android.R.id.text1 });
						adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
						communitySpinner.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// 如果传入了社区信息,则直接选中对应的项
						if (communityParts != null && communityParts.length > 2) {
							for (int i = 0; i < regions.size(); i++) {
								if (((HashMap) regions.get(i))
										.containsValue(communityParts[2])) {
									communitySpinner.setSelection(i, true);
								}
							}
						}
						try {
							selection.setStreetId(Integer.parseInt((String) selected
									.get("ID")));
						} catch (Exception ex) {
						}
					}

					public void onNothingSelected(AdapterView parent) {
						communitySpinner.setAdapter(null);
					}
				});

		communitySpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView parent, View view,
							int position, long id) {
						HashMap selected = (HashMap) communitySpinner
								.getSelectedItem();
						if (selected == null)
							selection.setCommunityId(-1);
						else {
							// Unlike the other two levels, this parse has no guard, so every
							// community ID must be numeric.
							selection.setCommunityId(Integer.parseInt((String) selected
									.get("ID")));
						}
					}

					public void onNothingSelected(AdapterView parent) {
						selection.setCommunityId(-1);
					}
				});

		// Districts are loaded after all three listeners are attached. Selecting a district then
		// runs the chain that fills the street and community spinners.
		if (districtSpinner.getAdapter() == null) {
			ArrayList list = regionData.getDistricts();
			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.simple_spinner_item,
					new String[] { "Name" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			districtSpinner.setAdapter(adapter);
			// 如果传入了社区信息,则直接选中对应的项
			if (communityParts != null) {
				for (int i = 0; i < list.size(); i++) {
					if (((HashMap) list.get(i))
							.containsValue(communityParts[0])) {
						districtSpinner.setSelection(i, true);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key finishes with RESULT_OK, while the title back button finishes
			// without setting a result.
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gegequn_title_back:
			finish();
			break;
		case R.id.gegequn_btn:
			queryTask = new CommunityQueryTask(this);
			// 后台异步加载数据
			if (selection.getDistrictId() == 0 || selection.getStreetId() == 0
					|| selection.getCommunityId() == 0) {
				Toast.makeText(this, "社区未选择完全", Toast.LENGTH_SHORT)
						.show();
			} else
				queryTask.execute();
			break;
		default:
			break;
		}
	}
}
