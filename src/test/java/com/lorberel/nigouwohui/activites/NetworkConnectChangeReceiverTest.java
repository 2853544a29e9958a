package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

	/** The system tells the apps that the network changed. */
	private void networkBecomes(NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		done();
	}

	private static boolean tipShown() {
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
		networkBecomes(NetworkInfo.State.DISCONNECTED);
		assertTrue(tipShown());
		networkBecomes(NetworkInfo.State.CONNECTED);
		assertFalse(tipShown());
	}
}
