/*
 * Two regex helpers over HTML strings: one strips the markup down to text and the other collects
 * image sources.
 */
package com.galmera.dailynews.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Plain text of an HTML fragment: scripts, styles and tags removed, common entities decoded.
     */
    public static String Html2Text(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks are removed first, contents included, because the general tag
        // strip would leave their code behind as text. (?is) makes matching case-insensitive and
        // lets . span lines.
        String text = html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?s)<[^>]*>", "");
        // &amp; is decoded last so escaped entities stay literal: "&amp;lt;" becomes "&lt;", not
        // "<".
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /**
     * The src of every img tag, in order.
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (html != null) {
            // src must follow whitespace inside the tag, so data-src is skipped. Quotes are
            // optional, and the value stops at a quote, space or >. For example, <img data-src="a"
            // src='b.png'> yields b.png.
            Matcher m = Pattern.compile("(?i)<img[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]+)").matcher(html);
            while (m.find()) {
                urls.add(m.group(1));
            }
        }
        // A null input gives an empty array, not null.
        return urls.toArray(new String[0]);
    }
}
