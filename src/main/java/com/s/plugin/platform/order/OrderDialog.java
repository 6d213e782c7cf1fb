/*
 * Requests a recharge order from the server while a loading indicator is shown, then routes the
 * outcome. The constructor starts the request right away through HttpHelper. A transport failure
 * hides the loader and shows the error text in a toast, while any response is parsed into an
 * OrderResult. A successful result goes straight to the PaymentCallback, and any other result
 * opens an alert whose title and message come from that result. The stored callback is shared with
 * the alert so the closed-recharge case can also report back.
 */
package com.s.plugin.platform.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.s.core.common.BaseDialog;
import com.s.core.common.Logger;
import com.s.core.common.ToastUtil;
import com.s.core.model.ErrorResult;
import com.s.core.net.HttpCallback;
import com.s.core.net.HttpHelper;
import com.s.plugin.platform.model.OrderResult;

import java.util.Map;

/**
 * 获取充值订单号
 */
public final class OrderDialog extends BaseDialog {
    private PaymentCallback callback;

    public OrderDialog(Context context, Map<String, String> info, final PaymentCallback callback) {
        super(context);
        this.callback = callback;
        showLoading("订单号创建中···");
        HttpHelper.request(getContext(), 2, "order", info, new HttpCallback() {
            @Override
            public void onFailure(int code, String error) {
                hideLoading();
                ToastUtil.show(getContext(), error);
            }

            @Override
            public void onSuccess(String data) {
                hideLoading();
                final OrderResult dialogParams = new OrderResult(data);
                if (dialogParams.success)
                    callback.onOrderCreated(dialogParams);
                else
                    showResultDialog(dialogParams);
            }
        });
    }

    private void showResultDialog(final OrderResult result) {
        String button = "确定";
        // 30010: 充值已关闭
        if (30010 == result.code) {
            Logger.debug("充值关闭");
            button = "继续游戏";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(result.title);
        builder.setMessage(result.message);
        // The alert cannot be cancelled, so the user must press the button; for code 30010 that
        // press is the only path that sends onOrderError to the callback.
        builder.setCancelable(false);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (30010 == result.code) {
                    String message = result.message != null ? result.message : "充值关闭";
                    callback.onOrderError(new ErrorResult(30010, message));
                }
            }
        });
        builder.show();
    }
}
