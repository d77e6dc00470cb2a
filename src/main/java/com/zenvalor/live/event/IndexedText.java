/*
 * Pairs an index with a text, both fixed at construction; only the text has a getter.
 */
package com.zenvalor.live.event;

/**
 * 标签
 */
public class IndexedText {

    private int index;
    private String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
