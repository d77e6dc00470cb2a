// Stands in for com.chad.library.adapter.base.entity.MultiItemEntity of BaseRecyclerViewAdapterHelper
// 2.x (CymChad; published on JitPack only): a list item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
