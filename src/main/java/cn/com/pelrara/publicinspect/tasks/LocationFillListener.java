/*
 * Appends an address to the description field when its dialog button is pressed. If the app's
 * configured city code equals the located city code saved in shared preferences, the address comes
 * from the locate service's last location; otherwise it is the saved chosen-city address. When
 * neither gives a value, the address stays empty and the description is written back unchanged.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

final class LocationFillListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;

    LocationFillListener(CheckTaskActivity activityParam)
    {
        super();
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String addr = "";
        dialog.dismiss();

        String desc = activity.descEdit.getText().toString();
        String city = "";
        if ((city == null || "".equalsIgnoreCase(city))
                || ("".equalsIgnoreCase("插入位置")))
        {
            String currentCityCode = AppConfig.getCityCode();
            String locateCityCode = SharedPrefTool.getValue("SP_LOCATE_CITY",
                    "LOCATE_CITY_CODE", "");
            if (currentCityCode
                    .equalsIgnoreCase(locateCityCode))
            {
                // Each link of this chain is null-checked; any null leaves the address empty.
                if (activity.locateService != null
                        && activity.locateService.getLastLocation() != null
                        && activity.locateService.getLastLocation().getAddrStr() != null)
                {
                    addr = activity.locateService.getLastLocation().getAddrStr();
                }
            }

            else
            {
                String[] choosedCityInfo = SharedPrefTool
                        .getValueArray(
                                "SP_CHOOSED_CITY",
                                new String[]
                        { "CHOOSED_CITY_ADDR", "CHOOSED_CITY_LATITUDE",
                                "CHOOSED_CITY_LONGITUDE" });
                // A null or empty stored address leaves addr empty.
                if (choosedCityInfo != null
                        && (choosedCityInfo[0] != null)
                        && (!choosedCityInfo[0].equals("")))
                {
                    addr = choosedCityInfo[0];
                }
            }
        }

        if (desc != null && !"".equalsIgnoreCase(desc))
        {
            // No separator is added: "abc" plus the address "xyz" gives "abcxyz".
            desc += addr;
        }
        else
        {
            desc = addr;
        }

        activity.descEdit.setText(desc);
    }
}
