/*
 * Builds a dialog's content from two layouts that each subclass picks.
 */
package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.m3839.sdk.common.R;

/**
 * <p>
 * 自定义dialog的基类 - (主体与底部布局)
 * </p>
 * initView puts the body of getLayoutId() and the bottom of getBottomLayoutId() into the blank
 * layout, so subclasses find their views right after super.initView.
 */
public abstract class AbstractBodyDialog extends AbstractBlankDialog {

    public abstract int getLayoutId();

    public abstract int getBottomLayoutId();

    @Override
    public void initView(Bundle savedInstanceState) {
        // The containers body_layout and bottom_layout are found only after super.initView has set
        // up the blank frame, so this call must come first. Inflating with a non-null root
        // attaches each layout as a child of its container.
        super.initView(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        inflater.inflate(getLayoutId(), findViewById(R.id.body_layout));
        inflater.inflate(getBottomLayoutId(), findViewById(R.id.bottom_layout));
    }
}
