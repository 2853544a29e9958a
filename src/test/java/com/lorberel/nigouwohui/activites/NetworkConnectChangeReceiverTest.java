/*
 * Checks that the app shows a 网络不可用 window while no network is active and removes it once one
 * returns. It does this by sending Robolectric connectivity broadcasts with a chosen active
 * network and scanning the window views for the tip.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.lorberel.nigouwohui.AccountTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkConnectChangeReceiverTest extends AccountTestBase {

	/**
	 * Builds a NetworkInfo of the given type whose detailed state matches the coarse one,
	 * connected or disconnected; subtype 0 and available are fixed.
	 */
	private static NetworkInfo network(int type, NetworkInfo.State state) {
		return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, state);
	}

	/** Wi-Fi changes and the system tells the apps, while the active network is the given one. */
	private void wifiBecomes(NetworkInfo.State state, NetworkInfo active) {
		NetworkInfo info = network(ConnectivityManager.TYPE_WIFI, state);
		// The active network is set before the broadcast so it is already in place when the
		// broadcast is handled; null stands for no network at all.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		done();
	}

	private static boolean tipShown() {
		// Only a visible top-level TextView window with exactly this text counts, so a tip that is
		// still attached but hidden reads as absent.
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window instanceof TextView && "网络不可用".contentEquals(((TextView) window).getText())
					&& window.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void lostNetworkShowsTheTipUntilItIsBack() {
		host.launch();
		assertFalse(tipShown());
		wifiBecomes(NetworkInfo.State.DISCONNECTED, null);
		assertTrue(tipShown());
		wifiBecomes(NetworkInfo.State.CONNECTED,
				network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		assertFalse(tipShown());
	}

	@Test
	public void wifiLostWhileMobileDataStaysShowsNoTip() {
		host.launch();
		// Wi-Fi drops while mobile data is still the active network, so no tip may appear.
		wifiBecomes(NetworkInfo.State.DISCONNECTED,
				network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		assertFalse(tipShown());
	}
}
