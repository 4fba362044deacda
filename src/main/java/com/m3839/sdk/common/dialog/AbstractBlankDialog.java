/*
 * Base class for full-width dialog fragments that stay open until the code closes them, shown over
 * an Activity passed to show(Activity). show(Activity) stores the activity, which getContext() and
 * the default width depend on, then adds this fragment under TAG or re-shows an instance already
 * added under that tag. onCreateView inflates the blank layout and calls the subclass hooks in the
 * order initView, initUI, initAfterUI. onStart then sizes the window, turns on fullscreen and
 * immersive flags, blocks outside-touch and cancel, and routes the back key through
 * onKeyCodeBackListener and isBanKeyCodeBack.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ScreenUtils;

import java.lang.reflect.Field;

public abstract class AbstractBlankDialog extends DialogFragment {
    /**
     * The tag used by show(): the simple class name, so two instances of one class share it.
     */
    public String TAG = getClass().getSimpleName();
    public Activity activity;
    public View view;

    /**
     * Finds a fragment tagged with the class's fully qualified name, which differs from the
     * simple-name TAG that show() uses.
     */
    public static Fragment getCacheFragment(Activity activity, Class fragmentClass) {
        return activity.getFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    public void dismiss() {
        // Dismissing with state loss allowed avoids an IllegalStateException after the activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Searches only the inflated root view, so it returns null until onCreateView has run.
     */
    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public abstract int getBackground();

    public int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_abstract_body;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogWidth() {
        return ScreenUtils.getScreenWidth(getContext());
    }

    public int getThemeId() {
        return R.style.CommonDlgTheme;
    }

    public boolean isShowing() {
        return isVisible();
    }

    public boolean isBanKeyCodeBack(){
        return true;
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initUI() {
    }

    public void initAfterUI() {
    }

    public void onKeyCodeBackListener(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getBlankLayoutId(), container);
        // Zero or a negative value means no background; only a positive resource id is applied to
        // the root view.
        if (getBackground() > 0){
            view.setBackgroundResource(getBackground());
        }
        // Hook order matters: subclasses find their views in initView, fill them in initUI, and
        // apply final styling in initAfterUI.
        initView(savedInstanceState);
        initUI();
        initAfterUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog does, so every window change is guarded by this
        // check.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
            getDialog().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            softInputAttribute();
            setSystemUi();
            getDialog().setCanceledOnTouchOutside(false);
            // Both flags are forced here on each start, which overrides any earlier setCancelable
            // call.
            getDialog().setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        onKeyCodeBackListener();
                        // Returning true consumes the back key, so by default back only runs the
                        // listener and the dialog stays open; other keys return false and pass
                        // through.
                        return isBanKeyCodeBack();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Unlike the fragment's own setCancelable, this changes the Dialog directly, so it requires
     * getDialog() to be non-null.
     */
    public void setCancelable(boolean flag) {
        getDialog().setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(final boolean cancel) {
        getDialog().setCanceledOnTouchOutside(cancel);
    }

    public void setSystemUi() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public AbstractBlankDialog show(Activity act) {
        activity = act;
        LogUtils.i(TAG, "dialog show:" + getClass().getName());
        // Any reflection failure is only printed, and the show still goes ahead.
        try {
            Class<?> tClass = Class.forName("android.app.DialogFragment");
            // Reset this dialog's private show-state fields via reflection
            Field mDismissField = tClass.getDeclaredField("mDismissed");
            mDismissField.setAccessible(true);
            mDismissField.set(this, false);

            Field mShownByMeField = tClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
        FragmentTransaction beginTransaction = act.getFragmentManager().beginTransaction();
        if (fragment != null) {
            LogUtils.i(TAG, "dialog show: != null isadded:" + fragment.isAdded());
        } else {
            LogUtils.i(TAG, "dialog show: == null");
        }
        // A fragment already added under this tag is only shown again, so this instance is not
        // attached a second time.
        if (fragment != null && fragment.isAdded()) {
            beginTransaction.show(fragment);
        } else {
            beginTransaction.add(this, TAG);
        }
        // Committing with state loss allowed lets show() run after the activity has saved its
        // state without throwing.
        beginTransaction.commitAllowingStateLoss();
        return this;
    }

    public void softInputAttribute() {
        // The window resizes to fit the soft keyboard, and the keyboard is asked to appear when
        // the dialog gains focus.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
