package com.zenvalor.live.model;

/**
 * One audio discussion entry (DiscussModel.discussList). No member is read by the app.
 */
public class DiscussItemModel {
}
