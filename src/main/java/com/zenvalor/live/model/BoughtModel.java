package com.zenvalor.live.model;

/**
 * One entry of the recycled purchases list (BoughtListModel.recycleList); no member is read.
 */
public class BoughtModel {
}
