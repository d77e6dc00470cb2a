package com.zenvalor.live.model;

/**
 * One hot course (HotCourseListModel.list); no member is read.
 */
public class HotCourseModel {
}
