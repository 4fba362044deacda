/*
 * Tip dialog with an optional title, HTML content with clickable links, and an optional tip line,
 * on top of the AbstractDialog buttons. Chained setters store text, color, size, gravity and
 * line-spacing values that are read in initUI, so they must be set before show(). Content HTML is
 * parsed with HtmlTagHandler, its URL spans are restyled green, and link taps open only valid http
 * URLs. A zero color, size or gravity means keep the layout's default.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

/**
 * <p>
 * 自定义dialog - 提示弹窗
 * </p>
 */

public class TipDialog extends AbstractDialog {
    private String title, content, tip;
    private int titleColor, contentColor, tipColor, contentGravity;
    /**
     * contentAdd and contentMult are the extra line spacing and the line-spacing multiplier.
     */
    private float titleSize, contentSize, contentAdd, contentMult;
    private View.OnClickListener onClickTipListener;
    public TextView titleTxt, tipTxt;
    public LineSpaceExtraTextView contentTxt;

    @Override
    public int getDialogWidth() {
        return ScreenUtils.dip2px(getContext(), 320);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_tip;
    }

    @Override
    public void initUI() {
        super.initUI();
        // These views are bound in initUI rather than initView, so they are null during initView.
        titleTxt = findViewById(R.id.title_txt);
        contentTxt = findViewById(R.id.content_txt);
        tipTxt = findViewById(R.id.tip_txt);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        }

        // A transparent highlight keeps a tapped link from leaving a colored selection behind.
        contentTxt.setHighlightColor(Color.parseColor("#00000000"));
        // Null or empty content leaves the content view as the layout defines it.
        if (!TextUtils.isEmpty(content)){
           BetterLinkMovementMethod movementMethod = BetterLinkMovementMethod.linkifyHtml(contentTxt)
                    .setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                        @Override
                        public boolean onClick(TextView textView, String url) {
                            // Only valid http urls are opened
                            if (StringUtils.isValidHttpUrl(url)) {
                                AppUtils.openUrl(textView.getContext(), url);
                            }
                            // Returning true marks every link tap as handled, including invalid
                            // URLs that are not opened.
                            return true;
                        }
                    });
           movementMethod.removeUrlHighlightColor(contentTxt);

           // Raw HTML is parsed here, then SpanUtils restyles its URL spans in green before the
           // text is set.
           Spanned htmlText = Html.fromHtml(content, null, new HtmlTagHandler(null));
            CharSequence formatText = SpanUtils.getHtmlUrlSpanStyle(htmlText, Color.parseColor("#23c268"));
            contentTxt.setCustomText(formatText);
            contentTxt.setMovementMethod(movementMethod);
        }


        if (TextUtils.isEmpty(tip)) {
            tipTxt.setVisibility(View.GONE);
        } else {
            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setText(tip);
        }

        if (titleColor != 0) {
            titleTxt.setTextColor(titleColor);
        }
        if (contentColor != 0) {
            contentTxt.setTextColor(contentColor);
        }
        if (tipColor != 0) {
            tipTxt.setTextColor(tipColor);
        }
        if (titleSize != 0) {
            titleTxt.setTextSize(titleSize);
        }
        if (contentSize != 0) {
            contentTxt.setTextSize(contentSize);
        }
        // Gravity 0 is treated as unset, so a caller cannot ask for a gravity whose value is 0.
        if (contentGravity != 0) {
            contentTxt.setGravity(contentGravity);
        }
        // With no listener set, the tip line is left with no click handler.
        if (onClickTipListener != null) {
            tipTxt.setOnClickListener(onClickTipListener);
        }

        // Spacing is applied only when both values are nonzero; for example add 4 with mult 0 is
        // ignored.
        if (contentAdd != 0 && contentMult != 0) {
            contentTxt.setLineSpacing(contentAdd,contentMult);
        }
    }

    public TipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipDialog setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public TipDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public TipDialog setContentLineSpacing(float add,float mult){
        this.contentAdd = add;
        this.contentMult = mult;
        return this;
    }

    public TipDialog setContentSize(float contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    public TipDialog setOnTipClickListener(View.OnClickListener onClickListener) {
        this.onClickTipListener = onClickListener;
        return this;
    }

    public TipDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public TipDialog setTipColor(int tipColor) {
        this.tipColor = tipColor;
        return this;
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public TipDialog setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    @Override
    public TipDialog show(Activity act) {
        super.show(act);
        return this;
    }
}
