/*
 * Exercises the product page. The spec popup sets the price and the SKU, the points or coin popup
 * sets the exchange rule, and the page also covers the quantity counter, the comments, the
 * agreement page and the favourite toggle. Adding to the cart and buying now are refused in turn
 * until a spec, then a rule, and for buying now the agreement box are chosen. What reaches the
 * server is read back through held("_cart") and held("_favourites").
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class ProductDetailsActivityTest extends ShopTestBase {

	@Test
	public void theBuyerChoosesSpecRuleAndQuantityReadsCommentsAndTheAgreement() {
		product("商城", "蓝牙耳机");
		// With no spec chosen the price shows the range over the SKUs; choosing white narrows it
		// to that SKU's 209.00.
		assertEquals("￥199.00-￥209.00", text(R.id.tv_saleprice));
		tap(R.id.rl_select_sku);
		tapInPopup("白色");
		tapInPopup("确定");
		assertEquals("￥ 209.00", text(R.id.tv_saleprice));
		assertEquals("白色", text(R.id.tv_skuvalue).trim());
		tap(R.id.rl_select_points);
		tapInPopup("300积分+49元");
		tapInPopup("确定");
		assertEquals("300积分+49元/件", text(R.id.tv_pointsvalues));
		assertEquals("积分兑换：300积分+49元/件", text(R.id.tv_points));
		// btn_add raises the count from its starting 1 to 2.
		tap(R.id.btn_add);
		assertEquals("2", text(R.id.tv_number));
		assertTrue(screen().contains("连接稳定，就是充电盒有点大。"));
		// The page shows only a preview of the comments; CommonListDetailsActivity lists the
		// others.
		assertTrue(tap(R.id.rl_common_more) instanceof CommonListDetailsActivity);
		assertTrue(screen().contains("音质不错，续航也够用，佩戴舒适。"));
		back();
		Activity agreement = tap(R.id.protocol);
		assertTrue(agreement instanceof WebViewActivity);
		assertTrue(text(R.id.title).contains("协议"));
	}

	/** Spec, then rule, then (buying now) the agreement, each refused in turn until chosen; nothing reaches the server. */
	@Test
	public void addingAndBuyingWaitForSpecRuleAndAgreement() {
		product("商城", "蓝牙耳机");
		tap(R.id.add_shoppcar);
		assertEquals("请选择商品类型", toast());
		tap(R.id.rl_select_sku);
		tapInPopup("黑色");
		tapInPopup("确定");
		tap(R.id.once_shopping);
		assertEquals("请选择积分兑换方式", toast());
		tap(R.id.rl_select_points);
		tapInPopup("100积分+149元");
		tapInPopup("确定");
		// Even with a spec and a rule chosen, buying now waits for cb_deal, and the product page
		// stays in front.
		Activity still = tap(R.id.once_shopping);
		assertEquals("请同意本公司协议", toast());
		assertTrue(still instanceof ProductDetailsActivity);
		// None of the refused steps reached the server: the cart is still empty.
		assertEquals(0, held("_cart").size());
	}

	/** The chosen values, in either order, find their SKU and its stock; the count never drops below 1. */
	@Test
	public void theSpecPopupFindsTheSkuOfTheChosenValuesAndCountsFromOne() {
		product("商城", "纯棉T恤");
		tap(R.id.rl_select_sku);
		// L with blue has stock 0. Switching the size to M keeps blue and finds stock 10, so the
		// SKU is looked up from the whole set of chosen values.
		tapInPopup("L");
		tapInPopup("蓝色");
		assertTrue(popupText(R.id.count).startsWith("库存：0     价格：￥89.00"));
		tapInPopup("M");
		assertTrue(popupText(R.id.count).startsWith("库存：10     价格：￥89.00"));
		tapInPopup(R.id.btn_add);
		assertEquals("2", text(R.id.tv_number));
		// Two subtracts from 2 would reach 0, but the count stops at 1.
		tapInPopup(R.id.btn_subtract);
		tapInPopup(R.id.btn_subtract);
		tapInPopup("确定");
		assertEquals("1", text(R.id.tv_number));
		tap(R.id.btn_share);
		assertEquals("1", text(R.id.tv_number));
		tap(R.id.add_shoppcar);
		// The cart line's SKU is the one for blue in M chosen in the popup.
		assertEquals("P1003-BL-M", held("_cart").get(0).getAsJsonObject().get("sku").getAsString());
	}

	@Test
	public void aFavouriteIsAddedAndTakenBack() {
		product("商城", "蓝牙耳机");
		tap(R.id.ll_collect);
		assertEquals("成功添加到收藏夹", toast());
		assertTrue(host.front().findViewById(R.id.iv_collect).isSelected());
		JsonObject fav = held("_favourites").get(0).getAsJsonObject();
		// A product opened from the "商城" section is saved with its id 1001 and source 1.
		assertEquals(1001, fav.get("productId").getAsInt());
		assertEquals(1, fav.get("source").getAsInt());
		tap(R.id.ll_collect);
		assertEquals("取消收藏成功", toast());
		assertFalse(host.front().findViewById(R.id.iv_collect).isSelected());
		assertEquals(0, held("_favourites").size());
	}

	@Test
	public void addingToTheCartPutsTheSkuWithItsCoinRuleAndCountInTheCart() {
		// A coin-section product takes its rule from rl_select_doudou, the coin popup, rather than
		// the points popup.
		product("金币", "抽纸");
		tap(R.id.rl_select_doudou);
		tapInPopup("30金币+0元");
		tapInPopup("确定");
		assertEquals("金币兑换：30金币+0元/件", text(R.id.tv_points));
		tap(R.id.btn_add);
		tap(R.id.add_shoppcar);
		assertEquals("成功添加到购物车", toast());
		JsonObject line = held("_cart").get(0).getAsJsonObject();
		assertEquals("P1008", line.get("sku").getAsString());
		assertEquals(2, line.get("quantity").getAsInt());
		// The line keeps the SKU, the count of 2 set by btn_add, and the chosen coin rule's id in
		// beansRuleId.
		assertEquals(13, line.get("beansRuleId").getAsInt());
	}

	@Test
	public void buyingNowOpensTheOrderConfirmationWithTheProduct() {
		// Gives member 1 a default address before the order confirmation opens.
		giveAddress();
		product("商城", "蓝牙耳机");
		tap(R.id.rl_select_sku);
		tapInPopup("黑色");
		tapInPopup("确定");
		tap(R.id.rl_select_points);
		tapInPopup("100积分+149元");
		tapInPopup("确定");
		tap(R.id.cb_deal);
		Activity order = tap(R.id.once_shopping);
		assertTrue(order instanceof OrdersureActivity);
		assertTrue(screen().contains("蓝牙耳机"));
		assertTrue(screen().contains("积分兑换：100积分+149元/件"));
		assertTrue(screen().contains("x1"));
	}
}
