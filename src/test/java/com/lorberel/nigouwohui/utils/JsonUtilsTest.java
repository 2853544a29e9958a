/*
 * Hands JsonUtils.parseObject whole JSON-RPC replies and checks that each wrapper type reaches its
 * payload and fills the fields. It covers a user with a nested Wallet and an upper-case SEX key, a
 * three-level region tree ending in an empty childlist, and a two-entry address list.
 */
package com.lorberel.nigouwohui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.bean.AddressModel;
import com.lorberel.nigouwohui.bean.AddressRPCResult;
import com.lorberel.nigouwohui.bean.ModelAddressInfo;
import com.lorberel.nigouwohui.bean.RPCModelAddressInfo;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.UserRPCResultModel;

import java.util.List;

import org.junit.Test;

/** Decrypted replies, as RpcRequestSender hands them on, parsed into the beans the screens read. */
public class JsonUtilsTest {

	/**
	 * The payload sits two levels deep under result.result, which is why every parse below ends in
	 * getResult().getResult().
	 */
	private static String reply(String payload) {
		return "{\"jsonrpc\":\"2.0\",\"result\":{\"status\":\"success\",\"result\":" + payload + "},\"id\":1700000000000}";
	}

	@Test
	public void repliesParseIntoTheBeansUnderTheNamesTheCodeReads() {
		// The keys keep their mixed case (userId, SEX, Wallet) as the getters read them.
		UserModel user = JsonUtils.parseObject(reply("{\"userId\":12,\"userName\":\"demo\",\"nickName\":\"小张\","
				+ "\"headImage\":\"/upload/a.jpg\",\"SEX\":\"1\",\"Wallet\":{\"GesturesPassword\":\"g\"}}"),
				UserRPCResultModel.class).getResult().getResult();
		assertEquals(12, user.getUserId());
		assertEquals("小张", user.getNickName());
		assertEquals("/upload/a.jpg", user.getHeadImage());
		assertEquals("1", user.getSEX());
		assertEquals("g", user.getWallet().getGesturesPassword());

		// The region tree of Address: nodes nest in childlist, leaves carry an empty one.
		ModelAddressInfo province = JsonUtils.parseObject(reply("[{\"id\":110000,\"name\":\"北京市\",\"childlist\":"
				+ "[{\"id\":110100,\"name\":\"北京市\",\"childlist\":[{\"id\":110101,\"name\":\"东城区\",\"childlist\":[]}]}]}]"),
				RPCModelAddressInfo.class).getResult().getResult().get(0);
		ModelAddressInfo district = province.getChildlist().get(0).getChildlist().get(0);
		assertEquals(110000, province.getId());
		assertEquals("东城区", district.getName());
		assertEquals(110101, district.getId());
		assertTrue(district.getChildlist().isEmpty());

		// A list result: the addresses of addresslist.
		List<AddressModel> addresses = JsonUtils.parseObject(reply("[{\"id\":3,\"name\":\"张三\",\"phone\":\"13800000000\","
				+ "\"addressArea\":\"北京市 东城区\",\"areaDetail\":\"一号\",\"regionId\":110101,\"zipCode\":\"100010\","
				+ "\"hasDefault\":true},{\"id\":4,\"name\":\"李四\"}]"), AddressRPCResult.class).getResult().getResult();
		// The second entry carries only id and name, yet it still counts. Only the first entry is
		// checked field by field.
		assertEquals(2, addresses.size());
		AddressModel address = addresses.get(0);
		assertEquals(3, address.getId());
		assertEquals("13800000000", address.getPhone());
		assertEquals("北京市 东城区", address.getAddressArea());
		assertEquals("一号", address.getAreaDetail());
		assertEquals(110101, address.getRegionId());
		assertEquals("100010", address.getZipCode());
		assertTrue(address.isHasDefault());
	}
}
