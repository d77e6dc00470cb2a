/*
 * Binds a list of LiveTopicViews into a RecyclerView. An entry whose id is "-1" becomes a plain
 * history header row, and every other entry becomes a topic card. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills a card from
 * its model: status badge, title, up to five invitee images, logo, role tag and last message.
 * Tapping a card, or tapping without dragging on its image grid, opens the topic detail screen
 * when the model's user-auth flag is "Y" and the introduction pager otherwise.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.adapter.TopicHeadAdapter;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.TopicEntityViewModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.TopicIntroducePagerActivity;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.RippleEffectHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. getItemCount treats null as empty, but getItemViewType and
     * onBindViewHolder index into it directly, so positions must match its current contents.
     */
    private List<LiveTopicViews> imageList;
    private Activity mActivity;

    public static final int VIEW_NORMAL        =  1;
    public static final int VIEW_HISTORY_TITLE =  2;
    /**
     * Sentinel id that marks an entry as the history header. It is compared with equals on the
     * constant, so a null id counts as a normal card.
     */
    public static final String HISTORY_TITLE_ID = "-1";

    public TopicAdapter(Activity activity, List<LiveTopicViews> imageList) {
        mActivity = activity;
        this.imageList = imageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than VIEW_NORMAL gets the header holder. The card view is passed
        // through RippleEffectHelper, and the view it returns becomes the holder's itemView, which
        // the click listener later attaches to.
        if (viewType == VIEW_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_topic, parent, false);
            holder = new ViewHolder(RippleEffectHelper.addRippleEffectInView(view));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_title_view, parent, false);
            holder = new HistoryTitleViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        LiveTopicViews liveTopicViews = imageList.get(position);

        String id = liveTopicViews.getId();

        if(HISTORY_TITLE_ID.equals(id)) {
            return VIEW_HISTORY_TITLE;
        }

        return VIEW_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header rows get no data, so only cards are bound. The cast below holds because
        // onCreateViewHolder builds a ViewHolder for every VIEW_NORMAL row.
        if (getItemViewType(position) != VIEW_HISTORY_TITLE) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            final LiveTopicViews topicModel = imageList.get(position);

            String status = topicModel.getStatus();

            // A planned topic shows "<dayTime>后" in orange on the blue badge when cdTime is above
            // zero and getDayTime returns text. When cdTime is zero or below, or the formatted
            // text is empty, it falls back to the same label and yellow style as the beginning
            // branch. Any other status hides the badge.
            if ("plan".equals(status)) {//计划中
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(ResourceHelper.getColor(R.color.color_f09534));
                holder.tvStatus.setBackgroundResource(R.drawable.bg_sign_topic_blue);
                long startTime = topicModel.getStartTime();
                long cdTime = TimeUtil.cdTime(String.valueOf(startTime));
                if (cdTime > 0) {
                    String dayTime = TimeUtil.getDayTime(cdTime);
                    if (TextUtils.isEmpty(dayTime)) {
                        holder.tvStatus.setText("进行中");
                        holder.tvStatus.setTextColor(ResourceHelper.getColor(R.color.white));
                        holder.tvStatus.setBackgroundResource(R.drawable.bg_sign_topic_yellow);
                    } else {
                        holder.tvStatus.setText(dayTime + "后");
                    }
                } else {
                    holder.tvStatus.setText("进行中");
                    holder.tvStatus.setTextColor(ResourceHelper.getColor(R.color.white));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_sign_topic_yellow);
                }
            } else if ("beginning".equals(status)) {//进行中
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("进行中");
                holder.tvStatus.setTextColor(ResourceHelper.getColor(R.color.white));
                holder.tvStatus.setBackgroundResource(R.drawable.bg_sign_topic_yellow);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }

            holder.tvTitle.setText(topicModel.getTopic());

            List<PersonInviteModel> personInviteModels = topicModel.getLiveTopicInviteViews();

            List<String> urls = new ArrayList<>();
            // A null or empty invitee list hides the grid with INVISIBLE, so the row keeps its
            // height.
            if (personInviteModels != null && personInviteModels.size() != 0) {
                holder.hlvCustomList.setVisibility(View.VISIBLE);
                // Collects distinct image URLs in list order and stops once five are held. For
                // URLs a, a, b, c, d, e, f the grid gets a, b, c, d, e.
                for (int i = 0; i < personInviteModels.size()
                        && urls.size() < 5; i++) {
                    //不存在则添加 个数大于4，截断
                    if (!urls.contains(personInviteModels.get(i).getUserBackgroundImgUrl()))
                        urls.add(personInviteModels.get(i).getUserBackgroundImgUrl());
                }
                // A new TopicHeadAdapter is built on every bind, so a recycled row gets this
                // topic's images.
                TopicHeadAdapter headAdapter = new TopicHeadAdapter(mActivity, urls);
                holder.hlvCustomList.setAdapter(headAdapter);
            } else {
                holder.hlvCustomList.setVisibility(View.INVISIBLE);
            }
            // The logo is set only when the entity view exists and its logo is non-empty. The URL
            // goes through Utils.compressOSSImageUrl first.
            TopicEntityViewModel entityView = topicModel.getEntityView();
            if (entityView != null) {
                String topicLogo = entityView.getLogo();
                if (!TextUtils.isEmpty(topicLogo)) {
                    holder.head.setImageURI(Utils.compressOSSImageUrl(topicLogo));
                }
            }

            // getRoleEntity() must return non-null here, or binding throws.
            String topicRole = topicModel.getRoleEntity().getTopicRole();

            // The tag is shown for the three listed roles. The title check below runs afterwards
            // and hides it whenever the title is empty. A non-empty title on any other role sets
            // the text but leaves the tag hidden.
            if ("topicCreater".equals(topicRole) || "compere".equals(topicRole) || "guest".equals(topicRole)) {
                holder.tvRole.setVisibility(View.VISIBLE);
            } else {
                holder.tvRole.setVisibility(View.GONE);
            }

            String title = topicModel.getTitle();

            if (!TextUtils.isEmpty(title)) {
                holder.tvRole.setText(title);
            } else {
                holder.tvRole.setVisibility(View.GONE);
            }

            String lastType = topicModel.getLastSpeakType();

            // Audio, image and text types all show the last-speak text the same way. Any other
            // type, or an empty one, makes the line INVISIBLE.
            if (!TextUtils.isEmpty(lastType)) {
                if (lastType.equals(TopicModel.lastSpeakType_audio)) {
                    holder.tvMessage.setVisibility(View.VISIBLE);
                    holder.tvMessage.setText(topicModel.getLastSpeak());
                } else if (lastType.equals(TopicModel.lastSpeakType_image)) {
                    holder.tvMessage.setVisibility(View.VISIBLE);
                    holder.tvMessage.setText(topicModel.getLastSpeak());
                } else if (lastType.equals(TopicModel.lastSpeakType_text)) {
                    holder.tvMessage.setVisibility(View.VISIBLE);
                    holder.tvMessage.setText(topicModel.getLastSpeak());
                } else {
                    holder.tvMessage.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tvMessage.setVisibility(View.INVISIBLE);
            }

            // The auth flag and the model are captured at bind time, and the click handler reads
            // those values. The detail route instead looks the id up again in imageList by the
            // bound position.
            final String userAuth = topicModel.isUserAuth();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("Y".equals(userAuth)) {
                        startToDetailActivity(position);
                    } else {
                        // Any flag other than "Y", null included, opens the introduction pager
                        // with the topic id in the "topic_id" extra.
                        Intent intent = new Intent(mActivity, TopicIntroducePagerActivity.class);
                        intent.putExtra("topic_id", topicModel.getId());
                        mActivity.startActivity(intent);
                    }
                }
            });
            // Start coordinates from ACTION_DOWN are kept in this listener instance. A fresh
            // listener is attached on each bind.
            holder.hlvCustomList.setOnTouchListener(new View.OnTouchListener() {
                int mTouchStartX = 0;
                int mTouchStartY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mTouchStartX = (int) event.getX();
                            mTouchStartY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Counts as a tap only when both moves are under 10 in either
                            // direction. A tap goes through the row click, with its access check.
                            if (Math.abs(event.getX() - mTouchStartX) < 10.0F
                                    && Math.abs(event.getY() - mTouchStartY) < 10.0F) {
                                holder.itemView.performClick();
                            }
                            break;
                    }

                    //滑动的时候(点击无作用)
                    return false;
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an id follows the slot rather than the topic.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int size = (imageList == null || imageList.size() == 0) ? 0 : imageList.size();
        return size;
    }

    /**
     * Opens the detail screen for whatever topic now sits at this position in imageList.
     */
    private void startToDetailActivity(int position) {
        NewTopicDetailActivity.startThisActivity(mActivity, imageList.get(position).getId());
    }

    /**
     * Holds a card's views, each looked up once by id inside itemView, which is the ripple-wrapped
     * view from onCreateViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public GridView hlvCustomList;
        public TextView tvTitle;
        public TextView tvMessage;
        public TextView tvStatus;
        public SimpleDraweeView head;
        public TextView tvRole;

        public ViewHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            hlvCustomList = (GridView) itemView.findViewById(R.id.hlvCustomList);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvRole = (TextView) itemView.findViewById(R.id.tvRole);
        }
    }

    /**
     * Header holder with no fields. Its layout is static, and onBindViewHolder leaves it
     * untouched.
     */
    static class HistoryTitleViewHolder extends RecyclerView.ViewHolder {

        public HistoryTitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
