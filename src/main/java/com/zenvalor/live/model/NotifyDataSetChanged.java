/*
 * Single callback that ObservableCollection calls after each change that notifies.
 */
package com.zenvalor.live.model;

public interface NotifyDataSetChanged {
    void OnDataSetChanged();
}
