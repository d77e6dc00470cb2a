/*
 * Both values are stored as strings exactly as passed, with no check that the export flag is '0'
 * or '1'.
 */
package com.zenvalor.live.net.params;

public class AssemblyAudioParams {
    //是否需要将拼装后的音频导出复制至管理后台的存储列表中（'0'为不需要，'1'为需要）
    private String isNeedExport;
    //话题id
    private String topicId;

    public AssemblyAudioParams(String isNeedExport, String topicId) {
        this.isNeedExport = isNeedExport;
        this.topicId = topicId;
    }
}
