/*
 * Opens MapActivity for one park, passing its coordinates as the coordinateX and coordinateY
 * extras and starting it from the adapter's context.
 */
package cn.com.pelrara.publicinspect.service;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.generalsearch.MapActivity;

class ParkMapClickListener implements View.OnClickListener {

	final ParkListAdapter adapter;
	final ParkItem item;

	ParkMapClickListener(ParkListAdapter adapter, ParkItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MapActivity.class);
		intent.putExtra("coordinateX", item.getCoordinateX());
		intent.putExtra("coordinateY", item.getCoordinateY());
		adapter.context.startActivity(intent);
	}

}
