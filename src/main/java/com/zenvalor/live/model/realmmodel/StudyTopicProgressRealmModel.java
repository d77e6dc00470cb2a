package com.zenvalor.live.model.realmmodel;

import android.text.TextUtils;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Learning progress of a topic, kept in Realm: allTime is the length and learnTime the position
 * reached (both in the unit of the player that saved them); type marks special topics (e.g.
 * "freeListen"). The static methods write it in a transaction of their own, or in the one the
 * calling thread already has open.
 */
public class StudyTopicProgressRealmModel extends RealmObject {

    @PrimaryKey
    private String topicId;
    private int allTime;
    private int learnTime;
    private String type;

    public String getTopicId() {
        return topicId;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getLearnTime() {
        return learnTime;
    }

    /**
     * Stores the length and position of a topic. A negative value leaves that part as it was,
     * so (duration, -1) only records the length.
     */
    public static void saveLearnProgress(final int allTime, final int learnTime, final String topicId) {
        write(topicId, new Change() {
            @Override
            public void apply(StudyTopicProgressRealmModel model) {
                if (allTime >= 0) {
                    model.allTime = allTime;
                }
                if (learnTime >= 0) {
                    model.learnTime = learnTime;
                }
            }
        });
    }

    /**
     * Marks a topic as fully learned: the position becomes the length (1 of 1 when no length is
     * known yet).
     */
    public static void saveCompletProgress(String topicId) {
        write(topicId, new Change() {
            @Override
            public void apply(StudyTopicProgressRealmModel model) {
                if (model.allTime <= 0) {
                    model.allTime = 1;
                }
                model.learnTime = model.allTime;
            }
        });
    }

    public static void saveTopicType(String topicId, final String type) {
        write(topicId, new Change() {
            @Override
            public void apply(StudyTopicProgressRealmModel model) {
                model.type = type;
            }
        });
    }

    private interface Change {
        void apply(StudyTopicProgressRealmModel model);
    }

    /**
     * Applies change to the stored progress of topicId, creating it first when missing. Nothing is
     * written for an empty topicId; a failed write is rolled back and logged.
     */
    private static void write(String topicId, Change change) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        boolean own = !realm.isInTransaction();
        try {
            if (own) {
                realm.beginTransaction();
            }
            StudyTopicProgressRealmModel model = realm.where(StudyTopicProgressRealmModel.class)
                    .equalTo("topicId", topicId).findFirst();
            if (model == null) {
                model = realm.createObject(StudyTopicProgressRealmModel.class, topicId);
            }
            change.apply(model);
            if (own) {
                realm.commitTransaction();
            }
        } catch (RuntimeException e) {
            Log.e("StudyTopicProgress", "saving progress of " + topicId + " failed", e);
            if (own && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            realm.close();
        }
    }
}
