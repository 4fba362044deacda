/*
 * Checks url strings with java.net.URI before they are used as links.
 */
package com.m3839.sdk.common.util;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class StringUtils {

    /**
     * True only for a well-formed http or https url with a host.
     */
    public static boolean isValidHttpUrl(String url) {
        try {
            URI uri = new URI(url);
            return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                    && !TextUtils.isEmpty(uri.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
