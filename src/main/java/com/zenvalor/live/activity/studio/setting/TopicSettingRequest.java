/*
 * Sends the topic settings HTTP requests. Each method takes a fresh IHttpManager, adds the current
 * account token as QLTOKEN plus its own parameters, and executes against a UriConfig endpoint with
 * a response model class and a callback. The member list call also keeps a page counter in this
 * instance, so one TopicSettingRequest has to be reused across calls for TYPE_ALL paging to carry
 * on from the last page.
 */
package com.zenvalor.live.activity.studio.setting;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;

@SuppressWarnings("All")
public class TopicSettingRequest {
    /**
     * TYPE_LITTER asks for a fixed first page of 7 members; TYPE_ALL pages through PAGE_SIZE
     * members at a time using page.
     */
    public static final int TYPE_LITTER = 1;
    public static final int TYPE_ALL = 2;
    private static final String PAGE_SIZE = "20";

    /**
     * Next page to request for TYPE_ALL; isFirst resets it to 1 and each successful TYPE_ALL
     * response adds one.
     */
    private int page = 1;

    public interface TopicMemberListCallBack{
        void onSuccess(Object object, String json);
        void onError(int code, String message);
    }

    /**
     * 删除话题成员
     */
    public void deleteMember(String liveId,String topicId,String userId,IHttpCallBack callBack){
        IHttpManager request = HttpManager.getIHttpManager();

        // The token is read on every call, so it follows the current login; the account info must
        // be present when a request is built.
        request.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        request.addParams("liveId", liveId);
        request.addParams("topicId", topicId);
        request.addParams("inviteUserId",userId);
        request.execute(UriConfig.deleteInvite, BaseModel.class, callBack);
    }

    /**
     * 设置管理员或者取消管理员
     */
    public void setRole(String liveId, String userId, String role, IHttpCallBack callBack){
        IHttpManager request = HttpManager.getIHttpManager();

        request.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        request.addParams("liveId", liveId);
        // The userId argument goes out as topicInviteId here, whereas deleteMember sends it as
        // inviteUserId.
        request.addParams("topicInviteId", userId);
        request.addParams("role", role);
        request.execute(UriConfig.topicInviteModify, BaseModel.class, callBack);
    }

    /**
     * 尝试封禁或者解封
     */
    public void tryTopicBanned(String topicId,String isBanned,IHttpCallBack callBack){
        IHttpManager request = HttpManager.getIHttpManager();

        request.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        request.addParams("isBanned", isBanned);
        request.addParams("topicId", topicId);
        request.execute(UriConfig.topic_banned, BaseModel.class, callBack);
    }

    /**
     * 尝试合成音频
     */
    public void tryAssemblyAudio(String topicId, String isNeedExport, IHttpCallBack callBack) {
        IHttpManager request = HttpManager.getIHttpManager();

        request.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        request.addParams("isNeedExport", isNeedExport);
        request.addParams("topicId", topicId);
        // The response model here is AssemblyAudioBean rather than BaseModel.
        request.execute(UriConfig.assembly_audio, AssemblyAudioBean.class, callBack);
    }

    /**
     * 话题成员列表接口,根据类型执行不同的分页逻辑
     */
    public void tryTopicMemberList(String topicId, boolean isFirst, final int type, final TopicMemberListCallBack callBack){
        IHttpManager request = HttpManager.getIHttpManager();

        request.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        if(type == TopicSettingRequest.TYPE_LITTER){
            request.addParams("page", "1");
            request.addParams("pageSize", "7");
        } else if(type == TopicSettingRequest.TYPE_ALL){
            // Example: a first TYPE_ALL call sends page 1 with pageSize 20. After it succeeds page
            // is 2, and the next call with isFirst false sends page 2. TYPE_LITTER always sends
            // page 1 and size 7 and leaves page untouched.
            if(isFirst) {
                page = 1;
            }
            request.addParams("page", String.valueOf(page));
            request.addParams("pageSize", PAGE_SIZE);
        } else{
            // Any other type returns before a request is made, and the callback is never called.
            return;
        }

        request.addParams("topicId", topicId);
        // The callback is wrapped so that page is advanced before the caller's onSuccess runs; a
        // null callBack is allowed.
        request.execute(UriConfig.topic_member_list, TopicMemberBean.class, new IHttpCallBack() {
            @Override
            public void onSuccess(Object o, String s) {
                // The page number advances after every TYPE_ALL success. On error it
                // stays the same, so the next call asks for that page again.
                if(type == TopicSettingRequest.TYPE_ALL) {
                    page++;
                }
                if(callBack != null) {
                    callBack.onSuccess(o, s);
                }
            }

            @Override
            public void onError(int code, String message) {
                if(callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });
    }
}
