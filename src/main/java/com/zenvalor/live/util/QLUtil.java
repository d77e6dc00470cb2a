package com.zenvalor.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.NewLiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;

import java.util.Locale;

/**
 * App navigation by business type and url, topic playback from lists, and the two analytics
 * channels (Umeng events and the behaviour log).
 */
public class QLUtil {

    /** Behaviour-log kinds of LogManager.build: 2 = click, 3 = event (item exposure). */
    private static final int LOG_CLICK = 2;
    private static final int LOG_EXPOSURE = 3;

    private static final String TYPE_TOPIC = "topic";
    private static final String TYPE_CHANNEL = "channel";
    private static final String TYPE_LIVE = "live";

    /**
     * Opens a url: app links (cyrabex://… and the web pages that map to them) open their screen,
     * anything else opens in the in-app browser.
     */
    public static void jump(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!ParamsFactory.checkUrl(context, url)) {
            Intent intent = WebViewBrowser.newIntent(context, url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens a topic. The topic screen loads the topic and shows it as its style needs (audio,
     * video, ppt, text, or web page), so the style only matters to that screen; a topic screen
     * that is already open switches to the new topic.
     */
    public static void jump(Context context, String style, String topicId) {
        if (context == null || TextUtils.isEmpty(topicId)) {
            return;
        }
        NewTopicDetailActivity.startThisActivity(context, topicId, null, null);
    }

    /**
     * Opens a business item by type: a topic, a channel or a live room by id; other types (vip,
     * camp, web pages …) through their url.
     */
    public static void jumpStyle(Context context, String type, String businessId, String url) {
        if (context == null) {
            return;
        }
        // a topic's own style (audio, video, ppt …) names a topic too
        if ((TYPE_TOPIC.equals(type) || LiveTypes.isMediaType(type) || LiveTypes.isPptOrNormalType(type))
                && !TextUtils.isEmpty(businessId)) {
            jump(context, type, businessId);
        } else if (TYPE_CHANNEL.equals(type) && !TextUtils.isEmpty(businessId)) {
            Intent intent = NewChannelHomeActivity.newIntent(context, businessId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (TYPE_LIVE.equals(type) && !TextUtils.isEmpty(businessId)) {
            NewLiveHomeActivity.startThisActivity(context, businessId);
        } else {
            jump(context, url);
        }
    }

    /**
     * A click on a home-page item (topic, channel, live room or link), opened like jumpStyle.
     */
    public static void homepageClickItem(Context context, String type, String businessId, String url) {
        jumpStyle(context, type, businessId, url);
    }

    /**
     * Plays (or pauses, when it is the playing one) a topic in the mini player without leaving
     * the list.
     */
    public static void playAudio(String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        MinimalModeManager.getInstance().playTopic(topicId);
    }

    /**
     * Milliseconds as a clock: "05:09", or "01:02:03" from one hour on.
     */
    public static String generateTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A Umeng event; a value other than 0 goes along as the label.
     */
    public static void collect(String page, String event, int value) {
        collect(page, event, value == 0 ? null : String.valueOf(value));
    }

    public static void collect(String page, String event, String label) {
        Context context = appContext();
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context, event);
        } else {
            MobclickAgent.onEvent(context, event, label);
        }
    }

    /**
     * A click in the behaviour log: page, region (the event code) and 1-based position (0 = none).
     */
    public static void collect2BigData(String page, String event, int position) {
        collect2BigData(page, event, position, LOG_CLICK);
    }

    /**
     * Same with an explicit behaviour-log kind (LogManager.build type).
     */
    public static void collect2BigData(String page, String event, int position, int type) {
        Context context = appContext();
        if (context == null) {
            return;
        }
        LogManager logManager = LogManager.getInstance()
                .setPage(page)
                .setName(event)
                .setRegion(event);
        if (position > 0) {
            logManager.setPosition(position);
        }
        logManager.build(type, context);
    }

    /**
     * An item shown on screen, in the behaviour log.
     */
    public static void collect2BigDataExposure(String page, String event, int position) {
        collect2BigData(page, event, position, LOG_EXPOSURE);
    }

    private static Context appContext() {
        MyApplication app = MyApplication.getInstance();
        return app == null ? null : app.getApplicationContext();
    }
}
