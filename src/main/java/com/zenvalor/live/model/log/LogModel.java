package com.zenvalor.live.model.log;

/**
 * Reply of the save/sort/delete/update calls that only report success; no member is read.
 */
public class LogModel {
}
