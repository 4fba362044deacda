/*
 * Lets a TextView's links be intercepted. linkifyHtml installs the method and
 * setOnLinkClickListener sets the callback. On finger-up, onTouchEvent maps the touch point to the
 * link under it and asks the listener. When the listener takes the click, the highlight left by
 * the press is cleared and the event is consumed. Otherwise LinkMovementMethod handles the event
 * as usual.
 */
package com.m3839.sdk.common.view.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A link movement method that hands the url of a tapped link to its listener first. When the
 * listener returns false, or there is none, the link's own click runs.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {
    /**
     * Null until it is set. While it is null, every touch goes straight to LinkMovementMethod.
     */
    private OnLinkClickListener onLinkClickListener;

    public interface OnLinkClickListener {
        /**
         * Returns true when the click is handled, so the link's own click does not run.
         */
        boolean onClick(TextView textView, String url);
    }

    /**
     * Installs a new instance on the view, whose text already holds its links as URLSpans.
     */
    public static BetterLinkMovementMethod linkifyHtml(TextView textView) {
        BetterLinkMovementMethod movementMethod = new BetterLinkMovementMethod();
        textView.setMovementMethod(movementMethod);
        return movementMethod;
    }

    /**
     * Returns this, so it can be chained after linkifyHtml.
     */
    public BetterLinkMovementMethod setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
        return this;
    }

    /**
     * Clears the selection that a pressed link leaves on the text, which shows as a highlight.
     */
    public void removeUrlHighlightColor(TextView textView) {
        if (textView.getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) textView.getText());
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only ACTION_UP is checked here. DOWN reaches the superclass, which selects the pressed
        // link's text, and that selection is the highlight that removeUrlHighlightColor clears.
        if (event.getAction() == MotionEvent.ACTION_UP && onLinkClickListener != null) {
            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll. For example, x 120 with left padding 20 and scrollX 0 gives 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // First the line is found from y, then the character offset on that line closest to x.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // Only the first link at that offset is offered to the listener. When the listener
            // returns false, the up event still goes to the superclass below.
            if (links.length > 0 && onLinkClickListener.onClick(widget, links[0].getURL())) {
                removeUrlHighlightColor(widget);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
