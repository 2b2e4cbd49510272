/*
 * Opens one web page in an embedded browser, chosen by the integer "type" extra of the launching
 * intent. onCreate first reads the shared locate service from MainActivity and sets up the browser
 * and header. It then converts the last known location into x and y values through
 * CoordinateConverter. Next, a switch picks the title and the address, and many of these append
 * those x and y values to a nearby search. The page is loaded at the end of onCreate. The header
 * button closes the screen, while the hardware back key steps through the browser's history before
 * leaving.
 */
package cn.com.pelrara.publicinspect.service;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.CoordinateConverter;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.util.HashMap;
import java.util.Map;

public class WebUrlShowActivity extends BaseActivity
{
    private Button backButton;

    private TextView failText;

    private TextView titleText;

    private WebView webView;

    private int type;

    /**
     * Default address used when the type matches no case below; the title then stays as the layout
     * set it.
     */
    private String url = AppConfig.getServerUrl();

    private String pendingTitle = "";

    private String pendingTag = "";

    private ViewGroup topBar;

    public LocateService locateService;

    ProgressBarWithText progressBar;

    private AsyncTask task;
    
    /**
     * Holds the converted coordinates under the keys "x" and "y"; it stays empty when no locate
     * service is available.
     */
    Map locationParams =new HashMap();

