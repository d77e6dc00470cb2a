/*
 * Builds the discover screen list. The first four rows are single prebuilt holders: classify, rank
 * and recommend are passed in, and the guess-manager row is created here. Every later row shows
 * two topics from mList side by side. getItemViewType returns the position itself, so
 * onCreateViewHolder can hand back a fixed holder for types 0 to 3 and inflate a fresh two-cell
 * row for anything higher. onBindViewHolder maps each row to list indices, fills each cell and
 * tags it with its topic. The shared click listener reads that tag to open the topic introduction
 * screen.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.find.ClassifyModel;
import com.zenvalor.live.model.find.FindTopicModel;
import com.zenvalor.live.model.homepage.AdvancePlayTopicBrifModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.ui.activity.ManageLabelActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.viewholder.ClassifyViewHolder;
import com.zenvalor.live.widget.viewholder.GuessManagerViewHolder;
import com.zenvalor.live.widget.viewholder.RankViewHolder;
import com.zenvalor.live.widget.viewholder.RecommendViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面
 */
public class NewFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnControlListener mListener;

    private Context mContext;
    /**
     * Header holders supplied by the caller and returned as they are for view types 0 to 2; the
     * same instance is handed back each time that type is created.
     */
    private ClassifyViewHolder classifyViewHolder;
    private RankViewHolder rankViewHolder;
    private RecommendViewHolder recommendViewHolder;
    /**
     * Built once in the constructor by initGuessManager, which inflates through mContext, so the
     * constructor must set the context before calling it.
     */
    private GuessManagerViewHolder guessManagerViewHolder;
    /**
     * Flat list of topics shown two per row after the four header rows; onBindViewHolder replaces
     * a null list with an empty one.
     */
    private List<PlayingTopicBrifModel> mList;

    public NewFragmentAdapter(ClassifyViewHolder classifyViewHolder, RecommendViewHolder recommendViewHolder, RankViewHolder rankViewHolder,  List<PlayingTopicBrifModel> mList,Context context ) {
        this.classifyViewHolder = classifyViewHolder;
        this.recommendViewHolder = recommendViewHolder;
        this.rankViewHolder = rankViewHolder;
        this.mList = mList;
        this.mContext = context;
        // Must stay after the mContext assignment, because the inflater is obtained from mContext.
        initGuessManager();

    }

    public void setOnControlListener(OnControlListener listener) {
        mListener = listener;
    }

    /**
     * Every position is its own view type, which lets onCreateViewHolder choose a holder by
     * position; RecyclerView recycles holders only within a view type, so a row holder is only
     * ever reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = classifyViewHolder;
                break;
            case 1:
                holder = rankViewHolder;
                break;
            case 2:
                holder = recommendViewHolder;
                break;
            case 3:
                holder = guessManagerViewHolder;
                break;
            default:
                // With a null parent the root's layout attributes from the XML are not applied,
                // and RecyclerView supplies default params when it attaches the row.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_guess, null);
                holder = new GuessViewHolder(view);
                break;

        }
        return holder;

    }

    private void initGuessManager() {
        // Inflated once; a tap anywhere on the row opens ManageLabelActivity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_guess_manager, null);
        guessManagerViewHolder = new GuessManagerViewHolder(view);
        guessManagerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageLabelActivity.startThisActivity(mContext);
            }
        });
    }

    /**
     * Shared by both cells of every two-topic row. It reads the topic stored under tag_first,
     * takes the id from either model type and opens NewIntroduceActivity. If the tag is neither
     * type, id stays null and the activity is still started with it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_first);
            String id = null;
            if (tag instanceof AdvancePlayTopicBrifModel) {
                AdvancePlayTopicBrifModel topic = (AdvancePlayTopicBrifModel) tag;
                id = topic.getId();
            }else if (tag instanceof PlayingTopicBrifModel) {
                PlayingTopicBrifModel topic = (PlayingTopicBrifModel) tag;
                id = topic.getId();
            }

            Intent intent = NewIntroduceActivity.newIntent(mContext, id);
            mContext.startActivity(intent);

        }
    };

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        if (position < 4) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(params);
        } else {
            int mPosition = (position - 4) * 2;
            GuessViewHolder guess = (GuessViewHolder) holder;

            if (mList == null) {
                mList = new ArrayList<>();
            }


                if (mPosition < mList.size()) {
                    PlayingTopicBrifModel topic1 = mList.get(mPosition);
                    guess.llItemLeft.setTag(R.id.tag_first, topic1);
                    guess.llItemLeft.setOnClickListener(mClickListener);

                    guess.tvFindTopicName1.setText(topic1.getTopic());
                    guess.tvFindNum1.setText(topic1.getAuthNum() + "人报名");
                    Glide.with(mContext).asBitmap().load(Utils.compressOSSImageUrl(topic1.getBackgroundUrl())).into(guess.ivImage1);
                    // Only charge topics with a non-empty money string show a price; public topics
                    // and any other type hide it.
                    if ("charge".equals(topic1.getType())) {
                        //收费
                        if (TextUtils.isEmpty(topic1.getMoney())) {
                            guess.tvFindMoney1.setVisibility(View.GONE);
                        } else {
                            // The stored amount is divided by 100 before display, so "1990" is
                            // shown as ¥19.9; a non-numeric string makes parseDouble throw
                            // NumberFormatException.
                            double money = Double.parseDouble(topic1.getMoney());
                            guess.tvFindMoney1.setVisibility(View.VISIBLE);
                            guess.tvFindMoney1.setText("\u00A5" + money / 100);
                        }
                    } else if ("public".equals(topic1.getType())) {
                        //公开
                        guess.tvFindMoney1.setVisibility(View.GONE);
                    } else {
                        guess.tvFindMoney1.setVisibility(View.GONE);
                    }

                }
                if (mPosition + 1 < mList.size()) {
                    PlayingTopicBrifModel topic2 = mList.get(mPosition + 1);
                    // Set back to VISIBLE because a holder bound earlier without a right-hand
                    // topic was made INVISIBLE in the else branch below.
                    guess.llItemRight.setVisibility(View.VISIBLE);
                    guess.llItemRight.setTag(R.id.tag_first, topic2);
                    guess.llItemRight.setOnClickListener(mClickListener);

                    guess.tvFindTopicName2.setText(topic2.getTopic());
                    guess.tvFindNum2.setText(topic2.getAuthNum() + "人报名");
                    Glide.with(mContext).asBitmap().load(Utils.compressOSSImageUrl(topic2.getBackgroundUrl())).into(guess.ivImage2);
                    if ("charge".equals(topic2.getType())) {
                        //收费
                        if (TextUtils.isEmpty(topic2.getMoney())) {
                            guess.tvFindMoney2.setVisibility(View.GONE);
                        } else {
                            double money = Double.parseDouble(topic2.getMoney());
                            guess.tvFindMoney2.setVisibility(View.VISIBLE);
                            guess.tvFindMoney2.setText("\u00A5" + money / 100);
                        }
                    } else if ("public".equals(topic2.getType())) {
                        //公开
                        guess.tvFindMoney2.setVisibility(View.GONE);
                    } else {
                        guess.tvFindMoney2.setVisibility(View.GONE);
                    }


                } else {
                    // INVISIBLE rather than GONE keeps the right cell's space in the row layout
                    // when there is only one topic.
                    guess.llItemRight.setVisibility(View.INVISIBLE);
                }
            }

        }


    @Override
    public int getItemCount() {
        int size = mList.size();
        if(size == 0){
            return 0;
        }else if(size %2 == 1){
            return size/2+4+1;
        }else {
            return size/2+4;
        }

    }


    /**
     * Holds a section with a type label, a more link and three topic slots, each with an image, a
     * name, a focus count and a focus area with its text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tvType;
        public TextView tvMore;
        public View rlTopic1;
        public CircleImageView ivTopicImage1;
        public TextView tvTopicName1;
        public TextView tvFocusNum1;
        public View rlFocus1;
        public TextView tvFocusText1;
        public View rlTopic2;
        public CircleImageView ivTopicImage2;
        public TextView tvTopicName2;
        public TextView tvFocusNum2;
        public View rlFocus2;
        public TextView tvFocusText2;
        public View rlTopic3;
        public CircleImageView ivTopicImage3;
        public TextView tvTopicName3;
        public TextView tvFocusNum3;
        public View rlFocus3;
        public TextView tvFocusText3;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvMore = (TextView) itemView.findViewById(R.id.tvMore);


            rlTopic1 = itemView.findViewById(R.id.rlTopic1);
            ivTopicImage1 = (CircleImageView) itemView.findViewById(R.id.ivTopicImage1);
            tvTopicName1 = (TextView) itemView.findViewById(R.id.tvTopicName1);
            tvFocusNum1 = (TextView) itemView.findViewById(R.id.tvFocusNum1);
            rlFocus1 = itemView.findViewById(R.id.rlFocus1);
            tvFocusText1 = (TextView) itemView.findViewById(R.id.tvFocusText1);

            rlTopic2 = itemView.findViewById(R.id.rlTopic2);
            ivTopicImage2 = (CircleImageView) itemView.findViewById(R.id.ivTopicImage2);
            tvTopicName2 = (TextView) itemView.findViewById(R.id.tvTopicName2);
            tvFocusNum2 = (TextView) itemView.findViewById(R.id.tvFocusNum2);

            rlFocus2 = itemView.findViewById(R.id.rlFocus2);
            tvFocusText2 = (TextView) itemView.findViewById(R.id.tvFocusText2);

            rlTopic3 = itemView.findViewById(R.id.rlTopic3);
            ivTopicImage3 = (CircleImageView) itemView.findViewById(R.id.ivTopicImage3);
            tvTopicName3 = (TextView) itemView.findViewById(R.id.tvTopicName3);
            tvFocusNum3 = (TextView) itemView.findViewById(R.id.tvFocusNum3);

            rlFocus3 = itemView.findViewById(R.id.rlFocus3);
            tvFocusText3 = (TextView) itemView.findViewById(R.id.tvFocusText3);

        }
    }

    /**
     * Views for one two-topic row: fields ending in 1 belong to the left cell and fields ending in
     * 2 to the right cell, whose container is looked up by R.id.llItemRigth.
     */
    public class GuessViewHolder extends RecyclerView.ViewHolder{

        View llItemLeft;
        ImageView ivImage1;
        TextView tvFindTopicName1;
        TextView tvFindNum1;
        TextView tvFindMoney1;
        View llItemRight;
        ImageView ivImage2;
        TextView tvFindTopicName2;
        TextView tvFindNum2;
        TextView tvFindMoney2;

        public GuessViewHolder(View itemView) {
            super(itemView);
            llItemLeft = itemView.findViewById(R.id.llItemLeft);
            llItemRight = itemView.findViewById(R.id.llItemRigth);
            ivImage1 = (ImageView) itemView.findViewById(R.id.ivImage1);
            ivImage2 = (ImageView) itemView.findViewById(R.id.ivImage2);
            tvFindTopicName1 = (TextView) itemView.findViewById(R.id.tvFindTopicName1);
            tvFindNum1 = (TextView) itemView.findViewById(R.id.tvFindNum1);
            tvFindMoney1 = (TextView) itemView.findViewById(R.id.tvFindMoney1);
            tvFindTopicName2 = (TextView) itemView.findViewById(R.id.tvFindTopicName2);
            tvFindNum2 = (TextView) itemView.findViewById(R.id.tvFindNum2);
            tvFindMoney2 = (TextView) itemView.findViewById(R.id.tvFindMoney2);


        }
    }
    /**
     * Callback interface registered through setOnControlListener; each method receives the
     * FindTopicModel and/or ClassifyModel involved, and onMore also receives a position.
     */
    public interface OnControlListener {
        void onIntoLive(FindTopicModel model);

        void onAttention(ClassifyModel classifyModel, FindTopicModel topicModel);

        void onMore(int position, ClassifyModel classifyModel);

    }
}
