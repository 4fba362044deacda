/*
 * Handles one center tag pair in two calls. The opening call drops a zero-width marker at the end
 * of the text built so far. The closing call takes the latest marker and turns the range from it
 * to the end into a centred paragraph.
 */
package com.m3839.sdk.common.view.richtext;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;

import org.xml.sax.XMLReader;

/**
 * Turns {@code <center>…</center>} into a centred paragraph and hands every other tag that
 * android.text.Html leaves to a TagHandler on to the given one, when it is not null.
 */
public class HtmlTagHandler implements Html.TagHandler {
    private final Html.TagHandler tagHandler;

    public HtmlTagHandler(Html.TagHandler tagHandler) {
        this.tagHandler = tagHandler;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"center".equalsIgnoreCase(tag)) {
            if (tagHandler != null) {
                tagHandler.handleTag(opening, tag, output, xmlReader);
            }
            return;
        }
        // A paragraph starts and ends at a line break.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
        if (opening) {
            // A zero-length SPAN_MARK_MARK span stays at its own offset while text is appended
            // after it, so it keeps the start of the centred block.
            output.setSpan(new Center(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            return;
        }
        Center[] marks = output.getSpans(0, output.length(), Center.class);
        // A closing tag with no marker before it only adds the line break.
        if (marks.length > 0) {
            Center mark = marks[marks.length - 1];
            int start = output.getSpanStart(mark);
            // The marker is removed so that a later closing tag cannot reuse this start.
            output.removeSpan(mark);
            output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start,
                    output.length(), Spanned.SPAN_PARAGRAPH);
        }
    }

    /**
     * Marks where an open center tag starts.
     */
    private static class Center {
    }
}
