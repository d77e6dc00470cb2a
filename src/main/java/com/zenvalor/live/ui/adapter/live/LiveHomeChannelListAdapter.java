/*
 * A RecyclerView adapter that shows a list of ChannelListModel entries as course cards built by
 * NewLiveHomeLiveCourseItemHolder. onBindViewHolder fills each card with the channel's name,
 * image, learning count, lesson count and charge data. It shows the card's control only when the
 * stored role is the creator or manager constant. Both click listeners are shared by every card.
 * They read the model back from a view tag and pass it to the AdapterCallBack given to the
 * constructor.
 */
package com.zenvalor.live.ui.adapter.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseItemHolder;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.widget.ChannelPriceView;

import java.util.List;

public class LiveHomeChannelListAdapter extends RecyclerView.Adapter<NewLiveHomeLiveCourseItemHolder> {

    private List<ChannelListModel> mList;
    private String                 mLiveRole;

    private AdapterCallBack mCallBack;

    public LiveHomeChannelListAdapter(List<ChannelListModel> list, String liveRole, AdapterCallBack callBack) {
        mList = list;
        mLiveRole = liveRole;
        mCallBack = callBack;
    }

    /**
     * Handles a click on the whole card. It reads the model that onBindViewHolder stored under
     * R.id.live_home_tag. A view with no such tag, or an adapter with no callback, makes the click
     * a no-op.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.live_home_tag);
            if (tag instanceof ChannelListModel) {
                if (mCallBack != null) {
                    mCallBack.onItemClickListener((ChannelListModel) tag);
                }
            }
        }
    };

    /**
     * Handles the card's operate control. The model is read from the R.id.new_live_channel tag of
     * the clicked view. A missing tag, a tag that is not a ChannelListModel, or a null callback is
     * ignored.
     */
    View.OnClickListener onChannelListOperateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallBack != null) {
                Object tag = v.getTag(R.id.new_live_channel);
                if (tag != null && tag instanceof ChannelListModel) {
                    mCallBack.onOptionClick((ChannelListModel) tag);
                }
            }
        }
    };


    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to index into it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public NewLiveHomeLiveCourseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same item-click listener instance. Only the tag set at bind time
        // tells which channel was clicked.
        return NewLiveHomeLiveCourseItemHolder.Buider(parent.getContext(), parent).setOnItemClick(mOnClickListener);
    }


    @Override
    public void onBindViewHolder(NewLiveHomeLiveCourseItemHolder holder, int position) {
        ChannelListModel channelListModel = mList.get(position);
        // This is worked out again on each bind from the role string. A null or unknown role gives
        // false, because equals is called on the constant.
        boolean isShowControl = RoleUtils.LiveRoleCreater.equals(mLiveRole) || RoleUtils.LiveRoleManager.equals(mLiveRole);
        // The tag is set again on every bind, so a recycled holder reports its current model
        // rather than the one it showed before.
        holder.itemView.setTag(R.id.live_home_tag, channelListModel);
        // For example, learningNum 12 and topicCount 5 render as "12次学习" and "共5节课".
        holder.setCourseName(channelListModel.getName())
                .setIsShowControl(isShowControl)
                .setCoursePic(channelListModel.getHeadImage())
                .setStudyNumText(channelListModel.getLearningNum() + "次学习")
                .setDateOrNumMsg("共" + channelListModel.getTopicCount() + "节课")
                .setData(channelListModel.getChargeType(), channelListModel.getChargeConfigs())
                .setChannelModelTag(channelListModel)
                .setOperateClick(onChannelListOperateClick);
    }

    public interface AdapterCallBack {
        void onItemClickListener(ChannelListModel channelListModel);

        void onOptionClick(ChannelListModel channelListModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View          mRootView;
        public RoundImageView mChannelLogo;
        public TextView      mChannelTitle;
        public ChannelPriceView mPrice;
        public TextView      mBuyNumber;
        public ImageView     mBtnOption;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            mChannelLogo = (RoundImageView) itemView.findViewById(R.id.channel_logo);
            mChannelTitle = (TextView) itemView.findViewById(R.id.channel_title);
            mBuyNumber = (TextView) itemView.findViewById(R.id.buy_number);
            mBtnOption = (ImageView) itemView.findViewById(R.id.btn_option);
            mPrice = (ChannelPriceView) itemView.findViewById(R.id.price);
        }
    }

}
