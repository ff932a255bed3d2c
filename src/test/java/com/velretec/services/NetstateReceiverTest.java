/*
 * Checks that the manifest registers NetstateReceiver for the connectivity broadcast and that it
 * shows a toast only when the mobile network is connected. broadcast() sets the mobile NetworkInfo
 * on the shadow ConnectivityManager, sends the broadcast and runs the main looper, so the receiver
 * has run before the toast is read.
 */
package com.velretec.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetstateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the mobile network's state and sends the system's connectivity broadcast to the app. */
    private String broadcast(NetworkInfo.State mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Maps the State to the DetailedState of the same name (CONNECTED to CONNECTED), which
        // works for the two states used here. The network is marked available, with subtype 0.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(mobile.name()), ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued delivery; the receiver has not run before this.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void manifestReceiverToastsWhenMobileConnects() {
        // Checks that the first receiver the manifest declares for this action is
        // NetstateReceiver, so the broadcasts below reach it without any registration in code.
        assertEquals(NetstateReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0).get(0).activityInfo.name);
        assertEquals("移动网络已开启", broadcast(NetworkInfo.State.CONNECTED));
    }

    @Test
    public void mobileNotConnectedShowsNothing() {
        // Null means that no toast at all was shown in this test, not even an empty one.
        assertNull(broadcast(NetworkInfo.State.DISCONNECTED));
    }
}
