package com.ellalin.BaseUtils;

import android.text.TextUtils;

public class UriUtil {

    /**
     * Completes a relative file path from the server with the file host, like Rows does; null
     * gives "".
     */
    public static String checkUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // "http" also matches "https". Anything else counts as relative, and the file host is put
        // in front of it.
        if (url.startsWith("http") || url.startsWith("file:") || url.startsWith("content:")) {
            return url;
        }
        return "http://files.example:8073/" + url;
    }
}
