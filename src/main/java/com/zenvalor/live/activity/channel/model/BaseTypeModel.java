/*
 * Extends BaseModel and adds no field or method of its own.
 */
package com.zenvalor.live.activity.channel.model;

import com.zenvalor.live.model.BaseModel;

public class BaseTypeModel extends BaseModel {

}
