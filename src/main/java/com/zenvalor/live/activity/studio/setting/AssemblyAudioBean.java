package com.zenvalor.live.activity.studio.setting;

import com.zenvalor.live.model.BaseModel;

/**
 * Reply of the old assembly_audio call: how far the joining of a topic's voices into one audio
 * file has come (data.assemblyStatus).
 */
public class AssemblyAudioBean extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String assemblyStatus;

        public String getAssemblyStatus() {
            return assemblyStatus;
        }
    }
}
