package com.zenvalor.live.net.params;

/**
 * v1/speak/add: a message sent into a live topic. The constructor takes the values in the order
 * TopicDetailApisImpl.sendContent passes them; the callers fill them as: id of the comment
 * replied to, text, reply flag ("Y"/"N"), file id, topic id, seconds of a voice message, message
 * type ("text", "audio", "image"...), client unique id, live id.
 */
public class TopicSendContentParams {
    private String commentId;
    private String content;
    private String isReply;
    private String fileId;
    private String topicId;
    private String second;
    private String type;
    private String uniqueId;
    private String liveId;

    public TopicSendContentParams(String commentId, String content, String isReply, String fileId, String topicId,
                                  String second, String type, String uniqueId, String liveId) {
        this.commentId = commentId;
        this.content = content;
        this.isReply = isReply;
        this.fileId = fileId;
        this.topicId = topicId;
        this.second = second;
        this.type = type;
        this.uniqueId = uniqueId;
        this.liveId = liveId;
    }
}
