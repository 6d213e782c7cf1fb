/*
 * Checks what the game's native side calls on AccountPlatform and GameBase: the login check
 * against a local server, toasts, manifest meta-data, device info and the platform name. GameTest
 * launches the activity for each test. A call counts as reaching the game when it shows up in
 * received(), which holds the lines logged under "client".
 */
package com.jalbefen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.seltetro.nzsgz.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

/** What the game's native side calls on the Java side. */
public class NativeCallsTest extends GameTest {
    @Test
    public void loginCheckAcceptsSuccessOrZero() throws Exception {
        // The id stored here, before the check runs, is the userID that the success line carries.
        AccountPlatform.getUserInfo().setUserId("10001");
        AccountPlatform.getInstance().LoginCheck(serve(200, "SUCCESS") + "/check");
        awaitReceived("j2cOnEvent login result:1,userID:10001,");
        // A plain "0" body must give exactly the same line as "SUCCESS". Both lines are equal, so
        // awaitReceived would already pass, and the wait counts lines instead.
        AccountPlatform.getInstance().LoginCheck(serve(200, "0") + "/check");
        await(() -> received().size() == 2);
        assertEquals(received().get(0), received().get(1));
    }

    @Test
    public void loginCheckRejectsAnyOtherAnswer() throws Exception {
        AccountPlatform.getInstance().LoginCheck(serve(200, "FAIL") + "/check");
        awaitReceived("j2cOnEvent login result:0,");
        // An empty URL sends no request. It only toasts, so the earlier "result:0" line stays the
        // only one received.
        AccountPlatform.getInstance().LoginCheck("");
        idle();
        assertEquals("login check url ... 不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, received().size());
    }

    @Test
    public void toastsShowTheirStrings() {
        GameBase.LoginNetworkError();
        idle();
        assertEquals(activity.getString(R.string.login_network_error), ShadowToast.getTextOfLatestToast());
        GameBase.OpenShop();
        idle();
        assertEquals(activity.getString(R.string.open_shop), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void metaDataComesFromTheManifest() {
        // A key that is missing from the manifest gives "" rather than null.
        assertEquals("maiy", GameBase.GetMetaString("platformID"));
        assertEquals("", GameBase.GetMetaString("none"));
        // The same "channel" meta-data is read as the string "1" here and as the int 1 by
        // getChannelId.
        assertEquals("1", GameBase.getMetaDataValue(activity, "channel"));
        assertTrue(AccountPlatform.hasInitCallBack());
        assertEquals(1, AccountPlatform.getChannelId());
    }

    @Test
    public void deviceInfoOnceThePhoneStateIsGranted() throws Exception {
        // Permission is granted and the device and subscriber ids are set through Robolectric
        // shadows, so the Bundle can be compared with known values.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460000000000001");
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // A WifiInfo built by its shadow and installed as the connection info is where the ip and
        // mac entries come from.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setMacAddress("02:00:00:00:00:07");
        shadowOf(wifi).setConnectionInfo(info);
        Bundle device = AccountPlatform.getDeviceInfo();
        assertEquals("127.0.0.1", device.getString("ip"));
        assertEquals("02:00:00:00:00:07", device.getString("mac"));
        assertEquals("860000000000001", device.getString("imei"));
        assertEquals("460000000000001", device.getString("imsi"));
    }

    @Test
    public void platformNameReachesTheGame() {
        // The log lines follow the call order. An explicit name is sent as given, and the
        // no-argument form sends "maiy", the manifest's platformID.
        AccountPlatform.setPlatformName("other");
        AccountPlatform.setPlatformName();
        assertEquals(Arrays.asList("j2cSetParam platformName other", "j2cSetParam platformName maiy"), received());
    }
}
