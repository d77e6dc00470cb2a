/*
 * Extends BaseModel and adds no field or method of its own.
 */
package com.zenvalor.live.activity.live.livedetail.model;

import com.zenvalor.live.model.BaseModel;

public class LiveDetailOperationBean extends BaseModel {

}
