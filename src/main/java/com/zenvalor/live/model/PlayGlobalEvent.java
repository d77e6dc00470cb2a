/*
 * Carries the global player's state: the topic's id, name and picture, its live room, and a status
 * code. create builds an event from the current play record, writeToParcel and the Parcel
 * constructor carry it across an Intent, and clone makes a copy that can be changed on its own.
 */
package com.zenvalor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;

/**
 * EventBus event with the state of the global player, also passed to the audio service in an
 * Intent. status: 0 stopped, 1 playing, 2 paused, 3 preparing.
 */
public class PlayGlobalEvent implements Parcelable, Cloneable {
    private int status;
    private String topicId;
    private String topicName;
    public String imageUrl;
    private String liveId;

    public PlayGlobalEvent() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: status, then topicId, topicName, imageUrl
     * and liveId. A new field must be added at the same position on both sides, or every later
     * value is read into the wrong field.
     */
    protected PlayGlobalEvent(Parcel in) {
        status = in.readInt();
        topicId = in.readString();
        topicName = in.readString();
        imageUrl = in.readString();
        liveId = in.readString();
    }

    public static final Creator<PlayGlobalEvent> CREATOR = new Creator<PlayGlobalEvent>() {
        @Override
        public PlayGlobalEvent createFromParcel(Parcel in) {
            return new PlayGlobalEvent(in);
        }

        @Override
        public PlayGlobalEvent[] newArray(int size) {
            return new PlayGlobalEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(topicId);
        dest.writeString(topicName);
        dest.writeString(imageUrl);
        dest.writeString(liveId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * The event for the current play model, or null when there is none.
     */
    public static PlayGlobalEvent create(TopicPlayRealmModel current, int status) {
        // With no current record the result is null rather than an empty event, so callers must
        // check it before posting or parcelling.
        if (current == null) {
            return null;
        }
        PlayGlobalEvent event = new PlayGlobalEvent();
        event.setTopicId(current.getId());
        event.setTopicName(current.getTopicName());
        // The event's picture is taken from the record's background URL.
        event.setImageUrl(current.getBackgroundUrl());
        event.setLiveId(current.getLiveId());
        event.setStatus(status);
        return event;
    }

    @Override
    public PlayGlobalEvent clone() {
        try {
            return (PlayGlobalEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached because the class implements Cloneable; wrapping the exception in
            // an AssertionError spares callers a checked exception.
            throw new AssertionError(e);
        }
    }
}
