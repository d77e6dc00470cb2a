/*
 * Binds a list of TopicModel entries into RecyclerView rows built from the item_topic layout. Each
 * row shows the topic's status badge, view and comment counts, title, start time, invited users'
 * images, the live's logo and name, and the viewer's role. onCreateViewHolder inflates the row and
 * ViewHolder caches its child views, while onBindViewHolder fills them from the model at the given
 * position and attaches listeners. A row click and a short tap on the image strip both open
 * StudioDetailActivity through startToDetailActivity when the topic's userAuth flag is "Y", and
 * otherwise show a no-authority toast. The list and activity given to the constructor are held as
 * references and read on every bind.
 */
package com.zenvalor.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.HorizontalListView2;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {

    /**
     * Backing data read on every bind and every count; it may be null, which getItemCount reports
     * as zero rows.
     */
    private List<TopicModel> imageList;
    /**
     * Used as the context for toasts and for the image-strip adapters, and as the activity that
     * starts the detail screen for a result.
     */
    private Activity mActivity;

    public TopicAdapter(Activity activity, List<TopicModel> list) {
        mActivity = activity;
        imageList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both "beginning" and "plan" get the living badge text with the blue background.
        // getStatus must not return null, or equals throws. A status that matches none of the
        // branches leaves the badge text and background as they were.
        if (imageList.get(position).getStatus().equals("beginning") || imageList.get(position).getStatus().equals("plan")) { //直播开始
            holder.status.setText(ResourceHelper.getString(R.string.live_detail_live_type_living_text));
            holder.status.setBackgroundResource(R.drawable.shape_give_blue);

        } else if (imageList.get(position).getStatus().equals("ended")) { //直播结束
            holder.status.setText("已结束");
            holder.status.setBackgroundResource(R.drawable.shape_give_gray);
        } else if (imageList.get(position).getStatus().equals("delete")) { //直播删除
            holder.status.setText("已删除");
            holder.status.setBackgroundResource(R.drawable.shape_give_gray);
        }

        //浏览数量
        holder.text_view.setText("" + imageList.get(position).getBrowseNum());
        //评论数量
        holder.text_comment.setText("" + imageList.get(position).getCommentNum());
        //课程名字
        holder.sm.setText("【本期话题】" + imageList.get(position).getTopic());

        // Drops the last three characters of the start time, so a value ending in "10:30:00" shows
        // as "10:30". A start time shorter than three characters makes substring throw.
        holder.time.setText(imageList.get(position).getStartTime().substring(0, imageList.get(position).getStartTime().length() - 3));

        List<PersonInviteModel> personInviteModels = imageList.get(position).getLiveTopicInviteViews();
        // Image URLs for the strip; it is filled only when the topic has invites.
        List<String> urls = new ArrayList<>();
        if (personInviteModels != null && personInviteModels.size() != 0) {
            holder.image_right.setVisibility(View.VISIBLE);
            holder.hlvCustomList.setVisibility(View.VISIBLE);
            int size = personInviteModels.size();
            // Takes at most eight URLs in list order. With 12 invites, indexes 0 to 7 are used and
            // the rest are ignored.
            for (int i = 0; i < size && urls.size() < 8; i++) {
                urls.add(personInviteModels.get(i).getUserBackgroundImgUrl());
            }
            // A new adapter is built on each bind, so a recycled row shows this topic's images
            // rather than those of an earlier one.
            TopicHeadAdapter headAdapter = new TopicHeadAdapter(mActivity, urls);
            holder.hlvCustomList.setAdapter(headAdapter);
        } else {
            // With no invites, both the arrow and the strip are hidden.
            holder.image_right.setVisibility(View.GONE);
            holder.hlvCustomList.setVisibility(View.GONE);
        }

        LiveModel liveModel = imageList.get(position).getEntityView();
        // The logo is shown only when it is non-blank. The name is set whenever the live model
        // exists, even if the name is empty.
        if (liveModel != null && !StringUtils.isBlank(liveModel.getLogo())) {
            holder.head.setImageURI(Utils.compressOSSImageUrl(liveModel.getLogo()));
        } else {
            // The Uri cast selects the Uri overload of setImageURI, and passing null clears any
            // image left by a previous bind.
            holder.head.setImageURI((Uri) null);
        }
        if (liveModel != null) {
            holder.name.setText(liveModel.getName());
        } else {
            holder.name.setText("");
        }
        //课程描述，判断主嘉宾
        if (!TextUtils.isEmpty(imageList.get(position).getRole())) {
            holder.rl_head.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            if (imageList.get(position).getRole().equals("compere")) {
                holder.ms.setText("作为主持人参与此课程");
            } else if (imageList.get(position).getRole().equals("guest")) {
                holder.ms.setText("作为嘉宾参与此课程");
            } else {
                holder.ms.setText("作为主持人参与此课程");
            }
        } else {
            // Without a role, the block and its divider are hidden and the text is cleared.
            holder.rl_head.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.ms.setText("");
        }

        // "Y".equals tolerates a null flag, which counts as not authorised. The value is captured
        // once here, so both listeners act on the flag as it was at bind time.
        final boolean userAuth = "Y".equals(imageList.get(position).isUserAuth());
        holder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAuth) {
                    startToDetailActivity(position);
                } else {
                    showToast(ResourceHelper.getString(R.string.no_authority_text));
                }
            }
        });

        // Lets a tap on the image strip act like the row click. The down point is kept in this
        // listener's own fields between the events of one gesture.
        holder.hlvCustomList.setOnTouchListener(new View.OnTouchListener() {
            int mTouchStartX = 0;
            int mTouchStartY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Records where the finger went down. Returning false leaves the event to the
                    // strip, so the strip can still scroll.
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = (int) motionEvent.getX();
                        mTouchStartY = (int) motionEvent.getY();
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Counts as a tap only if the finger moved less than 10 pixels on both
                        // axes from the down point. A 15-pixel sideways drag does nothing here,
                        // and the event still goes on to the strip.
                        if (Math.abs(motionEvent.getX() - mTouchStartX) < 10 && Math.abs(motionEvent.getY() - mTouchStartY) < 10) {
                            if (userAuth) {
                                startToDetailActivity(position);
                            } else {
                                showToast(ResourceHelper.getString(R.string.no_authority_text));
                            }
                        }
                        return false;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (imageList == null || imageList.size() == 0) {
            return 0;
        }

        return imageList.size();
    }


    /**
     * Holds the row's child views, looked up once when the holder is created so that each bind
     * reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView head;
        TextView name;
        TextView ms;
        TextView sm;
        TextView time;
        HorizontalListView2 hlvCustomList;
        RelativeLayout rl_all;
        RelativeLayout rl_head;
        View line1;
        TextView text_view;
        ImageView image_right;
        TextView text_comment;
        TextView status;

        public ViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            ms = (TextView) view.findViewById(R.id.ms);
            sm = (TextView) view.findViewById(R.id.sm);
            time = (TextView) view.findViewById(R.id.time);
            head = (SimpleDraweeView) view.findViewById(R.id.head);
            hlvCustomList = (HorizontalListView2) view.findViewById(R.id.hlvCustomList);
            rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
            rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
            line1 = view.findViewById(R.id.line1);
            text_view = (TextView) view.findViewById(R.id.text_view);
            image_right = (ImageView) view.findViewById(R.id.image_right);
            text_comment = (TextView) view.findViewById(R.id.text_comment);
            status = (TextView) view.findViewById(R.id.status);
        }

    }

    /**
     * Passes only the topic id, under the key "topicId", to the detail screen. Its result returns
     * to the activity's onActivityResult with request code 18.
     */
    private void startToDetailActivity(int position) {
        Bundle data = new Bundle();
        data.putString("topicId", imageList.get(position).getId());
        Intent intent = new Intent(mActivity, StudioDetailActivity.class);
        intent.putExtras(data);

        mActivity.startActivityForResult(intent, 18);
    }


    /**
     * Null or empty messages are ignored, so no blank toast is shown.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
