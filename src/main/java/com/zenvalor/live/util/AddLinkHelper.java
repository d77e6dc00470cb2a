package com.zenvalor.live.util;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the web addresses in a message into tappable links.
 */
public class AddLinkHelper {

    /**
     * http(s) addresses and bare "www." addresses, up to the first space, quote or Chinese
     * character.
     */
    private static final Pattern URL = Pattern.compile(
            "(?:https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHECKED_LINK = Pattern.compile(
            "^https?://[\\w\\-]+(\\.[\\w\\-]+)+[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]*$", Pattern.CASE_INSENSITIVE);

    private static final int LINK_COLOR = 0xff4a90e2;

    public interface CheckLinkCallBack {
        /**
         * The message with its links as clickable spans (set LinkMovementMethod on the view). The
         * form that is given the view (the oldest version's) sets them itself.
         */
        default void onCheckFinish(SpannableStringBuilder spannableStringBuilder) {
        }

        /** A link was tapped; bare "www." links come with "http://" in front. */
        void onLinkClickListener(String url);
    }

    /** Shows the content in the view with its links as clickable spans. */
    public void addLink(final android.widget.TextView view, String content, final CheckLinkCallBack callBack) {
        addLink(content, new CheckLinkCallBack() {
            @Override
            public void onCheckFinish(SpannableStringBuilder spannableStringBuilder) {
                view.setText(spannableStringBuilder);
                view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            }

            @Override
            public void onLinkClickListener(String url) {
                callBack.onLinkClickListener(url);
            }
        });
    }

    /**
     * Builds the spans for the content and hands them to the callback at once.
     */
    public void addLink(String content, final CheckLinkCallBack callBack) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        if (content != null) {
            Matcher matcher = URL.matcher(content);
            while (matcher.find()) {
                String found = matcher.group();
                final String url = found.regionMatches(true, 0, "www.", 0, 4) ? "http://" + found : found;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (callBack != null) {
                            callBack.onLinkClickListener(url);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(LINK_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (callBack != null) {
            callBack.onCheckFinish(builder);
        }
    }

    /**
     * True for a well-formed address that starts with http:// or https://.
     */
    public static boolean checkLink(String link) {
        return link != null && CHECKED_LINK.matcher(link.trim()).matches();
    }
}
