/*
 * Stand-in for the app's backend server (NOT the real one): reference data created at start so
 * the home and category lists have content. Tags, guest titles and home banners are plain
 * reference rows; the demo lives, channels, topics, speaks and feeds are created through the same
 * handlers the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Seed {

    private Seed() {
    }

    static String tag(StandInServer s, String name, String parentId, int sort) {
        Store.Tag t = new Store.Tag();
        t.id = s.store.newId();
        t.name = name;
        t.parentId = parentId;
        t.sort = sort;
        t.logo = s.putObject("img/seed/tag-" + t.id + ".png", LiveApi.PNG, "image/png");
        s.store.tags.put(t.id, t);
        return t.id;
    }

    static JsonObject ok(JsonObject reply) {
        if (reply.getAsJsonObject("state").get("code").getAsInt() != 0) {
            throw new IllegalStateException("seed step failed: " + reply);
        }
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
    }

    static String login(StandInServer s, String code, String name, String head) {
        String sid = ok(s.call("v1/user/wechat-login", null, Api.obj("code", code))).get("sid").getAsString();
        ok(s.call("v1/user/update", sid, Api.obj("name", name, "headImgUrl", head)));
        return sid;
    }

    static String topic(StandInServer s, String sid, String liveId, String channelId, String name, String remark,
                        String style, String status, long startTime) {
        JsonObject d = Api.obj("liveId", liveId, "topic", name, "remark", remark, "style", style, "type", "public",
                "startTime", startTime, "backgroundUrl",
                s.putObject("img/seed/topic-" + Math.abs(name.hashCode()) + ".png", LiveApi.PNG, "image/png"));
        if (channelId != null) {
            d.addProperty("channelId", channelId);
        }
        return ok(s.call("v1/topic/save", sid, d)).get("id").getAsString();
    }

    static void speak(StandInServer s, String sid, String topicId, String type, String content, long second) {
        ok(s.call("v1/speak/add", sid, Api.obj("topicId", topicId, "speakType", type, "content", content,
                "second", second)));
    }

    static void seed(StandInServer s) {
        synchronized (s.store) {
            long now = System.currentTimeMillis();
            long day = 86_400_000L;

            // reference data: catalogue tags, guest titles
            String career = tag(s, "职场", "0", 1);
            tag(s, "沟通表达", career, 1);
            tag(s, "时间管理", career, 2);
            String life = tag(s, "生活", "0", 2);
            tag(s, "健康养生", life, 1);
            tag(s, "亲子教育", life, 2);
            String culture = tag(s, "人文", "0", 3);
            tag(s, "历史", culture, 1);
            tag(s, "读书", culture, 2);
            for (String t : new String[]{"主持人", "特邀嘉宾", "讲师", "助教", "嘉宾"}) {
                s.store.titles.add(t);
            }

            // the platform's own live room, created through the app's own calls
            String head = s.putObject("img/seed/official.png", LiveApi.PNG, "image/png");
            String official = login(s, "seed-official", "官方课堂", head);
            String liveId = ok(s.call("v2/live/add", official, Api.obj("createDuty", "运营", "tagId", career)))
                    .get("liveId").getAsString();
            ok(s.call("v1/live/update", official, Api.obj("liveId", liveId, "type", "name", "value", "官方课堂")));
            ok(s.call("v1/live/update", official, Api.obj("liveId", liveId, "type", "introduce",
                    "value", "官方精选课程，每周更新。")));
            ok(s.call("v1/live/update", official, Api.obj("liveId", liveId, "type", "logo", "value", head)));
            s.store.lives.get(liveId).official = true;

            JsonArray free = new JsonArray();
            String freeChannel = ok(s.call("v1/channel/save", official, Api.obj("liveId", liveId, "name", "高效沟通十讲",
                    "description", "从倾听到表达，十节课掌握职场沟通。", "chargeType", "free", "planCount", 10,
                    "headImage", s.putObject("img/seed/channel-free.png", LiveApi.PNG, "image/png"),
                    "chargeConfigs", free))).get("id").getAsString();
            JsonArray paidConfigs = new JsonArray();
            paidConfigs.add(Api.obj("amount", 9900, "chargeMonths", 0));
            String paidChannel = ok(s.call("v1/channel/save", official, Api.obj("liveId", liveId, "name", "时间管理训练营",
                    "description", "21天养成时间管理习惯。", "chargeType", "absolutely", "planCount", 21,
                    "headImage", s.putObject("img/seed/channel-paid.png", LiveApi.PNG, "image/png"),
                    "chargeConfigs", paidConfigs))).get("id").getAsString();
            ok(s.call("stub/coupon/create", null, Api.obj("codeId", "member-" + paidChannel, "name", "会员专享券", "money", 5000,
                    "type", "member", "businessId", paidChannel, "businessType", "channel", "days", 365)));

            String t1 = topic(s, official, liveId, freeChannel, "第一讲：先听懂再开口", "倾听的三个层次。", "audio", "ended", now - 7 * day);
            String t2 = topic(s, official, liveId, freeChannel, "第二讲：结构化表达", "金字塔原理入门。", "normal", "plan", now - 3 * day);
            topic(s, official, liveId, freeChannel, "第三讲：反馈的艺术", "如何给出有效反馈。", "normal", "plan", now + 2 * day);
            topic(s, official, liveId, paidChannel, "第1天：找到你的时间黑洞", "记录一周时间开销。", "normal", "plan", now + day);
            topic(s, official, liveId, paidChannel, "第2天：四象限法", "重要与紧急。", "normal", "plan", now + 3 * day);
            String open = topic(s, official, liveId, null, "公开课：如何读完一本书", "免费公开课，人人可听。", "audio", "plan", now - day);

            String audio = s.putObject("media/seed/lesson1.mp3", new byte[2048], "audio/mpeg");
            speak(s, official, t1, "text", "欢迎来到第一讲。", 0);
            speak(s, official, t1, "audio", audio, 62);
            speak(s, official, t1, "text", "今天的作业：记录一次你认真倾听的对话。", 0);
            ok(s.call("v1/topic/manage", official, Api.obj("topicId", t1, "type", "endTopic")));
            speak(s, official, t2, "text", "结构化表达的核心是结论先行。", 0);
            String audio2 = s.putObject("media/seed/open-class.mp3", new byte[4096], "audio/mpeg");
            speak(s, official, open, "text", "读书的第一步是选对书。", 0);
            speak(s, official, open, "audio", audio2, 95);
            ok(s.call("v1/topic/manage", official, Api.obj("topicId", open, "type", "endTopic")));

            ok(s.call("v2/feed/save", official, Api.obj("liveId", liveId, "content", "新课《高效沟通十讲》已上线，免费报名！")));

            // a second live in another category
            String teacher = login(s, "seed-teacher", "李老师", s.putObject("img/seed/teacher.png", LiveApi.PNG, "image/png"));
            String live2 = ok(s.call("v2/live/add", teacher, Api.obj("createDuty", "讲师", "tagId", life)))
                    .get("liveId").getAsString();
            ok(s.call("v1/live/update", teacher, Api.obj("liveId", live2, "type", "name", "value", "李老师的健康课")));
            String t3 = topic(s, teacher, live2, null, "春季养生小常识", "饮食与作息。", "normal", "plan", now - 2 * day);
            speak(s, teacher, t3, "text", "春天要早睡早起。", 0);

            // the editors' pages: two knowledge news items and a listen-book subject, in a live of their own
            String editor = login(s, "seed-editor", "知识频道", s.putObject("img/seed/editor.png", LiveApi.PNG, "image/png"));
            String live3 = ok(s.call("v2/live/add", editor, Api.obj("createDuty", "讲师", "tagId", life))).get("liveId").getAsString();
            ok(s.call("v1/live/update", editor, Api.obj("liveId", live3, "type", "name", "value", "知识频道")));
            String books = ok(s.call("v1/channel/save", editor, Api.obj("liveId", live3, "name", "听书：名著精读",
                    "chargeType", "free", "chargeConfigs", new JsonArray()))).get("id").getAsString();
            String[][] editorial = {{null, "新闻：本周阅读榜", "isNewsTopic"}, {null, "新闻：在线学习报告", "isNewsTopic"},
                    {books, "《红楼梦》精读", "isBook"}, {books, "《西游记》精读", "isBook"}};
            for (String[] item : editorial) {
                String id = topic(s, editor, live3, item[0], item[1], item[1] + "的介绍。", "audio", "plan", now - day);
                speak(s, editor, id, "audio", s.putObject("media/seed/editorial-" + id + ".mp3", new byte[2048], "audio/mpeg"), 60);
                ok(s.call("v1/topic/manage", editor, Api.obj("topicId", id, "type", "endTopic")));
                ok(s.call("stub/topic/editorial", editor, Api.obj("topicId", id, item[2], "Y")));
            }

            // home banners (reference rows pointing at the demo content)
            Store.Banner b1 = new Store.Banner();
            b1.id = s.store.newId();
            b1.tagId = "0";
            b1.topic = "高效沟通十讲";
            b1.type = "channel";
            b1.mainId = freeChannel;
            b1.backgroundUrl = s.store.channels.get(freeChannel).headImage;
            b1.url = s.baseUrl() + "wechat/page/channel-intro?channelId=" + freeChannel;
            b1.sort = 1;
            s.store.banners.put(b1.id, b1);
            Store.Banner b2 = new Store.Banner();
            b2.id = s.store.newId();
            b2.tagId = "0";
            b2.topic = "公开课：如何读完一本书";
            b2.type = "topic";
            b2.mainId = open;
            b2.backgroundUrl = s.store.topics.get(open).backgroundUrl;
            b2.url = s.baseUrl() + "wechat/page/topic-intro?topicId=" + open;
            b2.sort = 2;
            s.store.banners.put(b2.id, b2);

            // the seed accounts' sessions are not handed out
            s.store.sessions.clear();
        }
    }
}
