/*
 * Replacement for the SDK core's base dialog: a Dialog that shows a loading text while it waits.
 */
package com.s.core.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    private ProgressDialog loading;

    public BaseDialog(Context context) {
        super(context);
    }

    public void showLoading(String text) {
        loading = ProgressDialog.show(getContext(), null, text);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
