/*
 * Holds one public text string, set by the constructor.
 */
package com.zenvalor.live.bean;

public class FaceText {

    public FaceText(String text) {
        this.text = text;
    }

    public String text;
}
