/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.zenvalor.live.activity.studio.bean;

public class PPTSortModel {
}
