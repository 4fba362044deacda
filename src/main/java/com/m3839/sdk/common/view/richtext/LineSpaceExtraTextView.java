/*
 * Trims its own measured height after the normal TextView measure pass. setCustomText only
 * forwards to setText.
 */
package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose height leaves out the line spacing extra that its layout puts below the last
 * line.
 */
public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomText(CharSequence text) {
        setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Before the first layout exists, getLayout is null and the height stays as measured.
        if (layout != null) {
            int lastLine = layout.getLineCount() - 1;
            // getLineBottom with false leaves out line spacing, so the difference is the extra
            // spacing below the last line. For example, bottoms of 130 and 120 trim 10 px from the
            // height.
            int extra = layout.getLineBottom(lastLine) - layout.getLineBottom(lastLine, false);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
        }
    }
}
