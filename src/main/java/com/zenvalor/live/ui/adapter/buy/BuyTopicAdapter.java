/*
 * Shows bought topic records in rows built by NewLiveHomeLiveCourseItemHolder and forwards taps
 * and long presses to a caller-supplied Listener. Each bind stores the row's Record as a tag on
 * the item view. One long-click listener, shared by every row, reads that tag back. The tap
 * handler is a new closure over the record on each bind. The list passed in is kept by reference,
 * so the caller owns it and must notify the adapter after changing it.
 */
package com.zenvalor.live.ui.adapter.buy;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.buy.NewTopicBuyRecordModel;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseItemHolder;

import java.util.List;

public class BuyTopicAdapter extends RecyclerView.Adapter {

    /**
     * Backing list held by reference; getItemCount reads its size directly, so it must not be
     * null.
     */
    private List<NewTopicBuyRecordModel.Record> mRecordList;
    private Listener mListener;

    public BuyTopicAdapter(List<NewTopicBuyRecordModel.Record> recordList,Listener mListener) {
        mRecordList = recordList;
        this.mListener=mListener;
    }

    @Override
    public int getItemCount() {
        return mRecordList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same long-click listener, which finds its record through the
        // buy_topic_tag tag set in onBindViewHolder rather than through the holder's position.
        return NewLiveHomeLiveCourseItemHolder.Buider(parent.getContext(), parent)
                .setLongClickListener(mOnLongClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewLiveHomeLiveCourseItemHolder viewHolder = (NewLiveHomeLiveCourseItemHolder) holder;
        final NewTopicBuyRecordModel.Record record=mRecordList.get(position);
        // The tag must be set here, because mOnLongClickListener ignores any view whose tag is not
        // a Record.
        viewHolder.itemView.setTag(R.id.buy_topic_tag,record);
        String pic = record.getPicUrl();
        // A null or empty picture URL falls back to the default topic icon, so a recycled row does
        // not keep the previous row's picture.
        if (!TextUtils.isEmpty(pic)){
            viewHolder.setCoursePic(pic);
        }
        else {
            viewHolder.setImageResource(R.mipmap.topic_list_default_icon);
        }

        // Null or empty titles and live names become empty text.
        String name=TextUtils.isEmpty(record.getTitle())? "":record.getTitle();
        String liveName=TextUtils.isEmpty(record.getLiveName())? "":record.getLiveName();
        // The study count is the browse number plus a fixed suffix, e.g. 12 gives "12次学习".
        viewHolder.setCourseName(name)
                .setDateOrNumMsg(liveName)
                .hideSign()
                .hidePriceAndOrigin()
                .setHideState()
                .setIsShowControl(false)
                .setStudyNumText(record.getBrowseNum()+"次学习")
                .setOnItemClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are dropped when no listener was given; the record's style goes to
                        // the listener as its type argument.
                        if (mListener!=null){
                            mListener.onClickItem(record.getTopicId(),record.getStyle());
                        }
                    }
                });

    }
    View.OnLongClickListener mOnLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag(R.id.buy_topic_tag);
            if (tag instanceof NewTopicBuyRecordModel.Record) {
                NewTopicBuyRecordModel.Record record = (NewTopicBuyRecordModel.Record) tag;
                mListener.onLongClickItem(record);
            }
            // Returning true consumes the long press, so the row's click does not also fire on
            // release.
            return true;
        }
    };

    public interface Listener {
        void onClickItem(String topicId,String type);
        void onLongClickItem(NewTopicBuyRecordModel.Record record);
    }

}
