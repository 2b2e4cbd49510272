/*
 * Opens ServicePOIItemListActivity directly with a ServerType of type 7 addressed 医院. The
 * MapFunctions data holds two type-7 places and a third with 8 in the same argument. The first
 * test expects only the first two, then a search for 象山 that must narrow poiItems to 中心医院 and send
 * the keyword as the condition. The second makes getPublicPOIList fail and expects no items.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import cn.com.pelrara.publicinspect.serverprovider.ServerType;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.MapFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class ServicePOIListTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		// Places are added to the data before any screen opens, so the first list request already
		// sees them.
		MapFunctions map = MapFunctions.of(standIns.data);
		map.places.add(new MapFunctions.Place(1, 7, "中心医院", "象山大道1号", "0724-1111", 30990000, 112200000));
		map.places.add(new MapFunctions.Place(2, 7, "人民医院", "白云大道2号", "0724-2222", 30991000, 112201000));
		// the main screen has bound the location service before any map screen opens
		cn.com.pelrara.publicinspect.MainActivity.locateService = org.robolectric.Robolectric
				.setupService(cn.com.pelrara.publicinspect.generalsearch.LocateService.class);
		// This place has 8 where the others have 7, and must not appear in the type-7 list.
		map.places.add(new MapFunctions.Place(3, 8, "市图书馆", "象山大道9号", "0724-3333", 30992000, 112202000));
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	private Start.Screen open() throws Exception {
		ServerType type = new ServerType();
		type.setType(7);
		// The address 医院 must appear among the screen's texts.
		type.setAddress("医院");
		Start.Screen screen = Start.Screen.open(ServicePOIItemListActivity.class,
				new Intent().putExtra("ServerTypeBO", type));
		// Waits 1500 ms for the first list request to finish before the texts are read.
		screen.settle(1500);
		return screen;
	}

	@Test
	public void theListShowsThePlacesOfTheServiceTypeAndTheKeywordNarrowsThem() throws Exception {
		Start.Screen screen = open();
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("医院", "中心医院", "象山大道1号", "人民医院")));
		assertTrue(texts.toString(), !texts.contains("市图书馆"));

		screen.step("type:tel_edit=象山");
		screen.step("click:btn_search");

		ListView list = (ListView) screen.find("list");
		assertEquals(1, ((ServicePOIItemListActivity) screen.activity).poiItems.size());
		assertEquals("中心医院", ((PoiItem) ((ServicePOIItemListActivity) screen.activity).poiItems.get(0)).getName());
		// received holds every request body, so this checks that some request carried the keyword
		// as its condition.
		assertTrue(standIns.inspector.received.toString().contains("<condition>象山</condition>"));
	}

	@Test
	public void aServerErrorLeavesTheListEmpty() throws Exception {
		// The error is set before opening, so the screen's first list request is the one that
		// fails.
		standIns.inspector.failNext.put("getPublicPOIList", new InspectorServer.ServiceError(1, "查询失败"));
		Start.Screen screen = open();
		assertEquals(0, ((ServicePOIItemListActivity) screen.activity).poiItems.size());
	}
}
