/*
 * Handles a click in the location dialog. It dismisses the dialog, and if the location text is
 * still empty or the placeholder, it fills that text and the report's address and coordinates.
 * When the configured city equals the located city, the values come from the last located fix;
 * otherwise they come from the chosen city saved in shared preferences. Whatever the location text
 * ends up as is then appended to the description field, so each click adds it again.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * 选定位置的时候触发
 */
final class LocationDialogListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * Owning activity whose views, locateService and reportBO this listener reads and writes.
	 */
	final ReportActivity activity;

	LocationDialogListener(ReportActivity reportactivity) {
		activity = reportactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		// 插入位置时首先获取描述
		String orgDesc = activity.descEdit.getText().toString();
		// 获取位置信息
		String addrStr = activity.locationDescText.getText().toString();
		// Only an empty or placeholder location is refilled; an existing location is kept and is
		// still appended to the description below.
		if (addrStr == null || "".equalsIgnoreCase(addrStr)
				|| addrStr.equalsIgnoreCase("插入位置")) {

			// 判断如果当前城市为定位城市结果，则获取当前定位坐标位置的地址信息
			if (AppConfig.getCityCode().equalsIgnoreCase(
					SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_CODE", ""))) {
				// 并判断定位组建是否能获取到当前位置，如果能获取到则使用当前位置的坐标及地址描述
				if (activity.locateService != null
						&& activity.locateService.getLastLocation() != null
						&& activity.locateService.getLastLocation().getAddrStr() != null) {
					activity.locationDescText.setText(activity.locateService
							.getLastLocation().getAddrStr());
					// Degrees are multiplied by 1e6 before storing, so 31.23 becomes 31230000.0.
					activity.reportBO.setLatitude((activity.locateService.getLastLocation()
							.getLatitude()) * 1e6);
					activity.reportBO.setLongitude((activity.locateService.getLastLocation()
							.getLongitude()) * 1e6);

					activity.reportBO.setAnjianAddr(activity.locateService
							.getLastLocation().getAddrStr());
					activity.reportBO.setDistrict(activity.locateService.getLastLocation()
							.getDistrict());
					activity.reportBO.setStreet(activity.locateService.getLastLocation()
							.getStreet());
				} else// 不能获取则使用插入位置的描述文字
				{
					activity.locationDescText.setText("插入位置");
					activity.reportBO.setAnjianAddr("");
				}
			} else {
				// 判断应用中是否设置了城市，如果有则使用所选城市的坐标进行插入位置描述
				String[] cityLocationInfo = SharedPrefTool.getValueArray(
						"SP_CHOOSED_CITY", new String[] { "CHOOSED_CITY_ADDR",
								"CHOOSED_CITY_LATITUDE",
								"CHOOSED_CITY_LONGITUDE" });
				if (cityLocationInfo != null && cityLocationInfo[0] != null
						&& !cityLocationInfo[0].equals("")) {
					activity.locationDescText.setText(cityLocationInfo[0]);
					// Coordinates are stored as parsed from preferences, with -1.0 passed as the
					// fallback argument.
					activity.reportBO.setLatitude(NumberParser.parseDouble(
							cityLocationInfo[1], -1.0));
					activity.reportBO.setLongitude(NumberParser.parseDouble(
							cityLocationInfo[2], -1.0));

					activity.reportBO.setAnjianAddr(cityLocationInfo[0]);
				} else {
					activity.locationDescText.setText("插入位置");
					activity.reportBO.setAnjianAddr("");
				}
			}
		}
		String descInfo = activity.locationDescText.getText().toString();

		// No separator is added, so a description "Pothole" and a location "Main St" give
		// "PotholeMain St".
		if (orgDesc != null && !"".equalsIgnoreCase(orgDesc)) {
			orgDesc += descInfo;
		} else {
			orgDesc = descInfo;
		}

		activity.descEdit.setText(orgDesc);

	}
}
