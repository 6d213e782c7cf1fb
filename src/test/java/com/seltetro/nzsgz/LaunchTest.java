/*
 * Checks the state that launching leaves behind: the game view as the content, a held wake lock,
 * AccountPlatformImpl as the platform bound to this activity, debug mode, and the three server
 * URLs. It also checks that an empty login-check URL is reported with a toast.
 */
package com.seltetro.nzsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.jalbefen.base.AccountPlatform;
import com.jalbefen.base.GameUtils;
import com.jalbefen.base.UserInfoBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends GameTest {
    @Test
    public void launchShowsTheGameAndReadsTheSettings() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content view is the game's GL surface view, checked by its simple
        // class name.
        assertEquals("XYJGLSurfaceView", content.getChildAt(0).getClass().getSimpleName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(AccountPlatform.getInstance() instanceof AccountPlatformImpl);
        // The platform instance must be bound to the activity that was just launched, not to any
        // other instance.
        assertSame(activity, ((AccountPlatformImpl) AccountPlatform.getInstance()).getGameActivity());
        assertTrue(GameUtils.getDebugModel());
        UserInfoBase info = AccountPlatform.getUserInfo();
        // The three URLs are in place right after launch, before any event arrives.
        assertEquals("http://127.0.0.1:8080/login_check", info.getLoginCheckUrl());
        assertEquals("http://127.0.0.1:8080/order", info.getGetOrderUrl());
        assertEquals("http://127.0.0.1:8080/callback", info.getCallBackUrl());
    }

    @Test
    public void anEmptyUrlGivesTheCheckMessage() {
        // Only the login-check URL is empty. That alone is enough for the toast that begins
        // "初始化参数不完整".
        AccountPlatform.setURL("", "http://127.0.0.1/order", "http://127.0.0.1/callback");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化参数不完整"));
    }
}
