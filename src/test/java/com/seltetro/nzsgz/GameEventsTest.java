/*
 * Sends the game's events through AccountPlatform.onGameEvent and checks two things: what reached
 * the channel SDK's singletons (SYSDK, SYSDKPlatform) and which lines reached the game. The SDK
 * objects answer synchronously with fixed codes through their listener. Work posted to the main
 * looper runs under idle(). Work that waits on the local order server runs under await(). Pay
 * needs URLs from setURL and an order server. The role data comes from an earlier analytics event.
 */
package com.seltetro.nzsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalbefen.base.AccountPlatform;
import com.sy.framework.SYSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/** The game's events through AccountPlatformImpl and MainActivity to the channel SDK and back. */
public class GameEventsTest extends GameTest {
    /**
     * Role fields are comma-separated key:value pairs. type is left empty so each test appends the
     * event name, as in ROLE + "enter_game".
     */
    private static final String ROLE = "pid:7,name:Hero,level:12,wid:3,wname:S3,vip:2,balance:500,partyName:P,type:";

    @Test
    public void initHandsTheSettingsToTheSdkAndTellsTheGame() {
        // SYSDK.init records its params and answers code 1 at once. The game then gets the four
        // platform params, in this order, before initSuccess.
        AccountPlatform.onGameEvent("init", "");
        idle();
        Map<String, String> params = SYSDK.getInstance().initParams;
        assertEquals("nzsgz", params.get("name"));
        assertEquals("nz", params.get("shortName"));
        assertEquals("0", params.get("direction"));
        assertEquals(Arrays.asList("j2cSetParam platformName maiy", "j2cSetParam platformSupportLogin 1",
                "j2cSetParam platformSupportIAP 1", "j2cSetParam platformSupportUpdate 1",
                "j2cOnEvent initSuccess "), received());
        assertTrue(ShadowLog.getLogsForTag("AccountPlatform").stream()
                .anyMatch(item -> item.msg.equals("onGameEvent initResult initSuccess:true,")));
    }

    @Test
    public void initWithoutPlatformIdOnlyAlerts() throws Exception {
        // The activity is recreated and then platformID is blanked in the package's meta-data, so
        // the init that follows reads an empty id.
        activity = controller.recreate().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("platformID", "");
        AccountPlatform.onGameEvent("init", "");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("渠道标识为空", shadowOf(dialog).getMessage());
        // The alert is the only effect: no line reaches the game.
        assertTrue(received().isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("the recreated activity closes", activity.isFinishing());
    }

    @Test
    public void loginGivesTheSdkUserToTheGame() {
        // With a user id set, doLogin answers 3 with that id. The id appears in the game's line
        // and is kept in the user info.
        sdk.userId = "10001";
        AccountPlatform.onGameEvent("login", "");
        idle();
        assertEquals(Arrays.asList("j2cOnEvent login result:1,userID:10001,"), received());
        assertEquals("10001", AccountPlatform.getUserInfo().getUserId());
    }

    @Test
    public void loginWithoutUserFails() {
        // launch() leaves userId null, so doLogin answers 4 and the game gets result:0.
        AccountPlatform.onGameEvent("login", "");
        idle();
        assertEquals(Arrays.asList("j2cOnEvent login result:0,"), received());
    }

    @Test
    public void payGetsTheOrderAndHandsItToTheSdk() throws Exception {
        // Every path on this server, including /order, answers ecode "0" with order "ORD42".
        String server = serve(200, "{\"ecode\":\"0\",\"order\":\"ORD42\"}");
        AccountPlatform.onGameEvent("init", "");
        // The name Hero that reaches the pay params as roleName can only come from this enter_game
        // event.
        AccountPlatform.onGameEvent("analytics", ROLE + "enter_game");
        pay(server);
        // paid is still false, so doPay answers 8 and the game gets result:0. The order was still
        // created and handed over.
        awaitReceived("j2cOnEvent pay result:0,");

        // The order request is JSON. account_id comes from Role_Id 7, server_id from Server_Id 3,
        // and platform is the manifest's "maiy".
        JSONObject order = new JSONObject(requestBody);
        assertEquals("7", order.getString("account_id"));
        assertEquals("p6", order.getString("product_id"));
        assertEquals("3", order.getString("server_id"));
        assertEquals("maiy", order.getString("platform"));
        // The sign is the MD5 of account_id, product_id and server_id joined with a fixed suffix:
        // "7" + "p6" + "3" + "pay.vendor.example". %032x zero-pads the digest to 32 hex digits,
        // which BigInteger alone would drop.
        byte[] sign = MessageDigest.getInstance("MD5").digest("7p63pay.vendor.example".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, sign)), order.getString("sign"));
        Map<String, String> pay = sdk.payParams;
        // The order number from the server travels to the SDK as extendInfo, next to the product
        // and price from the pay event.
        assertEquals("ORD42", pay.get("extendInfo"));
        assertEquals("p6", pay.get("productId"));
        assertEquals("6", pay.get("productPrice"));
        assertEquals("Hero", pay.get("roleName"));

