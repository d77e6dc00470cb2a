package com.zenvalor.live.model.buy;

/**
 * Reply of v1/doc/buyRecord (bought files). The app only passes the page on; no member is read.
 */
public class FileBuyRecordModel {
}
