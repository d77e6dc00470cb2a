/*
 * Holds one assembly status string through a plain getter and setter, with no check on its value.
 */
package com.zenvalor.live.model.topicsetting;

public class AssemblyAudioBean {
    public String getAssemblyStatus() {
        return assemblyStatus;
    }

    public void setAssemblyStatus(String assemblyStatus) {
        this.assemblyStatus = assemblyStatus;
    }

    private String assemblyStatus;
}