        ShadowLog.clear();
        // With paid set, doPay answers 7 and the game gets result:1.
        sdk.paid = true;
        pay(server);
        awaitReceived("j2cOnEvent pay result:1,");
    }

    @Test
    public void payFailsWhenTheOrderServerRefusesOrErrs() throws Exception {
        // ecode "3" is a refusal: pay fails before the SDK.
        pay(serve(200, "{\"ecode\":\"3\"}"));
        awaitReceived("j2cOnEvent pay result:0,");
        // Both attempts end in the same result:0 line. Without clearing the log, the second
        // awaitReceived would pass at once on the first line.
        ShadowLog.clear();
        pay(serve(500, "down"));
        awaitReceived("j2cOnEvent pay result:0,");
        // payParams stayed null, so neither failed order reached doPay.
        assertNull(sdk.payParams);
    }

    private static void pay(String server) {
        AccountPlatform.setURL(server + "/check", server + "/order", server + "/callback");
        // setURL comes first because pay reads its order URL from what setURL stored. The pay
        // event's fields are key:value pairs, like ROLE.
        AccountPlatform.onGameEvent("pay", "Product_Id:p6,Product_Name:Gold,Product_Price:6,Product_Count:1,Role_Id:7,Server_Id:3");
    }

    @Test
    public void roleDataReachesTheSdk() {
        AccountPlatform.onGameEvent("analytics", ROLE + "create_role");
        idle();
        // isNewRole is "1" for create_role and "0" for enter_game. partyName arrives as "无帮派"
        // although ROLE carries "P".
        assertEquals("1", sdk.roleInfo.get("isNewRole"));
        assertEquals("Hero", sdk.roleInfo.get("roleName"));
        assertEquals("无帮派", sdk.roleInfo.get("partyName"));

        AccountPlatform.onGameEvent("analytics", ROLE + "enter_game");
        idle();
        assertEquals("0", sdk.roleInfo.get("isNewRole"));

        AccountPlatform.onGameEvent("analytics", ROLE.replace("level:12", "level:13") + "lv_up");
        idle();
        // lv_up passes the new level from the role data to onRoleLevelUpgrade as an int.
        assertEquals(Integer.valueOf(13), sdk.roleLevel);

        // roleInfo is cleared first, so the null afterwards shows that a create_role for the name
        // NewPlayer7 never called setRoleInfo.
        sdk.roleInfo = null;
        AccountPlatform.onGameEvent("analytics", ROLE.replace("name:Hero", "name:NewPlayer7") + "create_role");
        idle();
        assertNull(sdk.roleInfo);
    }

    @Test
    public void accountCenterOpensTheSdkPlatform() {
        // launch() does not reset this field, so it is cleared first and only this event can set
        // it.
        sdk.platformEntered = false;
        AccountPlatform.onGameEvent("showAccountCenter", "");
        idle();
        assertTrue(sdk.platformEntered);
    }

    @Test
    public void logoutTellsTheGame() {
        AccountPlatform.onGameEvent("logout", "");
        idle();
        assertEquals(Arrays.asList("j2cOnEvent logout "), received());
    }

    @Test
    public void exitAsksAndQuitsOnYes() {
        AccountPlatform.onGameEvent("exit", "");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.msg_quit_game), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.quit_no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The 200 ms idle also runs main-looper tasks that are posted with a delay.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The negative button leaves the game running.
        assertFalse(activity.isFinishing());

        AccountPlatform.onGameEvent("exit", "");
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.quit_yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button releases the SDK, kills the process and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(SYSDK.getInstance().released);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(activity.isFinishing());
    }
}
