/*
 * Routes game events to methods of the single MainActivity held in a static field. That field is
 * set through setGameActivity, and it must be set before events that use the activity arrive.
 * handleGameRequest first lets the base class handle the event, then matches its name. For pay, it
 * fetches an order from the user info's order URL and passes the returned string to SDKPay.
 */
package com.seltetro.nzsgz;

import android.os.Bundle;

import com.jalbefen.base.AccountPlatform;
import com.jalbefen.base.GameUtils;

public class AccountPlatformImpl extends AccountPlatform {
    private static MainActivity mgame = null;

    public static void setGameActivity(MainActivity act) {
        mgame = act;
    }

    public MainActivity getGameActivity() {
        return mgame;
    }

    @Override
    public void doSetPlatformName() {
        setPlatformName(getPlatformID());
    }

    @Override
    public void handleGameRequest(String event, Bundle data) {
        super.handleGameRequest(event, data);

        if (event.equals("init")) {
            GameUtils.showMsg("AccountPlatformimpl on game event ... init");
            mgame.initSDK();
        } else if (event.equals("initResult")) {
            mgame.initSuccess(Boolean.parseBoolean(data.getString("initSuccess")));
        } else if (event.equals("login")) {
            mgame.SDKLogin();
        } else if (event.equals("pay")) {
            getOrder(getUserInfo().getGetOrderUrl(), data, new IGetOrder() {

                @Override
                public void onGetOrder(String order) {
                    mgame.SDKPay(order);
                }
            });

        } else if (event.equals("exit")) {
            mgame.SDKExit();
        } else if (event.equals("showAccountCenter")) {
            mgame.SDKCenter();
        } else if (event.equals("logout")) {
            takeLogout();
        } else if (event.equals("analytics")) {
            // Analytics are skipped when the name is missing or equals "NewPlayer" followed by the
            // pid, so only renamed roles reach commitData.
            if (data.getString("name") == null ||
                    data.getString("name").equals("NewPlayer" + data.getString("pid")))
                return;
            mgame.commitData(data);
        }
    }

}
