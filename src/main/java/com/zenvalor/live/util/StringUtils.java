package com.zenvalor.live.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * The src attribute of the first iframe/embed/video tag, quoted or not.
     */
    private static final Pattern VIDEO_SRC = Pattern.compile(
            "<(?:iframe|embed|video)[^>]*?\\ssrc\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal, a null never equals text.
     */
    public static boolean isEquals(String actual, String expected) {
        return actual == null ? expected == null : actual.equals(expected);
    }

    /**
     * Removes every space, tab and line break.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = BLANK.matcher(str);
        return m.replaceAll("");
    }

    /**
     * URL-encodes as UTF-8; null gives "".
     */
    public static String utf8Encode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * URL-decodes as UTF-8. Text that does not decode (a stray "%") is returned as it is.
     */
    public static String utf8Decoder(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return str;
        }
    }

    /**
     * The extension of the last path segment with its dot, e.g. "/a/b.m4a" gives ".m4a"; ""
     * when there is none.
     */
    public static String getFileSuffix(String path) {
        if (isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot);
    }

    /**
     * The video address inside a site's share code (iframe), e.g. the player URL of a Youku or
     * Tencent video; "" when the text carries none.
     */
    public static String getVideoSrc(String html) {
        if (isEmpty(html)) {
            return "";
        }
        Matcher m = VIDEO_SRC.matcher(html);
        if (m.find()) {
            String src = m.group(1);
            return src.startsWith("//") ? "https:" + src : src;
        }
        return "";
    }
}
