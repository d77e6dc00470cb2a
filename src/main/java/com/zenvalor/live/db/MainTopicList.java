package com.zenvalor.live.db;

import org.litepal.crud.DataSupport;

/**
 * @depiction:Mainframe列表
 */
public class MainTopicList extends DataSupport {
}
