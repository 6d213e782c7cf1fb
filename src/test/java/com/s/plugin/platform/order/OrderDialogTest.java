/*
 * Drives OrderDialog against a local test server. order() points HttpHelper at that server through
 * the system property, so constructing the dialog posts the request. While the request runs, a
 * loading ProgressDialog shows. When the answer arrives, the outcome is the callback, a result
 * AlertDialog or a toast, depending on the answer. The two fields record what the callback got,
 * and they stay null when it is not called.
 */
package com.s.plugin.platform.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.s.core.model.ErrorResult;
import com.s.core.net.HttpHelper;
import com.s.plugin.platform.model.OrderResult;
import com.seltetro.nzsgz.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** OrderDialog against an order server on 127.0.0.1. */
public class OrderDialogTest extends GameTest {
    private OrderResult created;
    private ErrorResult error;
    private final PaymentCallback callback = new PaymentCallback() {
        @Override
        public void onOrderCreated(OrderResult result) {
            created = result;
        }

        @Override
        public void onOrderError(ErrorResult result) {
            error = result;
        }
    };

    /**
     * Constructing the dialog is what sends the request. The dialog returned is the loading one,
     * because it is the latest shown. The single-entry map is posted as the form "amount=6".
     */
    private Dialog order(int status, String answer) throws Exception {
        System.setProperty(HttpHelper.SERVER, serve(status, answer));
        new OrderDialog(activity, Collections.singletonMap("amount", "6"), callback);
        return ShadowDialog.getLatestDialog();
    }

    private AlertDialog awaitResultDialog() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so the loading dialog alone would satisfy the first
        // check. Excluding it waits for the result dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aCreatedOrderReachesTheCallback() throws Exception {
        Dialog loading = order(200, "{\"code\":0,\"title\":\"\",\"message\":\"ok\"}");
        assertEquals("订单号创建中···", shadowOf((AlertDialog) loading).getMessage());
        await(() -> created != null);
        assertTrue(created.success);
        assertEquals("ok", created.message);
        // The one-entry map arrives URL-encoded as a form body.
        assertEquals("amount=6", requestBody);
        // The loading dialog is gone once the answer has been handled.
        assertFalse(loading.isShowing());
    }

    @Test
    public void closedRechargeReportsTheErrorOnContinue() throws Exception {
        // Code 30010 takes its own path. Its dialog shows the server's title and message with a
        // "继续游戏" button, and onOrderError fires only after that button is clicked.
        order(200, "{\"code\":30010,\"title\":\"充值关闭\",\"message\":\"维护中\"}");
        AlertDialog dialog = awaitResultDialog();
        assertEquals("充值关闭", shadowOf(dialog).getTitle());
        assertEquals("维护中", shadowOf(dialog).getMessage());
        assertEquals("继续游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The error passed on carries the server's code and message unchanged.
        assertEquals(30010, error.code);
        assertEquals("维护中", error.message);
    }

    @Test
    public void anotherFailedOrderOnlyShowsTheDialog() throws Exception {
        // Any other failing code shows a "确定" dialog. Clicking it only closes the dialog, and
        // neither callback runs.
        order(200, "{\"code\":20001,\"title\":\"失败\",\"message\":\"参数错误\"}");
        AlertDialog dialog = awaitResultDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(error);
        assertNull(created);
    }

    @Test
    public void anHttpFailureToastsTheError() throws Exception {
        order(500, "down");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // HttpHelper reports a status other than 200 as "HTTP", the status and the response
        // message. That text is what gets toasted.
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        // The latest alert is still the loading dialog, so no result dialog was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertNull(created);
    }
}
