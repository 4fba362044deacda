/*
 * Robolectric tests that run the dialogs on a real Activity. Each test builds a dialog, shows it
 * and idles the main looper so the dialog fragment is attached and its views exist, then checks
 * the texts, colours, spans and visibility. Together they cover TipDialog's setters and buttons,
 * link taps inside the content, which text NetworkBadDialog picks for a code, back-key and
 * show-once handling, and url checks. CommonMananger is a single shared instance, so the network
 * test sets its texts before each show.
 */
package com.m3839.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * A fresh Activity for each test, created in setUp.
     */
    private Activity activity;

    /** Counts back presses; a public static class, as a fragment must be. */
    public static class BackCountingDialog extends TipDialog {
        /**
         * Raised by the override below and read directly by the back-key test.
         */
        int backPresses;

        @Override
        public void onKeyCodeBackListener() {
            backPresses++;
        }
    }

    @Before
    public void setUp() {
        // setup runs create, start and resume, so the activity can host dialog fragments right
        // away.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle() {
        // Show and dismiss run their work on the main looper. Idling it makes that work finish
        // before the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipDialogShowsItsTextsAndEachButtonRunsItsListener() {
        List<String> clicks = new ArrayList<>();
        // The content mixes a link and a center tag, so the test checks both the link colour and
        // the centred paragraph.
        TipDialog dialog = new TipDialog().setTitle("Title")
                .setContent("Read the <a href=\"https://example.com/terms\">terms</a><center>mid</center>")
                .setTip("Tip").setTitleColor(Color.RED).setTitleSize(20).setContentColor(Color.BLUE)
                .setContentSize(15).setContentGravity(Gravity.CENTER).setContentLineSpacing(10, 1.5f)
                .setTipColor(Color.GREEN);
        dialog.setConfirm("OK").setCancel("Cancel").setConfirmColor(Color.MAGENTA).setCancelColor(Color.CYAN)
                .setOnCancelClickListener(v -> clicks.add("cancel")).show(activity);
        idle();
        // This listener is set after show, and the click at the end proves it still takes effect.
        dialog.setOnConfirmClickListener(v -> clicks.add("confirm"));

        assertEquals("Title", dialog.titleTxt.getText().toString());
        assertEquals(View.VISIBLE, dialog.titleTxt.getVisibility());
        assertEquals(Color.RED, dialog.titleTxt.getCurrentTextColor());
        assertEquals(20f, dialog.titleTxt.getTextSize(), 0.01f);
        assertEquals("Tip", dialog.tipTxt.getText().toString());
        assertEquals(Color.GREEN, dialog.tipTxt.getCurrentTextColor());

        TextView content = dialog.contentTxt;
        Spanned text = (Spanned) content.getText();
        // Index 0 is the link's colour span. The blue content colour is a text colour, not a span.
        ForegroundColorSpan link = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("terms", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Links get this fixed colour whatever setContentColor passed.
        assertEquals(Color.parseColor("#23c268"), link.getForegroundColor());
        AlignmentSpan center = text.getSpans(0, text.length(), AlignmentSpan.class)[0];
        assertEquals(Layout.Alignment.ALIGN_CENTER, center.getAlignment());
        // trim drops the line breaks that are added around the centred paragraph.
        assertEquals("mid", text.subSequence(text.getSpanStart(center), text.getSpanEnd(center)).toString().trim());
        assertEquals(Color.BLUE, content.getCurrentTextColor());
        assertEquals(15f, content.getTextSize(), 0.01f);
        assertEquals(Gravity.CENTER, content.getGravity());
        assertEquals(10f, content.getLineSpacingExtra(), 0.01f);
        assertEquals(1.5f, content.getLineSpacingMultiplier(), 0.01f);
        // The height ends at the last line's bottom without its spacing extra, and nothing else is cut.
        Layout layout = content.getLayout();
        int lastLine = layout.getLineCount() - 1;
        // Without the trim, the height would also include the spacing that extra 10 and multiplier
        // 1.5 put below the last line.
        assertEquals(layout.getLineBottom(lastLine, false) + content.getCompoundPaddingTop()
                + content.getCompoundPaddingBottom(), content.getMeasuredHeight());

        assertEquals("OK", dialog.confirmTxt.getText().toString());
        assertEquals(Color.MAGENTA, dialog.confirmTxt.getCurrentTextColor());
        assertEquals("Cancel", dialog.cancelTxt.getText().toString());
        assertEquals(Color.CYAN, dialog.cancelTxt.getCurrentTextColor());
        assertEquals(View.VISIBLE, dialog.dividerView.getVisibility());
        // Cancel is clicked before confirm, so the order in the list proves each button reached
        // its own listener.
        dialog.cancelTxt.performClick();
        dialog.confirmTxt.performClick();
        assertEquals(Arrays.asList("cancel", "confirm"), clicks);
    }

    @Test
    public void tipDialogWithoutCancelShowsConfirmAlone() {
        // Title, tip and cancel are not set here, so the test expects those views and the divider
        // hidden, and the confirm button alone with the single-button background and the default
        // text colour.
        TipDialog dialog = new TipDialog().setContent("Body");
        dialog.setConfirm("OK").show(activity);
        idle();

        assertEquals(View.GONE, dialog.titleTxt.getVisibility());
        assertEquals(View.GONE, dialog.tipTxt.getVisibility());
        assertEquals(View.GONE, dialog.cancelTxt.getVisibility());
        assertEquals(View.GONE, dialog.dividerView.getVisibility());
        assertEquals("OK", dialog.confirmTxt.getText().toString());
        assertEquals(Color.parseColor("#333333"), dialog.confirmTxt.getCurrentTextColor());
        // Each getDrawable call returns a new object, so the test compares their shared constant
        // state instead.
        assertSame(activity.getDrawable(R.drawable.hykb_bg_default_dialog_single_btn).getConstantState(),
                dialog.confirmTxt.getBackground().getConstantState());

        // The first dialog must be dismissed first, because a second dialog of the same class is
        // not added while one is showing, as the back-key test shows.
        dialog.dismiss();
        idle();
        TipDialog colored = new TipDialog().setContent("Body");
        colored.setConfirm("OK").setConfirmColor(Color.MAGENTA).show(activity);
        idle();
        assertEquals(Color.MAGENTA, colored.confirmTxt.getCurrentTextColor());
    }

    /**
     * Taps the middle of a word. The offset is the word's midpoint. x comes from the layout plus
     * the left padding, and y is the middle of the word's line plus the top padding. DOWN then UP
     * make a full tap for the content's movement method. Scroll is not added because a fresh view
     * is at 0.
     */
    private void tap(TextView textView, String word) {
        int offset = textView.getText().toString().indexOf(word) + word.length() / 2;
        Layout layout = textView.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + textView.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + textView.getTotalPaddingTop();
        textView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        textView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingALinkOpensOnlyHttpUrls() {
        // The javascript: link has a non-http scheme, so tapping it must start nothing.
        TipDialog dialog = new TipDialog().setContent("<a href=\"https://example.com/terms\">terms</a> and "
                + "<a href=\"javascript:alert(1)\">script</a>");
        dialog.setConfirm("OK").show(activity);
        idle();

        tap(dialog.contentTxt, "terms");
        // Returns and removes the next intent started from the activity, or null when there is
        // none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/terms", intent.getDataString());
        // -1 means the selection made by the press was cleared after the click was handled.
        assertEquals(-1, Selection.getSelectionStart(dialog.contentTxt.getText()));

        tap(dialog.contentTxt, "script");
        // Nothing was started, so the script link opened no activity, either through the listener
        // or through the span's own click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void networkBadDialogShowsTheTextForTheCode() {
        // The dialog reads its texts from CommonMananger, so init must run before show.
        CommonMananger.getInstance().init(activity, "Network is bad", "Server error", "Try again later");
        NetworkBadDialog dialog = new NetworkBadDialog();
        // Codes 500 and 499 sit on either side of where the text changes: 500 shows the
        // server-error text and 499 the network-bad text.
        dialog.show(activity, 500);
        idle();

        assertEquals("Server error", ((TextView) dialog.findViewById(R.id.tv_public_policy)).getText().toString());
        TextView tips = dialog.findViewById(R.id.tv_warm_tip);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("Try again later", tips.getText().toString());
        // The confirm button shows the exit string from resources, and there is no cancel button.
        assertEquals(activity.getString(R.string.hykb_common_exit), dialog.confirmTxt.getText().toString());
        assertEquals(View.GONE, dialog.cancelTxt.getVisibility());

        dialog.dismiss();
        idle();
        // An empty tips text hides the tip view, as the check below shows.
        CommonMananger.getInstance().init(activity, "Network is bad", "Server error", "");
        NetworkBadDialog lower = new NetworkBadDialog();
        lower.show(activity, 499);
        idle();
        assertEquals("Network is bad", ((TextView) lower.findViewById(R.id.tv_public_policy)).getText().toString());
        assertEquals(View.GONE, lower.findViewById(R.id.tv_warm_tip).getVisibility());
    }

    @Test
    public void baseDialogKeepsOpenOnBackAndIsShownOnce() {
        // The subclass shows the base dialog's back handling through its counter.
        BackCountingDialog dialog = new BackCountingDialog();
        dialog.setConfirm("OK").show(activity);
        idle();
        Dialog window = dialog.getDialog();
        assertTrue(dialog.isShowing());
        // Neither the back key nor a touch outside may cancel this dialog.
        assertFalse(shadowOf(window).isCancelable());
        assertFalse(shadowOf(window).isCancelableOnTouchOutside());

        // dispatchKeyEvent returns true, so the back key is consumed. It is counted once and the
        // window stays open.
        assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, dialog.backPresses);
        assertTrue(window.isShowing());

        BackCountingDialog again = new BackCountingDialog();
        // While the first dialog is added, a second one of the same class is not added. The tag
        // being looked up is the class's simple name.
        again.show(activity);
        idle();
        assertFalse(again.isAdded());
        assertSame(dialog, activity.getFragmentManager().findFragmentByTag("BackCountingDialog"));

        // Dismiss closes the window and removes the fragment under that tag.
        dialog.dismiss();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(window.isShowing());
        assertNull(activity.getFragmentManager().findFragmentByTag("BackCountingDialog"));

        // Shown again and dismissed at once, the same dialog stays closed.
        dialog.show(activity);
        // The looper is not idled between show and dismiss, so this dismiss runs while the show is
        // still pending.
        dialog.dismiss();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void onlyWellFormedHttpUrlsAreValid() {
        assertTrue(StringUtils.isValidHttpUrl("http://example.com"));
        assertFalse(StringUtils.isValidHttpUrl("http:///path"));
        assertFalse(StringUtils.isValidHttpUrl("http://exa mple.com"));
    }
}
