package com.zenvalor.live.model;

/**
 * One master course (MasterCourseListModel); no member is read.
 */
public class MasterCourseModel {
}