    /**
     * Raw coordinates of the last known location, filled only when the locate service exists;
     * otherwise both stay 0.
     */
    double latitude = 0, longitude = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_show);
        // -1 when the extra is absent, which matches no case in the switch.
        type = getIntent().getIntExtra("type", -1);

        // Read from a static field on MainActivity; the code below allows it to be null.
        locateService = MainActivity.locateService;

        topBar = (ViewGroup) findViewById(R.id.web_top);
        backButton = (Button) findViewById(R.id.web_backButton);
        progressBar = (ProgressBarWithText) findViewById(R.id.web_overtimepross);
        failText = (TextView) findViewById(R.id.web_data_fail);
        titleText = (TextView) findViewById(R.id.web_title);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        ws.setAllowFileAccess(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        ws = webView.getSettings();

        ws.setBuiltInZoomControls(true); // 设置是否支持缩放
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true); // 自适应屏幕
        ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        ws.setSavePassword(true);
        ws.setSaveFormData(true);// 保存表单数据
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);// 启用地理定位
        ws.setGeolocationDatabasePath(getFilesDir().getPath());// 设置定位的数据库路径
        ws.setDomStorageEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new UrlWebViewClient(this));
        WebChromeHandler webChromeHandler = new WebChromeHandler(this);
        webView.setWebChromeClient(webChromeHandler);

        // Set after the WebChromeHandler, so this client is the one that stays attached, since a
        // WebView keeps only one chrome client at a time.
        webView.setWebChromeClient(new ProgressWebChromeClient(this));

        // The header button always closes the screen, unlike the back key, which walks the browser
        // history first.
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Converts the last known position once up front, so every case that appends x and y
        // shares the same values; getLastLocation must return a non-null location here.
        if (locateService != null)
        {
            latitude = locateService.getLastLocation().getLatitude();
            longitude = locateService.getLastLocation().getLongitude();
            LogUtil.logDebug("Map", "经纬度：" + longitude + "," + latitude);
            locationParams = CoordinateConverter.convert(longitude, latitude);
        }
        progressBar.setVisibility(View.VISIBLE);
        LogUtil.logDebug("[WebUrlShowActivity]", "type:" + type);
        // Each case sets the title and the address; a type with no case keeps the server address
        // from the field.
        switch (type)
        {
            case 16: // 火车票
                url = "http://kuai.nuomi.com/webapp/train/index.html?us=tr_wise_tit&ala_adapt=iphone";
                titleText.setText("火车票查询");
                break;
            // Appends the converted x and y as the nearby-search centre, taken from the conversion
            // at the top of onCreate.
            case 27: // 充电站查询
                titleText.setText("充电站");
                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%85%85%E7%94%B5%E7%AB%99&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=2&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                break;
            case 26: // 加油站查询
                titleText.setText("加油站");

                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%8A%A0%E6%B2%B9%E7%AB%99&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=1&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                break;
            case 25: // 公共自行车点
            {
                titleText.setText("公共自行车点");
                // These locals shadow the fields and are set to 0 when no locate service exists,
                // so the check below falls back to the fixed address.
                double latitude;
                double longitude;
                if (locateService != null)
                {
                    latitude = locateService.getLastLocation().getLatitude();
                    longitude = locateService.getLastLocation().getLongitude();
                    locationParams = CoordinateConverter.convert(longitude, latitude);
                }
                else
                {
                    longitude = 0;
                    latitude = 0;
                }

                // Both values must be positive to use the location search. For example, longitude
                // 100.5 with latitude 30.2 takes the nearby address, while a missing service (0,
                // 0) or any negative value takes the fixed map address with no location.
                if (longitude > 0 && latitude > 0)
                {
                    url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%85%AC%E5%85%B1%E8%87%AA%E8%A1%8C%E8%BD%A6&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=2&nb_x="
                            + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                }
                else
                {
                    url = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12515714,4531738&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%85%AC%E5%85%B1%E8%87%AA%E8%A1%8C%E8%BD%A6%E7%82%B9%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D13%26b%3D(12516693%2C4525922%3B12547669%2C4546114)%26from%3Dwebmap%26biz_forward%3D%26sug_forward%3D";
                }
                break;
            }
            // Built with different query parameters from the other nearby searches, but with the
            // same x and y.
            case 28: // 医院查询
                titleText.setText("医院");
                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%8C%BB%E9%99%A2&searchFlag=more_cate&c=176&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&sfrom=map&src_from=webapp_all_nearby/";
                break;
            case 24: // 附近公厕
            {
                titleText.setText("附近公厕");
                // Locals again, refreshed from the service in the same way as the case above.
                double latitude;
                double longitude;
                if (locateService != null)
                {
                    latitude = locateService.getLastLocation().getLatitude();
                    longitude = locateService.getLastLocation().getLongitude();
                    LogUtil.logDebug("Map", "经纬度：" + longitude + "," + latitude);
                    locationParams = CoordinateConverter.convert(longitude, latitude);
                }
                else
                {
                    longitude = 0;
                    latitude = 0;
                }

                // Same test as the previous block case: positive longitude and latitude pick the
                // nearby search, and anything else picks the fixed address.
                if (longitude > 0 && latitude > 0)
                {
                    url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%85%AC%E5%8E%95&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="
                            + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                    LogUtil.logDebug("Map", "url" + url);
                }
                else
                {
                    url = "http://map.baidu.com/?newmap=1&shareurl=1&l=13&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12525813,4536018&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%85%AC%E5%8E%95%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D13%26from%3Dwebmap%26biz_forward%3D%7B%22scaler%22%3A1%2C%22styles%22%3A%22pl%22%7D%26sug_forward%3D";
                }
                break;
            }
            // Fixed address that uses no location values.
            case 9: // 太原公交
                url = "http://ditu.amap.com/dir";
                titleText.setText("太原公交");
                break;
            case 19: // 违章查询
                url = "http://www.tyjj.gov.cn/cx.html";
                titleText.setText("违章查询");
                break;
            // From here through case 33, the addresses differ only in the search term and the src
            // value, and each appends the shared x and y from the top of onCreate.
            case 29: // 停车场
                titleText.setText("停车场");
                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%81%9C%E8%BD%A6%E5%9C%BA&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                break;
            case 30: // 附近超市
                titleText.setText("附近超市");
                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E8%B6%85%E5%B8%82&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                break;
            case 31: // 附近家政
                titleText.setText("家政服务");
                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%AE%B6%E6%94%BF&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=1&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                break;
            case 32: // 附近旅行社
                titleText.setText("旅行社");
                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E6%97%85%E8%A1%8C%E7%A4%BE&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                break;
            case 33: // 附近搬家公司
                titleText.setText("搬家公司");
                url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E6%90%AC%E5%AE%B6%E6%90%AC%E5%AE%B6&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="
                        + locationParams.get("x") + "&nb_y=" + locationParams.get("y") + "&center_rank=1/vt=";
                break;
            // Loads a page bundled in the app's assets instead of a remote address.
            case 20: // 便民电话
                url = "file:///android_asset/telephone.html";
                titleText.setText("便民电话");
                break;
            case 21: // 快递查询
                titleText.setText("快递查询");
                url = "http://www.kuaidi100.com/?from=openv";
                break;
            case 23: // 天气预报
                titleText.setText("天气预报");
                url = "http://tianqi.moji.com/weather/china/shanxi/taiyuan";
                break;
        }
        // Runs for every type, including an unmatched one, which loads the field's default
        // address.
        failText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels a running task with interruption and drops the reference; the null check covers
        // the case where none was started.
        if (task != null)
        {
            task.cancel(true);
            task = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        // Back first walks the browser's history; only when there is no earlier page is the key
        // passed to the parent handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    };

}
