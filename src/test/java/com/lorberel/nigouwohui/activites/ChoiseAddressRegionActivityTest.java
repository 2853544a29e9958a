/*
 * Picks the profile's region one level per tap, with each level's list coming from the server,
 * until the third pick returns to the profile. The choice is saved on the server as the leaf's id,
 * 440305 for 南山区, and the profile row shows only the leaf's name.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class ChoiseAddressRegionActivityTest extends OrderTestBase {

	@Test
	public void theProfileRegionIsChosenLevelByLevelFromTheServer() {
		me();
		press(R.id.person);
		assertTrue(press(R.id.diqu) instanceof ChoiseAddressRegionActivity);
		assertEquals(Arrays.asList("北京市", "上海市", "广东省"), rowTexts(R.id.list));
		tapRow(R.id.list, "广东省");
		assertEquals(Arrays.asList("广州市", "深圳市"), rowTexts(R.id.list));
		tapRow(R.id.list, "深圳市");
		assertEquals(Arrays.asList("福田区", "南山区"), rowTexts(R.id.list));
		assertTrue(tapRow(R.id.list, "南山区") instanceof PersonInfoActivity);
		JsonObject region = server.state.userById(1).getAsJsonObject("Region");
		assertEquals(440305, region.get("RegionId").getAsInt());
		assertEquals("南山区", text(host.front(), R.id.tv_diqu));
	}
}
