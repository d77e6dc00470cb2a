/*
 * Stand-in server (not the real one): the editors' side of listen books, knowledge news and
 * training camps, homework and video topics. The app only reads these (v1/live/center/bookSubjectList,
 * newsList, v1/channel/checkCampAuth, v1/homework/...); the platform's editors mark a topic as a
 * listen book or a news item and a channel as a training camp, set a topic's homework and make
 * video topics. A manager of the live room may do so here; a student's homework answer is made
 * on the homework page (a web page), here by the signed-in student.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LearnApi {
    private LearnApi() {
    }

    static void register(StandInServer s) {
        s.on("stub/topic/editorial", LearnApi::editorial);
        s.on("stub/channel/camp", LearnApi::camp);
        s.on("stub/homework/add", LearnApi::homework);
        s.on("stub/homework/answer", LearnApi::answer);
        s.on("stub/topic/video", LearnApi::video);
    }

    /** isBook / isNewsTopic = Y or N for one topic. */
    static JsonElement editorial(Api.Req r) {
        Store.Topic t = TopicApi.managed(r, r.store.topic(r.need("话题", "topicId")));
        if (r.has("isBook")) {
            t.isBook = Api.yn(Api.isY(r.str("isBook")));
        }
        if (r.has("isNewsTopic")) {
            t.isNewsTopic = Api.yn(Api.isY(r.str("isNewsTopic")));
        }
        return Api.obj("isBook", t.isBook, "isNewsTopic", t.isNewsTopic);
    }

    /** isCamp = Y or N for one channel. */
    static JsonElement camp(Api.Req r) {
        Store.Channel c = ChannelApi.managed(r, r.store.channel(r.need("系列课", "channelId")));
        c.camp = Api.isY(r.str("isCamp"));
        return Api.obj("isCamp", Api.yn(c.camp));
    }

    /** A homework of a topic: topicId, title, content. */
    static JsonElement homework(Api.Req r) {
        Store.Topic t = TopicApi.managed(r, r.store.topic(r.need("话题", "topicId")));
        return Api.obj("id", PushApi.addHomework(r.server, t.id, r.need("作业标题", "title"), r.str("content")).id);
    }

    /** The caller's answer to a homework: homeworkId, content. */
    static JsonElement answer(Api.Req r) {
        return Api.obj("id", PushApi.addCampAnswer(r.server, r.need("作业", "homeworkId"), r.me().id, r.need("内容", "content")).id);
    }

    /** A video topic of a live room, its video recorded and the topic ended: liveId, topic, style (video or videoGraphic), channelId, second. */
    static JsonElement video(Api.Req r) {
        JsonObject d = Api.obj("liveId", r.need("直播间", "liveId"), "topic", r.need("话题", "topic"), "style", r.has("style") ? r.str("style") : "video",
                "type", "public", "remark", r.str("remark"), "channelId", r.str("channelId"), "startTime", r.store.now() - 86_400_000L);
        String id = as(r, "v1/topic/save", d).getAsJsonObject().get("id").getAsString();
        String video = r.server.putObject("media/video/" + id + ".mp4", new byte[4096], "video/mp4");
        as(r, "v1/speak/add", Api.obj("topicId", id, "speakType", "video", "content", video, "second", r.num(120, "second")));
        as(r, "v1/topic/manage", Api.obj("topicId", id, "type", "endTopic"));
        return Api.obj("id", id);
    }

    /** Calls one of the app's endpoints as the caller; its refusal is the caller's. */
    private static JsonElement as(Api.Req r, String path, JsonObject data) {
        JsonObject reply = r.server.invoke(path, data, r.user, r.sid, r.clientVer);
        JsonObject state = reply.getAsJsonObject("state");
        if (state.get("code").getAsInt() != Api.OK) {
            throw new Api.Fail(state.get("code").getAsInt(), state.get("msg").getAsString());
        }
        return reply.get("data");
    }
}
