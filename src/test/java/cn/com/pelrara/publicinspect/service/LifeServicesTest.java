package cn.com.pelrara.publicinspect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.housekeeping.HousekeepingActivity;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.stubs.WebPages;

@RunWith(RobolectricTestRunner.class)
public class LifeServicesTest extends InfoTestBase {
	private WebPages web;

	@Before
	public void pages() throws Exception {
		web = new WebPages();
		WeatherActivity.url = web.url("/weather");
		WeatherWebActivity.url = web.url("/weatherpage");
		PM25Activity.url = web.url("/pm25");
		ParkListActivity.url = web.url("/parks");
	}

	@After
	public void stopPages() throws Exception {
		web.stop();
	}

	/** The weather service's forecast is shown: date, weather, wind and temperature of today. */
	@Test
	public void weatherShowsTodaysForecast() throws Exception {
		web.put("/weather", "<?xml version='1.0' encoding='utf-8'?><CityWeatherResponse><results><weather_data>"
				+ "<date>周三 05月01日</date><dayPictureUrl>d.png</dayPictureUrl><nightPictureUrl>n.png</nightPictureUrl>"
				+ "<weather>多云</weather><wind>东风3级</wind><temperature>25 ~ 18℃</temperature></weather_data>"
				+ "<index><title>穿衣</title><zs>舒适</zs><tipt>穿衣指数</tipt><des>建议穿薄外套</des></index></results></CityWeatherResponse>");
		Start.Screen screen = open(WeatherActivity.class, new Intent());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("周三 05月01日", "多云", "东风3级", "25 ~ 18℃")));
		assertEquals("/weather", web.asked.get(0).split("\\?")[0]);
	}

	/** The weather and PM2.5 pages are shown in the web view; a page the service lacks shows the failure text; a fetched page's links resolve against its address. */
	@Test
	public void weatherAndPm25PagesShowOrFail() throws Exception {
		web.put("/weatherpage", "<html><body><div class=\"ad\">广告</div>南昌 晴</body></html>");
		Start.Screen weather = open(WeatherWebActivity.class, new Intent());
		WebView page = (WebView) weather.find("web_webview");
		assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("南昌 晴"));
		assertTrue(weather.texts().toString(), !weather.texts().contains("天气预报加载失败"));

		Start.Screen pm25 = open(PM25Activity.class, new Intent());
		assertTrue(pm25.texts().toString(), pm25.texts().contains("PM2.5数据加载失败"));

		// the page's relative links resolve against the address it came from
		web.put("/pm25", "<html><body><a href=\"aqi.html\">南昌 PM2.5</a></body></html>");
		pm25 = open(PM25Activity.class, new Intent());
		assertEquals(PM25Activity.url, Shadows.shadowOf((WebView) pm25.find("pm25_webview")).getLastLoadDataWithBaseURL().baseUrl);
		// and so do the water payment page's
		cn.com.pelrara.publicinspect.website.WebWaterActivity.payUrl = web.url("/pay");
		web.put("/pay", "<html><body><a href=\"bill.jsp\">水费</a></body></html>");
		Start.Screen pay = open(cn.com.pelrara.publicinspect.website.WebWaterActivity.class, new Intent());
		assertEquals(web.url("/pay"), Shadows.shadowOf((WebView) pay.find("web_webview")).getLastLoadDataWithBaseURL().baseUrl);
	}

	/** The parking list shows each car park's name, free places and address from the service's JSON. */
	@Test
	public void parkingListShowsTheCarParks() throws Exception {
		web.put("/parks", "{\"data\":{\"list\":[{\"name\":\"八一广场停车场\",\"capacity\":200,\"available\":35,"
				+ "\"address\":\"八一大道1号\",\"phone\":\"0791-1234\",\"type\":\"地下\",\"coordinateX\":115.9,\"coordinateY\":28.7}]}}");
		Start.Screen screen = open(ParkListActivity.class, new Intent());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("八一广场停车场", "35", "八一大道1号")));
	}

	/** The flashlight turns the camera's torch on when opened and off with its button. */
	@Test
	public void flashlightTurnsOnAndOff() throws Exception {
		LightActivity.enabled = true;
		Start.Screen screen = open(LightActivity.class, new Intent());
		assertFalse(LightActivity.enabled);
		screen.find("btn_light").performClick();
		assertTrue(LightActivity.enabled);
	}

	/** A web service page of the grid is opened in the web view by its type (16: train tickets). */
	@Test
	public void webServicePageOpensByType() throws Exception {
		cn.com.pelrara.publicinspect.MainActivity.locateService = null; // no main screen in this test
		Start.Screen screen = open(WebUrlShowActivity.class, new Intent().putExtra("type", 16));
		String loaded = Shadows.shadowOf((WebView) screen.find("webview")).getLastLoadedUrl();
		assertTrue(loaded, loaded.contains("train"));
	}

	/** The housekeeping page opens and its back button closes it. */
	@Test
	public void housekeepingOpensAndCloses() throws Exception {
		Start.Screen screen = open(HousekeepingActivity.class, new Intent());
		screen.find("info_backButton").performClick();
		assertTrue(screen.activity.isFinishing());
	}
}
