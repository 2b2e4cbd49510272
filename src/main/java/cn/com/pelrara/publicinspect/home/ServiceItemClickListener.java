/*
 * Click handler for one service row in BMServiceListActivity. It opens BMServiceChildListActivity
 * and passes along the activity's main and sub type IDs together with this row's id, name and
 * status.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;

class ServiceItemClickListener implements View.OnClickListener {
	final BMServiceListActivity activity;
	final ListItem item;

	ServiceItemClickListener(BMServiceListActivity bmservicelistactivity,
			ListItem listitem) {
		activity = bmservicelistactivity;
		item = listitem;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BMServiceChildListActivity.class);
		intent.putExtra("mainTypeID", activity.mainTypeId);
		intent.putExtra("subTypeID", activity.subTypeId);
		intent.putExtra("childTypeID", item.id);
		intent.putExtra("titleName", item.name);
		// The row's status value is passed on under the key poiTypeID.
		intent.putExtra("poiTypeID", item.status);
		activity.startActivity(intent);
	}
}
