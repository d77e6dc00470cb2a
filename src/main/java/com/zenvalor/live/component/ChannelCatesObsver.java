/*
 * Keeps one shared instance that holds the channel category list and two counters, plus a list of
 * UpdateNotify listeners. setList replaces the categories without notifying anyone. setCount
 * changes the count of a matching category and then calls every registered listener in the order
 * it was added.
 */
package com.zenvalor.live.component;

import com.zenvalor.live.model.ChannelCatesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 频道分类
 */

public class ChannelCatesObsver {
    List<UpdateNotify> updateNotifyList = new ArrayList<>();
    private List<ChannelCatesModel> channelCates = new ArrayList<>();
    /**
     * This instance is created on the first getInstance call and lives as long as the class does.
     */
    private static ChannelCatesObsver mInstance;

    private int mImageCount;

    public int getmImageCount() {
        return mImageCount;
    }

    public void setmImageCount(int mImageCount) {
        this.mImageCount = mImageCount;
    }

    public int getmTextCount() {
        return mTextCount;
    }

    public void setmTextCount(int mTextCount) {
        this.mTextCount = mTextCount;
    }

    private int mTextCount;

    private ChannelCatesObsver() {
    }

    public static ChannelCatesObsver getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelCatesObsver();
        }
        return mInstance;
    }

    /**
     * The same listener can be added twice, and it is then called twice for each update.
     */
    public void addNotify(UpdateNotify updateNotify) {
        updateNotifyList.add(updateNotify);
    }

    public void removeNotify(UpdateNotify updateNotify) {
        updateNotifyList.remove(updateNotify);
    }

    public interface UpdateNotify {
        void onUpdate();
    }

    public void setList(List<ChannelCatesModel> channelCates) {
        this.channelCates.clear();
        // The elements are copied into the internal list, so later changes to the caller's list do
        // not change it. The model objects themselves are shared.
        this.channelCates.addAll(channelCates);
    }

    public List<ChannelCatesModel> getList() {
        // This returns the internal list itself, so changes the caller makes to it also change the
        // shared state.
        return channelCates;
    }

    public void setCount(String category, int count) {
        // Only the first category with an equal name is updated and reported. If no category
        // matches, nothing changes and no listener is called.
        for (ChannelCatesModel catesModel : channelCates) {
            if (catesModel.getCategory().equals(category)) {
                catesModel.setCount(count);
                dealNotify();
                break;
            }
        }
    }

    private void dealNotify() {
        for (UpdateNotify updateNotify : updateNotifyList) {
            updateNotify.onUpdate();
        }
    }
}
