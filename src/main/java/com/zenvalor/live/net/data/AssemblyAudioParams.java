/*
 * Holds a topic id and an isNeedExport flag kept as a String, both fixed by the constructor.
 */
package com.zenvalor.live.net.data;

public class AssemblyAudioParams {

    private String isNeedExport;

    private String topicId;

    public AssemblyAudioParams(String isNeedExport, String topicId) {
        this.isNeedExport = isNeedExport;
        this.topicId = topicId;
    }
}
