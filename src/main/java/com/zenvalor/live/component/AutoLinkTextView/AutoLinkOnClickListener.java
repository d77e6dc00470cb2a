package com.zenvalor.live.component.AutoLinkTextView;

/**
 * Called with the text of the link the user tapped in an AutoLinkTextView.
 */
public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
