/*
 * Colours the links in text that has already been parsed as HTML.
 */
package com.m3839.sdk.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

public class SpanUtils {

    /**
     * Returns a copy of the text with every link drawn in the given color.
     */
    public static CharSequence getHtmlUrlSpanStyle(Spanned html, int color) {
        // Copying into a builder leaves the given Spanned as it was and allows new spans. The
        // URLSpans are copied too, so the links stay clickable.
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            // Each colour span covers exactly the range of its link. EXCLUSIVE_EXCLUSIVE keeps
            // text typed at either edge uncoloured. Text with no links comes back as an unchanged
            // copy.
            builder.setSpan(new ForegroundColorSpan(color), builder.getSpanStart(span),
                    builder.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
