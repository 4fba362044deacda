/*
 * Network-failure dialog that shows either the server-error text or the bad-network text from
 * CommonMananger, chosen by the HTTP status code passed to show(Activity, int). It has a single
 * exit button, since no cancel text is set, and it keeps the back key blocked.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;

public class NetworkBadDialog extends AbstractDialog{

    private TextView policyTv;
    private TextView tipTv;
    private int statusCode;

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_network_bad;
    }

    @Override
    public void initUI() {
        super.initUI();
        String content;
        // Codes of 500 and above use the server-error text; for example 503 picks it, while 404 or
        // the default 0 picks the bad-network text.
        if (statusCode >= 500){
            content = CommonMananger.getInstance().getServerErrorContent();
        }else {
            content = CommonMananger.getInstance().getNetworkBadContent();
        }
        policyTv.setText(content);
        String tips = CommonMananger.getInstance().getNetworkBadTips();
        // The tip line is hidden when the configured tip is empty.
        if (TextUtils.isEmpty(tips)) {
            tipTv.setVisibility(View.GONE);
        } else {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(tips);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        policyTv = findViewById(R.id.tv_public_policy);
        tipTv = findViewById(R.id.tv_warm_tip);
    }

    public AbstractDialog show(Activity act, int statusCode) {
        // The status code and exit button text are stored before super.show() so that initUI and
        // initAfterUI see them.
        this.statusCode = statusCode;
        setConfirm(CommonMananger.getInstance().getContext().getString(R.string.hykb_common_exit));
        return super.show(act);
    }

    @Override
    public boolean isBanKeyCodeBack() {
        return true;
    }
}
