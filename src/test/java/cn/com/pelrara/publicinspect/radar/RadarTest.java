package cn.com.pelrara.publicinspect.radar;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.generalsearch.NearBySearchActivity;
import cn.com.pelrara.publicinspect.stubs.MapFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class RadarTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		System.setProperty("settleMillis", "1500");
		// the sample city's search tab has the nearby section (城管机关, ...)
		Start.sampleCity(standIns.data);
		MapFunctions map = MapFunctions.of(standIns.data);
		map.places.add(new MapFunctions.Place(1, 3, "城管中队", "八一大道1号", "0791-1111", 28681000, 115891000));
		map.places.add(new MapFunctions.Place(2, 4, "城管大队", "八一大道2号", "0791-2222", 28682000, 115890000));
		map.places.add(new MapFunctions.Place(3, 3, "城管支队", "北京路9号", "0791-3333", 28720000, 115890000));
		BDLocation here = new BDLocation();
		here.setLatitude(28.68);
		here.setLongitude(115.89);
		here.setLocType(61);
		here.setCity("南昌市");
		here.setCityCode("163");
		LocationClient.setLocation(here);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
	}

	/** The search tab's nearby header opens the radar around my location; an entry opens its places on the map. */
	@Test
	public void theRadarCountsThePlacesAroundMeAndOpensThem() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(1);
		screen.settle(1500);
		screen.step("tap:周边查询");
		MapRadarActivity radar = (MapRadarActivity) screen.activity;
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("便民服务", "正在扫描周边2000米...")));
		screen.settle(2500);
		// the places of types 3-6 within 2 km: the 支队 is 4 km away
		assertTrue(screen.texts().toString(), screen.texts().contains("城管机关（2）"));

		screen.step("tap:城管机关（2）");
		radar.onDestroy(); // the scan of the other entries ends with the radar, before the list's load runs
		screen.settle(1500);
		assertTrue(screen.activity instanceof NearBySearchActivity);
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("城管机关", "城管中队")));
		assertTrue(standIns.inspector.received.toString().contains("<typeIDs>3,4,5,6</typeIDs>"));
	}
}
