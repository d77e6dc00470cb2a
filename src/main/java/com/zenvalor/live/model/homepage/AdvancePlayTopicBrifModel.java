package com.zenvalor.live.model.homepage;

/**
 * One coming topic of the home page (NetAdvancePlayTopicBrifModel.dataList). money and discount
 * are in cents; startTimeStamp is in ms.
 */
public class AdvancePlayTopicBrifModel {
}
