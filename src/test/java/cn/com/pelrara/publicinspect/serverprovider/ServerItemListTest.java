/*
 * Puts two provider records with different SID values into info. It then opens the provider list
 * with a ServerType of type 5 passed as the "ServerTypeBO" extra. Only the provider whose SID
 * matches may appear, and the list request must carry subTypeID 5.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class ServerItemListTest extends InfoTestBase {

	/** The providers of the sub type handed on by the type list are shown with their telephones. */
	@Test
	public void providersOfASubTypeAreListed() throws Exception {
		// SID 5 matches the type set below; the SID 6 record must not appear in the list.
		info.add("server", "ID", "1", "MID", "1", "SID", "5", "SSN", "安心家政", "SST", "8888001", "SSI", "保洁");
		info.add("server", "ID", "2", "MID", "1", "SID", "6", "SSN", "快修水电", "SST", "8888002", "SSI", "维修");
		ServerType type = new ServerType();
		type.setType(5);
		type.setAddress("家政服务");
		Start.Screen screen = open(ServerItemListActivity.class, new Intent().putExtra("ServerTypeBO", type));
		assertTrue(screen.texts().toString(), screen.texts().contains("名称:安心家政") && !screen.texts().toString().contains("快修水电"));
		// Checks the request body as it was sent to the server for getServerList.
		assertTrue(lastRequest("getServerList").contains("<subTypeID>5</subTypeID>"));
	}
}
