package com.zenvalor.live.model;

/**
 * A course inside a gift bag (GiftBagModel.courseList); no member is read.
 */
public class GiftCourseModel {
}
