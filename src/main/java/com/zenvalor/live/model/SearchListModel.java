package com.zenvalor.live.model;

/**
 * Reply of the search call. The app only declares the call; no member is read.
 */
public class SearchListModel {
}
