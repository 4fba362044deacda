/*
 * Keeps one app-wide instance with the app's Context and three dialog texts. Until init runs,
 * every getter returns null, so init must come before any dialog reads them. Each later call to
 * init replaces all four values at once, as the dialog test does when it swaps the texts between
 * two dialogs.
 */
package com.m3839.sdk.common;

import android.content.Context;

/**
 * Holds what the calling app hands the library: its Context and the texts of the network dialog.
 */
public class CommonMananger {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final CommonMananger INSTANCE = new CommonMananger();
    private Context context;
    private String networkBadContent, serverErrorContent, networkBadTips;

    public static CommonMananger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String networkBadContent, String serverErrorContent,
                     String networkBadTips) {
        this.context = context;
        this.networkBadContent = networkBadContent;
        this.serverErrorContent = serverErrorContent;
        this.networkBadTips = networkBadTips;
    }

    public Context getContext() {
        return context;
    }

    public String getNetworkBadContent() {
        return networkBadContent;
    }

    public String getServerErrorContent() {
        return serverErrorContent;
    }

    public String getNetworkBadTips() {
        return networkBadTips;
    }
}
