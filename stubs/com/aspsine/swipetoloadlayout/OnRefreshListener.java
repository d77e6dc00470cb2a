// Stands in for com.aspsine.swipetoloadlayout.OnRefreshListener of SwipeToLoadLayout (Aspsine), which
// no Maven registry serves: the pull-to-refresh callback the app's list screens implement.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
