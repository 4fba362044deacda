/*
 * Two-button dialog base that adds confirm and cancel buttons, separated by a divider, to the body
 * layout supplied by AbstractBodyDialog. Callers set text, colors and click listeners through
 * chained setters before show(), because the values are only read while the view is built.
 * initView binds the buttons and the confirm click, then initAfterUI picks a single-button or
 * two-button style depending on whether cancel text was given. Width is fixed at 320 dp.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ScreenUtils;

/**
 * <p>
 * 自定义dialog的基类 - (带title, 内容与底部按钮的布局)
 * </p>
 */

public abstract class AbstractDialog extends AbstractBodyDialog {
    private String confirm, cancel;
    /**
     * A color of 0 means none was set, so the layout's color is kept.
     */
    private int confirmColor, cancelColor;
    private View.OnClickListener onClickConfirmListener, onClickCancelListener;
    public TextView confirmTxt, cancelTxt;
    public View dividerView;

    public abstract int getLayoutId();

    @Override
    public int getBackground(){
        return R.drawable.hykb_bg_default_dialog;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.hykb_common_dialog_abstract_bottom;
    }

    public TextView getCancelTxt() {
        return cancelTxt;
    }

    public TextView getConfirmTxt() {
        return confirmTxt;
    }

    @Override
    public int getDialogWidth() {
        return ScreenUtils.dip2px(getContext(), 320);
    }

    @Override
    public void initAfterUI() {
        super.initAfterUI();
        // Colors are applied in initAfterUI, so values set by a subclass's initUI are overridden.
        if (confirmColor != 0) {
            confirmTxt.setTextColor(confirmColor);
        }
        if (cancelColor != 0) {
            cancelTxt.setTextColor(cancelColor);
        }

        // An empty or null cancel text switches to single-button mode: cancel and divider are
        // hidden and confirm gets the single-button background.
        if (TextUtils.isEmpty(cancel)) {
            cancelTxt.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            confirmTxt.setBackgroundResource(R.drawable.hykb_bg_default_dialog_single_btn);
            confirmTxt.setText(confirm);
            // Without a custom confirm color, the single button falls back to dark gray.
            if (confirmColor == 0) {
                confirmTxt.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            cancelTxt.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            confirmTxt.setText(confirm);
            cancelTxt.setText(cancel);

            // The cancel click is wired only in two-button mode, since the cancel button is hidden
            // otherwise.
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCancelListener != null) {
                        onClickCancelListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        confirmTxt = findViewById(R.id.confirm_txt);
        cancelTxt = findViewById(R.id.cancel_txt);
        dividerView = findViewById(R.id.divider_view);

        // The wrapper reads the listener field when clicked, so a listener set after the view is
        // built still takes effect.
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onClick(v);
                }
            }
        });
    }

    public AbstractDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public AbstractDialog setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public AbstractDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public AbstractDialog setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public AbstractDialog setOnCancelClickListener(View.OnClickListener onClickListener) {
        this.onClickCancelListener = onClickListener;
        return this;
    }

    public AbstractDialog setOnConfirmClickListener(View.OnClickListener onClickConfirmListener) {
       this. onClickConfirmListener = onClickConfirmListener;
        return this;
    }

    @Override
    public AbstractDialog show(Activity act) {
        super.show(act);
        return this;
    }
}
