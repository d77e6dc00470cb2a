/*
 * Stand-in server (not the real one): the editors' side of listen books, knowledge news and
 * training camps. The app only reads these (v1/live/center/bookSubjectList, newsList,
 * v1/channel/checkCampAuth ...); the platform's editors mark a topic as a listen book or a news
 * item and a channel as a training camp. A manager of the live room may do so here.
 */
package server;

import com.google.gson.JsonElement;

final class LearnApi {
    private LearnApi() {
    }

    static void register(StandInServer s) {
        s.on("stub/topic/editorial", LearnApi::editorial);
        s.on("stub/channel/camp", LearnApi::camp);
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
}
