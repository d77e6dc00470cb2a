/*
 * Carries one upload job's data and turns it into the placeholder message shown in a topic while
 * the upload is pending. create() fills a model for the signed-in user, stamps a fresh unique id
 * and the current time, and measures the local file. toTopicMessageModel() then copies those
 * values into a NewTopicMessageModel. Alias accessors read and write the same backing field, so a
 * value set under one name is returned by all of its aliases.
 */
package com.zenvalor.live.database;

import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.util.UniqueUtils;

/**
 * One upload: a row of the upload_file table (see UploadFileDao) and the job handed to
 * UploadHelper / UploadOssHelper. Several callers name the same value differently, so some
 * accessors are aliases:
 * type = messageType = fileType ("text", "video", "image", "audio", "m4aAudio", ...);
 * filePath = localPath = localFilePath (the local file);
 * url = fileUrl = uploadUrl = ossFilePath (public URL once stored);
 * dbId = id (row id); speakId = serverId = messageId (id of the speak the server created);
 * duration = second (audio length in seconds).
 */
public class UploadModel {
    /** state of a row: waiting or uploading */
    private static final int STATE_UPLOADING = 1;
    /** uploadType: a local file that still has to be stored */
    private static final int UPLOAD_TYPE_LOCAL = 1;

    /**
     * Row id; it stays 0 until setId is called, so a placeholder built from an unsaved model
     * carries dbId 0.
     */
    private int id;
    private String userId;
    private String topicId;
    /**
     * create() always sets STATE_UPLOADING here; no other state value is defined in this class.
     */
    private int state;
    private String localFilePath;
    private String fileType;
    /**
     * Bytes of the local file as measured by create(); it stays 0 when no path was given or the
     * file did not exist.
     */
    private long fileSize;
    private int second;
    private String content;
    private String fileId;
    private String liveId;
    /**
     * Copied into the placeholder message, so the message and this upload share the same unique
     * id.
     */
    private String uniqueId;
    private String ossFilePath;
    private long createTime;
    private String objectKey;
    /**
     * Defaults to UPLOAD_TYPE_LOCAL, so a model made by either constructor counts as a local file
     * to store until setUploadType changes it.
     */
    private int uploadType = UPLOAD_TYPE_LOCAL;
    /**
     * Backs getSpeakId, getServerId and getMessageId; it is null until setSpeakId is called.
     */
    private String speakId;

    public UploadModel() {
    }

    /**
     * Leaves id at 0, leaves ossFilePath, objectKey and speakId null, and keeps uploadType at its
     * default of 1.
     */
    public UploadModel(String userId, String topicId, int state, String localFilePath, String fileType,
                       long fileSize, int second, String fileId, String liveId, String uniqueId,
                       String content, long createTime) {
        this.userId = userId;
        this.topicId = topicId;
        this.state = state;
        this.localFilePath = localFilePath;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.second = second;
        this.fileId = fileId;
        this.liveId = liveId;
        this.uniqueId = uniqueId;
        this.content = content;
        this.createTime = createTime;
    }

    /**
     * A speak with a file for the current user. url is the public URL when the file is already
     * stored (uploadType other than 1), localPath the file to upload otherwise; a new unique id
     * links the upload to the message shown meanwhile.
     */
    public static UploadModel create(String url, String localPath, String liveId, String fileId,
                                     String topicId, int uploadType, String messageType) {
        UploadModel model = new UploadModel();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // With no account info the user id stays null rather than failing.
        model.setUserId(accountInfo == null ? null : accountInfo.getUserId());
        model.setTopicId(topicId);
        model.setLiveId(liveId);
        model.setFileId(fileId);
        // Stored in ossFilePath; it may be null when the file still has to be uploaded from
        // localPath.
        model.setUrl(url);
        model.setLocalFilePath(localPath);
        model.setUploadType(uploadType);
        model.setFileType(messageType);
        model.setState(STATE_UPLOADING);
        model.setUniqueId(UniqueUtils.getImageViewUnique());
        model.setCreateTime(System.currentTimeMillis());
        // fileSize is set only for a non-null path to an existing file: a path to a 2048-byte file
        // gives 2048, while a missing file leaves 0.
        if (localPath != null) {
            java.io.File file = new java.io.File(localPath);
            if (file.exists()) {
                model.setFileSize(file.length());
            }
        }
        return model;
    }

    /**
     * The message shown in the topic while the upload is pending: the local file (or the text)
     * as content, the user as speaker, no server id yet.
     */
    public static NewTopicMessageModel toTopicMessageModel(UploadModel upload, AccountInfo accountInfo) {
        NewTopicMessageModel message = new NewTopicMessageModel();
        message.setUniqueId(upload.getUniqueId());
        message.setDbId(upload.getId());
        message.setTopicId(upload.getTopicId());
        message.setType(upload.getType());
        message.setFileId(upload.getFileId());
        message.setSecond(upload.getSecond());
        message.setCreateTime(String.valueOf(upload.getCreateTime()));
        // Every type except text and video counts as a file, a null type included, because equals
        // on a constant returns false for null; so image or audio take the file branch.
        boolean hasFile = !"text".equals(upload.getType()) && !"video".equals(upload.getType());
        if (hasFile) {
            String local = upload.getLocalFilePath();
            // A non-empty local path wins; with a null or zero-length path the content falls back
            // to the stored URL.
            message.setContent(local != null && local.length() > 0 ? local : upload.getUrl());
            // Set even when local is null or zero-length, so the image path mirrors the raw local
            // value.
            message.setLocalImagePath(local);
        } else {
            // Text and video placeholders show the stored content instead of a file path.
            message.setContent(upload.getContent());
        }
        // Without account info only createBy is set, from the model's own user id; the speaker's
        // name and head image stay unset.
        if (accountInfo != null) {
            message.setCreateBy(accountInfo.getUserId());
            message.setSpeakCreateByName(accountInfo.getUserName());
            message.setSpeakCreateByHeadImgUrl(accountInfo.getUserHead());
        } else {
            message.setCreateBy(upload.getUserId());
        }
        return message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Read-only alias of id; there is no matching setDbId.
     */
    public int getDbId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFilePath() {
        return localFilePath;
    }

    public void setFilePath(String filePath) {
        this.localFilePath = filePath;
    }

    public String getLocalPath() {
        return localFilePath;
    }

    public void setLocalPath(String localPath) {
        this.localFilePath = localPath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getType() {
        return fileType;
    }

    public void setType(String type) {
        this.fileType = type;
    }

    public String getMessageType() {
        return fileType;
    }

    public void setMessageType(String messageType) {
        this.fileType = messageType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Writes the same field as setSecond; read it back with getSecond.
     */
    public void setDuration(int duration) {
        this.second = duration;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getOssFilePath() {
        return ossFilePath;
    }

    public void setOssFilePath(String ossFilePath) {
        this.ossFilePath = ossFilePath;
    }

    public String getUrl() {
        return ossFilePath;
    }

    public void setUrl(String url) {
        this.ossFilePath = url;
    }

    /**
     * Read-only alias of ossFilePath, as is getUploadUrl.
     */
    public String getFileUrl() {
        return ossFilePath;
    }

    public String getUploadUrl() {
        return ossFilePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public String getServerId() {
        return speakId;
    }

    public String getMessageId() {
        return speakId;
    }
}
