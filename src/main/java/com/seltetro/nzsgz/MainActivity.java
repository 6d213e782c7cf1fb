/*
 * Connects the game base activity to an account and payment SDK. initApp reads a debug flag and
 * three server URLs from resources and registers this activity with AccountPlatformImpl.
 * AccountPlatformImpl's event handler then calls initSDK, SDKLogin, SDKPay, SDKExit, SDKCenter and
 * commitData here. initSDK installs one listener that turns numbered SDK results into init, login,
 * logout, pay and exit outcomes for AccountPlatformImpl, then starts SDK initialization. The
 * lifecycle overrides call the base class first and then forward the same event to SPluginWrapper.
 */
package com.seltetro.nzsgz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.maiy.sdk.R;
import com.jalbefen.base.AccountPlatform;
import com.jalbefen.base.GameBase;
import com.jalbefen.base.GameUtils;
import com.jalbefen.base.UserInfoBase;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends GameBase {
    final MainActivity me = this;
    public static boolean isLogined = false;

    @Override
    protected AccountPlatform createAccountPlatform() {
        return new AccountPlatformImpl();
    }

    @Override
    public void initApp() {
        // All four values come from string resources. Only the exact text "true" turns on debug
        // mode; any other text, including "True", leaves it off.
        String if_test = getResources().getString(R.layout.maiy_gift);
        String loginURL = getResources().getString(R.layout.maiy_kefu);
        String orderURL = getResources().getString(R.layout.maiy_load_more);
        String callbackURL = getResources().getString(R.layout.maiy_login);
        GameUtils.setDebugModel(if_test.equals("true"));
        // AccountPlatformImpl's event handler calls methods on this stored activity, so this
        // registration must happen before it receives events.
        AccountPlatformImpl.setGameActivity(this);
        //设置游戏相关的配置和URL
        AccountPlatformImpl.setURL(loginURL, orderURL, callbackURL);
    }

    public void initSDK() {
        /** 设置回调 */
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int result, Map<String, String> arg1) {
                // msg stays null for result codes not matched below, such as 11, so the log line
                // then shows "msg:null".
                String msg = null;

                switch (result) {
                    case 1:// 初始化成功
                        msg = "初始化成功";
                        AccountPlatformImpl.takeInitResult(true);
                        break;
                    case 2:// 初始化失败
                        msg = "初始化失败";
                        AccountPlatformImpl.takeInitResult(false);
                        break;
                    case 3:// 登录成功
                        // On login success the userId entry serves both as the platform ID stored
                        // in the user info and as the ID reported with the login result.
                        String userID = arg1.get("userId");
                        String userName = arg1.get("userId");
                        AccountPlatformImpl.getUserInfo().setPlatformID(userName);
                        AccountPlatformImpl.takeLoginResult(true, userID);
                        msg = "登录成功";
                        break;
                    case 4:// 登录失败
                        msg = "登录失败";
                        // A failed login reports an empty ID rather than null.
                        AccountPlatformImpl.takeLoginResult(false, "");
                        break;
                    case 5:// 注销成功
                        msg = "帐号切换-注销成功";
                        AccountPlatformImpl.takeLogout();
                        break;
                    case 6:// 注销失败
                        msg = "帐号切换失败";
                        break;
                    case 7:// 付款成功
                        msg = "⽀付成功";
                        AccountPlatformImpl.takePayResult(true);
                        break;
                    case 8:// 付款失败
                        msg = "⽀付失败";
                        AccountPlatformImpl.takePayResult(false);
                        break;
                    case 9:// 用户选择退出

                        //这里可以处理游戏的退出
                        msg = "第三⽅平台退出";
                        SYSDK.getInstance().release();//释放SDK资源
                        GameBase.Exit();
                        break;

                    // Unlike case 9, which releases the SDK and exits at once, this case defers
                    // the release to the beforeExit hook passed to QuitGame.
                    case 10:// 游戏退出
                        msg = "游戏退出";
                        GameBase.QuitGame(new IQuitGame() {

                            @Override
                            public void beforeExit() {
                                SYSDK.getInstance().release();//释放SDK资源
                            }
                        });
                        break;

                    case 13:// 实名制查询成功
                        msg = "实名制查询成功";
                        break;

                    case 14:// 实名制查询失败
                        msg = "实名制查询失败";
                        break;


                }
                // arg1 can be null, so it is only turned into text when present.
                GameUtils.showMsg("msg:" + msg + "\t result:" + (arg1 != null ? arg1.toString() : null));
            }
        });

        // 设置初始化所需要的参数
        Map<String, String> customParams = new HashMap<String, String>();
        customParams.put("name", getResources().getString(R.layout.activity_pay_interface));
        customParams.put("shortName", getResources().getString(R.layout.maiy_dowload_game));
        // The direction entry falls back to "0" when its resource string is empty.
        customParams.put("direction", getResources().getString(R.layout.maiy_gamegift_dialog).isEmpty() ? "0" : getResources().getString(R.layout.maiy_gamegift_dialog));

        // The debug flag is the one set in initApp, so initApp must run before initSDK for the SDK
        // to get the configured value.
        SYSDK.getInstance().setDebug(GameUtils.getDebugModel());
        // 初始化SDK
        SYSDK.getInstance().init(me, customParams);
    }

    /**
     * SDK初始化渠道完成后的回调方法，参数表示初始化是否成功
     */
    public void initSuccess(boolean isSuccess) {
    }


    public void SDKLogin() {
        SYSDKPlatform.getInstance().doLogin();
    }

    public void SDKLogout() {
        SYSDKPlatform.getInstance();
    }

    public void SDKCenter() {
        SYSDKPlatform.getInstance().doEnterPlatform();
    }

    /**
     * Builds the payment request from the current user info. The server order string goes into
     * extendInfo so it is passed through to the payment result. For a product named Gold,
     * productDesc becomes "购买Gold"; the count is always "1".
     */
    public void SDKPay(String order) {

        UserInfoBase data = AccountPlatformImpl.getUserInfo();

        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", data.getProductId());// 游戏内计费⾦额的ID
        params.put("productName", data.getProductName());// 游戏内计费⾦额的名称
        params.put("productDesc", String.format("购买%s", data.getProductName()));// 游戏内计费⾦额的详情
        params.put("productPrice", String.valueOf(data.getPrice()));// 计费⾦额
        params.put("productCount", "1");// 购买的数量
        params.put("productType", "0");// 支付⽅法默认传0；
        params.put("coinName", "元宝");// 游戏货币 通常是游戏内的货币
        params.put("coinRate", "500");// 游戏货币的⽐例
        params.put("extendInfo", order);// 透传参数
        params.put("roleId", data.getRoleId());// 游戏内部角色ID
        params.put("roleName", data.getRoleName());// 游戏内部角⾊名
        params.put("zoneId", data.getServerId());// 游戏内部服务器ID
        params.put("zoneName", data.getServerName());// 游戏内部服务器名
        params.put("partyName", data.getPartyName());// 游戏内内部帮派名称
        params.put("roleLevel", data.getRoleLevel());// 游戏内部⾓⾊等级
        params.put("roleVipLevel", data.getVipLevel());// 游戏内部⾓⾊VIP等级
        params.put("balance", data.getGameBalance());


        SYSDKPlatform.getInstance().doPay(params);
    }


    public void SDKExit() {
        SYSDKPlatform.getInstance().doExit();
    }


    /**
     * Reports role data to the SDK based on the bundle's type. create_role and enter_game send the
     * same map with isNewRole set to "1" or "0". lv_up sends only the role level, and any other
     * type sends nothing. The type must be present. For lv_up the role level must be a decimal
     * integer string, or Integer.valueOf throws NumberFormatException.
     */
    public void commitData(final Bundle data) {
        String action = data.getString("type");// lv_up,create_role,enter_game
        UserInfoBase info = AccountPlatformImpl.getUserInfo();
        String roleId = info.getRoleId();
        String roleName = info.getRoleName();
        String roleLevel = info.getRoleLevel();
        String zoneId = info.getServerId();
        String zoneName = info.getServerName();
        String balance = info.getGameBalance();
        String roleVipLevel = info.getVipLevel();

        Map<String, String> params = new HashMap<String, String>();
        params.put("roleId", roleId);// 游戏内部角色ID
        params.put("roleName", roleName);// 游戏内部角色名
        params.put("roleLevel", roleLevel);// 游戏内部角色等级
        params.put("zoneId", zoneId);// 游戏内部服务器ID
        params.put("zoneName", zoneName);// 游戏内部服务器名
        params.put("balance", balance);// 元宝数量(以串的形式传输)
        params.put("roleVipLevel", roleVipLevel);// 游戏内部角色VIP等级
        params.put("partyName", "无帮派");// 游戏内内部帮派名称，默认为无帮派
        // This log is written before isNewRole is added, so it never shows that entry.
        GameUtils.showMsg(params.toString());
        if (action.equals("create_role")) {
            params.put("isNewRole", "1");// 是否为新建角色 1表示新创建 0表示不是新创角色
            //创建角色调用此方法
            SYSDKPlatform.getInstance().setRoleInfo(params);
        }else if (action.equals("enter_game")) {
            //进入游戏调用此方法
            params.put("isNewRole", "0");
            SYSDKPlatform.getInstance().setRoleInfo(params);
        }else if (action.equals("lv_up")) {
            //角色等级升级调用此方法
            SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.valueOf(roleLevel));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SPluginWrapper.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    /**
     * This override only calls the base class and does not forward to SPluginWrapper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed here and routed through onBackPressed, so the base class's onKeyDown
        // never sees it, while the wrapper still gets its back event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            onBackPressed();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SPluginWrapper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }
}
