/*
 * Fallback that runs after fresh city configuration could not be loaded. doInBackground runs a
 * ServerCheck. onPostExecute compares one entry of the returned map against a fixed expected
 * value. When it matches and cached function config exists for the city code, the cache goes into
 * MainActivity.tabItems, the city is broadcast and the activity finishes. Every other case resets
 * AppConfig.serverAddress to the stored city code and writes an error toast and log entry.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.MainFunctionDao;
import cn.com.pelrara.publicinspect.selftest.ServerCheck;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CityConfigTask extends AsyncTask
{

    @SuppressWarnings("unchecked")
    @Override
	protected final Object doInBackground(Object aobj[])
    {
        return runSelfTest();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // runSelfTest never returns null, but after a failed check the map is empty, so this
        // lookup yields null and the final else branch runs.
        String s = (String)((HashMap) obj).get("\u72B6\u6001");
        if(s != null && s.equalsIgnoreCase("\u6B63\u5E38"))
        {
            // Reads the configuration saved earlier for this city code; a null or empty result
            // counts as no usable cache.
            List tabitems = MainFunctionDao.loadFunctionConfig(city.getCode());
            if(tabitems != null && tabitems.size() != 0)
            {
                Toast.makeText(host, "\u83B7\u53D6\u57CE\u5E02\u914D\u7F6E\u4FE1\u606F\u5931\u8D25\uFF0C\u4F7F\u7528\u7F13\u5B58\u914D\u7F6E\uFF01", Toast.LENGTH_SHORT).show();
                LogUtil.logVerbose(host.tag, "\u83B7\u53D6\u57CE\u5E02\u914D\u7F6E\u4FE1\u606F\u5931\u8D25\uFF0C\u4F7F\u7528\u7F13\u5B58\u914D\u7F6E\uFF01");
                MainActivity.tabItems = (ArrayList)tabitems;
                Intent intent = new Intent();
                intent.setAction("cn.com.pelrara.publicinspect.home.ChooseCityActivity.cityend");
                intent.putExtra("city", city);
                host.sendBroadcast(intent);
                host.finish();
            } else
            {
                // Resets the server address from the saved city code before reporting the failure,
                // exactly as in the outer else branch.
                AppConfig.serverAddress = AppConfig.getCityCode();
                Toast.makeText(host, "\u83B7\u53D6\u57CE\u5E02\u914D\u7F6E\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5\uFF01", Toast.LENGTH_SHORT).show();
                LogUtil.logError(host.tag, "\u83B7\u53D6\u57CE\u5E02\u914D\u7F6E\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5\uFF01");
            }
        } else
        {
            AppConfig.serverAddress = AppConfig.getCityCode();
            Toast.makeText(host, "\u83B7\u53D6\u57CE\u5E02\u914D\u7F6E\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5\uFF01", Toast.LENGTH_SHORT).show();
            LogUtil.logError(host.tag, "\u83B7\u53D6\u57CE\u5E02\u914D\u7F6E\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5\uFF01");
        }
    }

    @SuppressWarnings("unchecked")
	public CityConfigTask(ChooseCityActivity choosecityactivity, CityInfo cityinfo4)
    {
        host = choosecityactivity;
        city = cityinfo4;
    }

    /**
     * Starts from an empty map and keeps it when ServerCheck throws, so onPostExecute can always
     * cast the result and read from it.
     */
    private HashMap runSelfTest()
    {
        HashMap values = new HashMap();
        try
        {
            ServerCheck servercheck = new ServerCheck(false);
            values = servercheck.run();
        }
        catch(Exception exp)
        {
            LogUtil.logErrorWithException(host.tag, "SelfTestingAsyncTask", exp);
        }
        return values;
    }

    final ChooseCityActivity host;
    CityInfo city;
}
