/*
 * Adds a span size to the adapter library's multi-type item contract.
 */
package com.zenvalor.live.model.play;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface MultiItemBizEntity extends MultiItemEntity {
  int getSpanSize();

}
