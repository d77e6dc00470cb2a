/*
 * Binds a list of ClassifyModel categories into RecyclerView rows. Each row shows the category
 * name, a "more" button, and up to three topic cards taken from the category's live list. Each
 * card shows the topic's name, a follower-count label, a logo loaded through Glide after the URL
 * passes through Utils.compressOSSImageUrl, and a follow label chosen from the topic's focus flag.
 * Every click is forwarded to an OnControlListener that the caller sets, and it is dropped while
 * that listener is null.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.find.ClassifyModel;
import com.zenvalor.live.model.find.FindTopicModel;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

/**
 * 分类
 */

@Deprecated
public class BigClassifyAdapter extends RecyclerView.Adapter<BigClassifyAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference, not a copy; getItemCount and onBindViewHolder read it
     * directly by position.
     */
    private List<ClassifyModel> mList;
    private Context mContext;
    /**
     * Optional: every click handler checks it for null, so clicks before setOnControlListener is
     * called do nothing.
     */
    private OnControlListener mListener;

    /**
     * The handlers read the field when the click happens, not when the row is bound, so a listener
     * set after rows are on screen still receives their clicks.
     */
    public void setOnControlListener(OnControlListener listener) {
        this.mListener = listener;
    }

    public BigClassifyAdapter(Context context, List<ClassifyModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_big_classify, null);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the anonymous click listeners can capture it; each bind creates new
        // listeners that replace the ones the recycled holder had for its previous position.
        final ClassifyModel model = mList.get(position);
        holder.tvType.setText(model.getName());

        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onMore(model);
                }
            }
        });

        // Only the first three topics are shown; entries past index 2 never appear. Card N is
        // shown when the size is greater than N-1, so a list of two topics fills cards 1 and 2 and
        // hides card 3.
        List<FindTopicModel> topicList = model.getLiveList();
        if (topicList.size() > 0) {
            holder.rlTopic1.setVisibility(View.VISIBLE);
            final FindTopicModel topicModel = topicList.get(0);
            holder.tvTopicName1.setText(topicModel.getName());
            // Appends the suffix meaning "people following", so a fan count of 120 is shown as
            // "120人关注".
            holder.tvFocusNum1.setText(topicModel.getFansNum() + "人关注");
            Glide.with(mContext)
                    .load(Utils.compressOSSImageUrl(topicModel.getLogo()))
                    .into(holder.ivTopicImage1);

            // Only the exact string "Y" shows the followed label "已关注"; any other value shows the
            // follow label "关注".
            if (topicModel.getIsFocus().equals("Y")) {
                holder.tvFocusText1.setText("已关注");
            } else {
                holder.tvFocusText1.setText("关注");
            }
            holder.rlTopic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onIntoLive(topicModel);
                    }
                }
            });

            // Passes both the category and the topic to onAttention, so the callback gets the
            // row's category along with the tapped topic.
            holder.rlFocus1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAttention(model, topicModel);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty card's space in the row. It also hides
            // whatever an earlier bind left in this recycled card.
            holder.rlTopic1.setVisibility(View.INVISIBLE);
        }

        // Second card: the same steps as the first card, applied to the topic at index 1.
        if (topicList.size() > 1) {
            holder.rlTopic2.setVisibility(View.VISIBLE);
            final FindTopicModel topicModel = topicList.get(1);
            holder.tvTopicName2.setText(topicModel.getName());
            holder.tvFocusNum2.setText(topicModel.getFansNum() + "人关注");
            Glide.with(mContext)
                    .load(Utils.compressOSSImageUrl(topicModel.getLogo()))
                    .into(holder.ivTopicImage2);

            if (topicModel.getIsFocus().equals("Y")) {
                holder.tvFocusText2.setText("已关注");
            } else {
                holder.tvFocusText2.setText("关注");
            }
            holder.rlTopic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        mListener.onIntoLive(topicModel);
                    }
                }
            });

            holder.rlFocus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        mListener.onAttention(model, topicModel);
                    }
                }
            });
        } else {
            holder.rlTopic2.setVisibility(View.INVISIBLE);
        }

        // Third card: the same steps, applied to the topic at index 2.
        if (topicList.size() > 2) {
            holder.rlTopic3.setVisibility(View.VISIBLE);
            final FindTopicModel topicModel = topicList.get(2);
            holder.tvTopicName3.setText(topicModel.getName());
            holder.tvFocusNum3.setText(topicModel.getFansNum() + "人关注");
            Glide.with(mContext)
                    .load(Utils.compressOSSImageUrl(topicModel.getLogo()))
                    .into(holder.ivTopicImage3);

            if (topicModel.getIsFocus().equals("Y")) {
                holder.tvFocusText3.setText("已关注");
            } else {
                holder.tvFocusText3.setText("关注");
            }
            holder.rlTopic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        mListener.onIntoLive(topicModel);
                    }
                }
            });

            holder.rlFocus3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        mListener.onAttention(model, topicModel);
                    }
                }
            });
        } else {
            holder.rlTopic3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per category; the topics inside a category add no extra rows.
        return mList.size();
    }

    /**
     * Looks up the header views and all three cards' views once per inflated item, so binds only
     * set values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvType;
        public TextView tvMore;

        //第一个关注
        public View rlTopic1;
        public CircleImageView ivTopicImage1;
        public TextView tvTopicName1;
        public TextView tvFocusNum1;
        public View rlFocus1;
        public TextView tvFocusText1;

        //第二个关注
        public View rlTopic2;
        public CircleImageView ivTopicImage2;
        public TextView tvTopicName2;
        public TextView tvFocusNum2;
        public View rlFocus2;
        public TextView tvFocusText2;

        //第三个关注
        public View rlTopic3;
        public CircleImageView ivTopicImage3;
        public TextView tvTopicName3;
        public TextView tvFocusNum3;
        public View rlFocus3;
        public TextView tvFocusText3;

        public ViewHolder(View view) {
            super(view);
            // These IDs must exist in item_big_classify, and the casts assume the declared widget
            // types.
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvMore = (TextView) view.findViewById(R.id.tvMore);

            //第一个关注
            rlTopic1 = view.findViewById(R.id.rlTopic1);
            ivTopicImage1 = (CircleImageView) view.findViewById(R.id.ivTopicImage1);
            tvTopicName1 = (TextView) view.findViewById(R.id.tvTopicName1);
            tvFocusNum1 = (TextView) view.findViewById(R.id.tvFocusNum1);
            rlFocus1 = view.findViewById(R.id.rlFocus1);
            tvFocusText1 = (TextView) view.findViewById(R.id.tvFocusText1);

            //第二个关注
            rlTopic2 = view.findViewById(R.id.rlTopic2);
            ivTopicImage2 = (CircleImageView) view.findViewById(R.id.ivTopicImage2);
            tvTopicName2 = (TextView) view.findViewById(R.id.tvTopicName2);
            tvFocusNum2 = (TextView) view.findViewById(R.id.tvFocusNum2);
            rlFocus2 = view.findViewById(R.id.rlFocus2);
            tvFocusText2 = (TextView) view.findViewById(R.id.tvFocusText2);

            //第三个关注
            rlTopic3 = view.findViewById(R.id.rlTopic3);
            ivTopicImage3 = (CircleImageView) view.findViewById(R.id.ivTopicImage3);
            tvTopicName3 = (TextView) view.findViewById(R.id.tvTopicName3);
            tvFocusNum3 = (TextView) view.findViewById(R.id.tvFocusNum3);
            rlFocus3 = view.findViewById(R.id.rlFocus3);
            tvFocusText3 = (TextView) view.findViewById(R.id.tvFocusText3);
        }
    }

    /**
     * Callbacks for the "more" button, the follow button of a card, and a tap on a card's body.
     */
    public interface OnControlListener {
        void onMore(ClassifyModel model);

        void onAttention(ClassifyModel classifyModel, FindTopicModel findTopicModel);

        void onIntoLive(FindTopicModel findTopicModel);
    }
}
