/*
 * Upgrades the app's Realm schema from an older stored version by running a chain of version
 * checks in order. Each block applies one step's changes and then advances oldVersion, so a single
 * call falls through every later block: starting at 5, the blocks for 5, 6, 7, 8, 9, 10 and 11 all
 * run in turn. Later steps read classes that earlier steps created, so the blocks must stay in
 * ascending order. A new step belongs after the last one, with its own version check.
 */
package com.zenvalor.live.app;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class QLMigration implements RealmMigration {
    /**
     * Realm runs this when the file's stored schema version is lower than the configured one.
     * Access is by class and field name strings, so a misspelled class name makes schema.get
     * return null and the chained call then fails at run time.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // A version-0 file gets only the playback-offset table here, and the assignment below then
        // jumps straight to 2 rather than 1, so the next block applies directly.
        if (oldVersion == 0) {
            // offset is a primitive long, so Realm makes it required, while the String fields stay
            // nullable.
            schema.create("MediaPlayRealmModel")
                    .addField("userId", String.class)
                    .addField("topicId", String.class)
                    .addField("offset", long.class);

            oldVersion = 2;
        }

        // Adds a flag to an existing class, and rows already stored receive false for the new
        // boolean.
        if (oldVersion == 2) {
            schema.get("DownloadTopicRealmModel")
                    .addField("hasNewAudio", boolean.class);

            oldVersion++;
        }

        // PRIMARY_KEY makes id unique and indexed, so two records with the same id cannot both be
        // stored.
        if (oldVersion == 3) {
            schema.create("PushDataRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY);

            oldVersion++;
        }

        // Extends DownloadVoiceRealmModel and creates three tables. Later steps depend on
        // TopicListRealmModel: step 6 alters it and step 10 uses it as a list element.
        if (oldVersion == 4) {
            schema.get("DownloadVoiceRealmModel")
                    .addField("second", int.class);

            schema.create("TopicListRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("topic", String.class)
                    .addField("userId", String.class)
                    .addField("backgroundUrl", String.class)
                    .addField("isDownloadOpen", String.class)
                    .addField("createTime", String.class)
                    .addField("style", String.class);

            schema.create("TopicPlayRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("channelId", String.class)
                    .addField("userId", String.class)
                    .addField("topicName", String.class)
                    .addField("backgroundUrl", String.class)
                    .addField("liveName", String.class)
                    .addField("style", String.class)
                    .addField("isDownloadOpen", String.class)
                    .addField("position", long.class)
                    .addField("createTime", String.class)
                    .addField("duration", long.class)
                    .addField("messageCreateTime", String.class)
                    .addField("playId", String.class)
                    .addField("liveId", String.class);

            schema.create("TopicSongRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("path", String.class)
                    .addField("url", String.class)
                    .addField("userId", String.class)
                    .addField("createTime", String.class)
                    .addField("topicId", String.class)
                    .addField("duration", int.class)
                    .addField("progress", int.class)
                    .addField("status", int.class)
                    .addField("mCurrentPosition", int.class);
            oldVersion++;
        }

        // Creation order matters here. Each new class must exist before schema.get fetches it as
        // the target of a link field; otherwise get returns null and the link call fails.
        if (oldVersion ==5) {
            schema.create("DownloadAudioTypeTopicRealmModel")
                    .addField("topicId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("hasDownloadIndex", int.class)
                    .addField("definition", String.class)
                    .addField("duration", double.class)
                    .addField("fileSize", long.class)
                    .addField("savePath", String.class)
                    .addField("playUrl", String.class)
                    .addField("expireTime", int.class)
                    .addField("style", String.class)
                    .addField("isDownloaded", int.class);

            // Gives each download record an optional link to one audio-type record plus an int
            // type, which existing rows receive as 0.
            schema.get("DownloadTopicRealmModel")
                    .addRealmObjectField("downloadAudioTypeTopicRealmModel",schema.get("DownloadAudioTypeTopicRealmModel"))
                    .addField("type", int.class);

            schema.create("DownloadChannelInfoRealmModel")
                    .addField("channelId", String.class,FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("totalSize", long.class)
                    .addField("description", String.class)
                    .addField("headImage", String.class)
                    .addField("authNum", long.class)
                    .addField("newCourseDownloadedCount", int.class);
            // This is the second change to DownloadTopicRealmModel in this step, linking it to the
            // channel table created just above.
            schema.get("DownloadTopicRealmModel")
                    .addRealmObjectField("channel",schema.get("DownloadChannelInfoRealmModel"));
            oldVersion++;

        }
        // Adds a nullable String status to the topic list table from step 4.
        if (oldVersion ==6) {
            schema.get("TopicListRealmModel")
                    .addField("status",String.class);
            oldVersion++;
        }

        // Stores study progress per topic, keyed by topicId; its type column arrives at step 9.
        if (oldVersion ==7) {
            schema.create("StudyTopicProgressRealmModel")
                    .addField("topicId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("allTime", int.class)
                    .addField("learnTime", int.class);

            oldVersion++;
        }

        // RoleEntityModel and TopicEntityViewModel are the link targets of LiveTopicViews, so they
        // are created first. LastLearningInfoModel is created before AlreadyBuyModel for the same
        // reason.
        if (oldVersion ==8) {
            schema.create("RoleEntityModel")
                    .addField("entityRole", String.class)
                    .addField("topicRole", String.class);

            schema.create("TopicEntityViewModel")
                    .addField("createBy", String.class)
                    .addField("createTime", long.class)
                    .addField("fansNum", int.class)
                    .addField("headerBgUrl", String.class)
                    .addField("id", String.class)
                    .addField("introduce", String.class)
                    .addField("isAuth", boolean.class)
                    .addField("isRecommend", String.class)
                    .addField("leftTopicCount", int.class)
                    .addField("logo", String.class)
                    .addField("name", String.class);

            schema.create("LiveTopicViews")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("backgroundUrl", String.class)
                    .addField("browseNum", int.class)
                    .addField("channelId", String.class)
                    .addField("createBy", String.class)
                    .addField("createDate", long.class)
                    .addField("endTime", long.class)
                    .addField("isNeedAuth", String.class)
                    .addField("speakCount", int.class)
                    .addField("liveId", String.class)
                    .addField("liveName", String.class)
                    .addRealmObjectField("roleEntity", schema.get("RoleEntityModel"))
                    .addField("startTime", long.class)
                    .addField("status", String.class)
                    .addField("style", String.class)
                    .addField("title", String.class)
                    .addField("topic", String.class)
                    .addField("type", String.class)
                    .addField("userAuth", String.class)
                    .addField("isDownloadOpen", String.class)
                    .addRealmObjectField("entityView", schema.get("TopicEntityViewModel"))
                    .addField("learningNum", int.class)
                    .addField("lastLearningTime", long.class);

            schema.create("LastLearningInfoModel")
                    .addField("time", String.class)
                    .addField("topicId", String.class)
                    .addField("topicName", String.class);

            schema.create("AlreadyBuyModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("purchaseType", String.class)
                    .addField("name", String.class)
                    .addField("iconUrl", String.class)
                    .addField("createTime", String.class)
                    .addField("jumpId", String.class)
                    .addField("jumpUrl", String.class)
                    .addField("topicCount", int.class)
                    .addRealmObjectField("lastLearningInfo", schema.get("LastLearningInfoModel"));

            // Each table from here to SearchTagModel stores a JSON string under a single String
            // key (topic, channel, user, tag or region), and some of them add a userId column.
            schema.create("TopicIntroduceBean_db")
                    .addField("topicId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("json", String.class)
                    .addField("userId", String.class);

            schema.create("TopicDetailInitBean_db")
                    .addField("topicId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userId", String.class)
                    .addField("json", String.class);

            schema.create("MediaCellModel")
                    .addField("topicId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("definition", String.class)
                    .addField("duration", double.class)
                    .addField("playUrl", String.class)
                    .addField("expireTime", long.class)
                    .addField("fileSize", double.class);

            schema.create("ListenTopicsModel_db")
                    .addField("channelId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("json", String.class);

            schema.create("NewChannelHomeModel_db")
                    .addField("channelId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userId", String.class)
                    .addField("json", String.class);

            schema.create("HomeRecommandModel_db")
                    .addField("userId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("json", String.class);

            schema.create("HomeSortModel_db")
                    .addField("tagId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("json", String.class)
                    .addField("hotjson", String.class);

            schema.create("NetNewHomepageInitClickJump_db")
                    .addField("regionCode", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("json", String.class);

            schema.create("HomepageSortModel_db")
                    .addField("userId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("json", String.class);

            schema.create("SearchTagModel")
                    .addField("keyword", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("url", String.class)
                    .addField("isHot", String.class)
                    .addField("time", long.class);

            oldVersion++;
        }

        // Adds the type column to the progress table from step 7; because String fields are
        // nullable, existing rows hold null there.
        if (oldVersion == 9) {
            schema.get("StudyTopicProgressRealmModel")
                    .addField("type", String.class);

            oldVersion++;
        }

        // Creates a per-channel list of the step-4 TopicListRealmModel, whose schema object is
        // read first because addRealmListField needs it as the element type.
        if (oldVersion ==10) {
            RealmObjectSchema topicListRealmModel = schema.get("TopicListRealmModel");
            schema.create("TopicListRealmObject")
                    .addField("channelId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addRealmListField("topicListRealmModels", topicListRealmModel);

            oldVersion++;
        }
        // This final step is the only one that checks for a field before adding it, so it does not
        // throw when secondType is already present. It leaves oldVersion unchanged because no
        // block follows.
        if (oldVersion ==11) {
            RealmObjectSchema model = schema.get("DownloadTopicRealmModel");
            if(!model.hasField("secondType")) {
                model.addField("secondType", int.class);
            }
            // LiveTopicViews comes from step 8, so this lookup needs that step to have run earlier
            // in this call or in a past migration.
            RealmObjectSchema liveTopicModel = schema.get("LiveTopicViews");
            if(!liveTopicModel.hasField("secondType")) {
                liveTopicModel.addField("secondType", int.class);
            }
        }

    }
}
