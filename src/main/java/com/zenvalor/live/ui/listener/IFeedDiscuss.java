/*
 * Supplies a feed id together with a discussion's content and name.
 */
package com.zenvalor.live.ui.listener;

public interface IFeedDiscuss {

    String getFeedId();

    String getDiscussContent();

    String getDiscussName();

}
