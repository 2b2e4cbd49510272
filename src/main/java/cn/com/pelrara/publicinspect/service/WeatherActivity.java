/*
 * Shows current weather. onCreate starts WeatherTask. fetchWeather downloads the weather XML and
 * parses it into weatherList and forecastList, and showWeather copies the first parsed record into
 * the text views. onDestroy cancels the task.
 */
package cn.com.pelrara.publicinspect.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.HttpUtils;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

public class WeatherActivity extends Activity {
	
	ViewGroup topView;
	ProgressBarWithText progressBar;
	TextView failView;
	
	ViewGroup mainView;
	TextView cityView;
	TextView dateView;
	TextView weatherView;
	TextView windView;
	TextView temperatureView;
	
	private Button backButton;
	/**
	 * Static and public so other code can read it; output=xml matches the SAX parsing done in
	 * fetchWeather.
	 */
	public static String url = "http://api.map.baidu.com/telematics/v3/weather?location=%E5%8D%97%E6%98%8C&output=xml&ak=YOUR_BAIDU_AK";
	private AsyncTask loadTask;
	
	/**
	 * Filled by fetchWeather from the parsed records; stays null until a parse succeeds.
	 */
	List weatherList = null;
	private List forecastList = null;
	
	// Fills the views from the first weather record; the city label is fixed
	static void showWeather(WeatherActivity activity) {
		// A null or empty list leaves every view as it was; only index 0 is used, and later
		// records are ignored.
		if (activity.weatherList != null && activity.weatherList.size() != 0) {
			WeatherInfo info = (WeatherInfo) activity.weatherList.get(0);
			activity.cityView.setText("红谷滩");
			activity.dateView.setText(info.getDate());
			activity.weatherView.setText(info.getWeather());
			activity.windView.setText(info.getWind());
			activity.temperatureView.setText(info.getTemperature());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_activity);
		topView = (ViewGroup)findViewById(R.id.weather_top);
		backButton = (Button)findViewById(R.id.weather_backButton);
		progressBar = (ProgressBarWithText)findViewById(R.id.weather_overtimepross);
		failView = (TextView)findViewById(R.id.weather_data_fail);
		mainView = (ViewGroup)findViewById(R.id.weather_main);
		cityView = (TextView)findViewById(R.id.weather_city);
		dateView = (TextView)findViewById(R.id.weather_date);
		weatherView = (TextView)findViewById(R.id.weather_weather);
		windView = (TextView)findViewById(R.id.weather_wind);
		temperatureView = (TextView)findViewById(R.id.weather_temperature);
		
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		loadTask = new WeatherTask(this);
		loadTask.execute();
	}
	
	final String fetchWeather(){
		String xml = null;
		
		try{
			// If the download yields null, getBytes throws and the catch turns it into a null
			// result; a non-null return means the parse finished.
			xml = HttpUtils.fetch(url, "utf-8");
			
			WeatherXmlHandler handler = new WeatherXmlHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the downloaded XML must not pull in external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The string is re-encoded with the platform default charset before parsing, and the
			// handler collects the records that are read back right after.
			factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);
			// Both lists are assigned only after a full parse, so a failed parse leaves earlier
			// values in place.
			weatherList = handler.getWeatherInfos();
			forecastList = handler.getWeatherTips();
		}catch(Exception e){
			LogUtil.logWarning(TAG, e.toString());
			xml = null;
		}
		
		return xml;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// cancel(true) may interrupt a download in progress; the reference is dropped afterwards.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	private static final String TAG = "[WeatherActivity]";
}
