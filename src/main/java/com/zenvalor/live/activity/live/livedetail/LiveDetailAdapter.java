/*
 * Binds a mixed list to a RecyclerView: each LiveDetailItemInfo carries a view-type number and a
 * payload object, getItemViewType reads that number, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the payload to the model that type implies. The four row
 * kinds are a header for a LiveEntityInfo, topic rows, section headers and channel rows. Clicks
 * either start activities from mContext directly or are handed to the two listener interfaces that
 * the host registers through the setters. Binding the header stores its role in mRole, and topic
 * and channel rows read that field to decide whether to show management controls, so those
 * controls stay hidden until a header has been bound.
 */
package com.zenvalor.live.activity.live.livedetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailItemInfo;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailItemTopInfo;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailTopicItemInfo;
import com.zenvalor.live.activity.live.livedetail.model.LiveEntityInfo;
import com.zenvalor.live.activity.manager.ManagerActivity;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.activity.topic.TopicIntroducePagerActivity;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.QrCodeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Log tag, used only by the error log in timeHandle.
     */
    private final String TAG = "LiveDetailAdapter";
    private Context mContext;
    /**
     * Set only while binding the header row and read by later topic and channel bindings. It stays
     * null until a header is bound, and a blank or null role hides every management control.
     */
    private String mRole;
    /**
     * Holds the caller's list by reference once the constructor runs, so the initial empty
     * ArrayList is replaced. Changes the caller makes to that list must be followed by a notify
     * call on this adapter.
     */
    private List<LiveDetailItemInfo> mLiveDetailItemInfoList = new ArrayList<>();
    /**
     * Optional: the adapter checks it for null before each call, so an unset listener makes the
     * new-topic and operation buttons do nothing.
     */
    private OnOperationClickListener mListener;
    /**
     * Called directly, without a null check, by the V and T marks, the "more" link and channel
     * rows. setChannelItemCallback has to be called before any of those views can be clicked.
     */
    private ChannelItemCallback mChannelItemCallback;

    /**
     * Needs a Context that can start activities and show toasts, because click handlers use it for
     * startActivity and Toast.
     */
    public LiveDetailAdapter(Context context, List<LiveDetailItemInfo> liveDetailItemInfoList) {
        mContext = context;
        mLiveDetailItemInfoList = liveDetailItemInfoList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces any earlier listener. Rows that are already bound look the field up when clicked,
     * so they use the new listener.
     */
    public void setOnOperationClickListener(OnOperationClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type decides the layout. Any value that is none of the three named constants
        // falls through to the channel row layout, which matches the final else in
        // onBindViewHolder.
        return viewType == LiveDetailConstant.LIVE_DETAIL_TYPE_TOP ? new TopViewHolder(mLayoutInflater.inflate(R.layout.live_detail_item_top, parent, false))
                : viewType == LiveDetailConstant.LIVE_DETAIL_TYPE_TOPIC_LIST ? new ItemListViewHolder(mLayoutInflater.inflate(R.layout.live_detail_list_item, parent, false))
                : viewType == LiveDetailConstant.LIVE_DETAIL_TYPE_ITEM_TOP ? new ItemTopViewHolder(mLayoutInflater.inflate(R.layout.live_room_item_top_main, parent, false))
                : new ChannelViewHolder(mLayoutInflater.inflate(R.layout.channel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // The payload comes from the same position as the view type, so the casts below are safe
        // only if each item's getType() agrees with the class of its getObject().
        final LiveDetailItemInfo liveDetailItemInfo = mLiveDetailItemInfoList.get(position);
        if (itemType == LiveDetailConstant.LIVE_DETAIL_TYPE_TOP) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            // A header item must carry a LiveEntityInfo, or this cast throws ClassCastException.
            final LiveEntityInfo liveEntityInfo = (LiveEntityInfo) liveDetailItemInfo.getObject();
            String headerBgUrl = liveEntityInfo.getHeaderBgUrl();
            if (!StringUtils.isBlank(headerBgUrl)) {
                // Remote images pass through Utils.compressOSSImageUrl before Fresco loads them.
                // Blank URLs skip the network and use a bundled placeholder.
                topViewHolder.bgView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(headerBgUrl)));
            } else {
                Uri uri = Uri.parse("res:///2130837947");
                topViewHolder.bgView.setImageURI(uri);
            }

            String iconUrl = liveEntityInfo.getLogo();
            if (!StringUtils.isBlank(iconUrl)) {
                topViewHolder.iconView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(iconUrl)));
            }

            String title = liveEntityInfo.getName();
            if (!StringUtils.isBlank(title)) {
                topViewHolder.titleView.setText(title);
            }

            String introduce = liveEntityInfo.getIntroduce();
            if (!StringUtils.isBlank(introduce)) {
                topViewHolder.introduceView.setText(introduce);
            }

            String followNum = liveEntityInfo.getFansNum();
            if (!StringUtils.isBlank(followNum)) {
                String followNumString = mContext.getResources().getString(R.string.live_detail_follow_num_text);
                // The fan count is inserted as a string into a localized template taken from
                // resources. For example, a fansNum of "120" becomes the only argument of that
                // template. A blank count leaves the view's text unchanged.
                String followNumResult = String.format(followNumString, followNum);
                topViewHolder.followNumView.setText(followNumResult);
            }

            // Drawable alpha runs from 0 to 255, so 90 gives the button background about 35
            // percent opacity. The same value is used for the manage button, the pay badge and the
            // status label.
            topViewHolder.qrCodeView.getBackground().setAlpha(90);
            topViewHolder.qrCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QR code is read when clicked, not when bound, so the click uses whatever
                    // value the entity holds at that moment. A blank value shows a toast and opens
                    // no dialog.
                    String qrCode = liveEntityInfo.getQrCode();
                    if (!StringUtils.isBlank(qrCode)) {
                        new QrCodeDialog(mContext).showQrDialog(qrCode, "");
                    } else {
                        Toast.makeText(mContext, ResourceHelper.getString(R.string.live_detail_live_qrcode_none_text), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Setting the shared role here is what later topic and channel rows depend on.
            // Rebinding a header with a different role changes the gating for rows bound after it.
            mRole = liveEntityInfo.getRole();
            if (!StringUtils.isBlank(mRole)) {
                // Only the creator and manager roles get the manage, new-topic and new-channel
                // controls. Any other nonblank role is treated the same as no role.
                if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                    topViewHolder.liveSetView.setVisibility(View.VISIBLE);
                    topViewHolder.newTopicView.setVisibility(View.VISIBLE);
                    topViewHolder.newChannelView.setVisibility(View.VISIBLE);
                    topViewHolder.liveSetView.getBackground().setAlpha(90);
                    topViewHolder.liveSetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the management screen and passes the entity id in a Bundle
                            // under the key "liveId".
                            Intent intent = new Intent(mContext, ManagerActivity.class);
                            Bundle data = new Bundle();
                            data.putString("liveId", liveEntityInfo.getId());
                            intent.putExtras(data);
                            mContext.startActivity(intent);
                        }
                    });

                    topViewHolder.newTopicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                // Creating a topic is left to the host, which receives the whole
                                // entity rather than just its id.
                                mListener.onIntoCreateLiveClick(liveEntityInfo);
                            }
                        }
                    });

                    topViewHolder.newChannelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the entity id plus two empty strings to NewChannelActivity's
                            // static starter.
                            NewChannelActivity.startThisActivity(LiveDetailAdapter.this.mContext, liveEntityInfo.getId(), "", "");
                        }
                    });
                } else {
                    // The manage button becomes INVISIBLE and keeps its layout space, while the
                    // two create buttons become GONE and give their space up.
                    topViewHolder.liveSetView.setVisibility(View.INVISIBLE);
                    topViewHolder.newTopicView.setVisibility(View.GONE);
                    topViewHolder.newChannelView.setVisibility(View.GONE);
                }
            } else {
                topViewHolder.liveSetView.setVisibility(View.INVISIBLE);
                topViewHolder.newTopicView.setVisibility(View.GONE);
                topViewHolder.newChannelView.setVisibility(View.GONE);
            }

            String isLiveV = liveEntityInfo.getIsLiveV();
            if (!StringUtils.isBlank(isLiveV)) {
                // Only the exact value "Y" shows the mark. "N", lowercase "y" or a blank value all
                // hide it.
                if ("Y".equals(isLiveV)) {
                    topViewHolder.markView.setVisibility(View.VISIBLE);
                    topViewHolder.markView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host receives the entity so it can act on the V mark. This runs
                            // only while the mark is visible.
                            mChannelItemCallback.onVmarkClick(liveEntityInfo);
                        }
                    });
                } else {
                    topViewHolder.markView.setVisibility(View.GONE);
                }
            } else {
                topViewHolder.markView.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(liveEntityInfo.getIsLiveT())) {
                // Works like the V mark above, but for the teacher mark, and reports clicks
                // through onTmarkClick.
                if (("Y").equals(liveEntityInfo.getIsLiveT())) {
                    topViewHolder.teacherMarkView.setVisibility(View.VISIBLE);
                    topViewHolder.teacherMarkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mChannelItemCallback.onTmarkClick(liveEntityInfo);
                        }
                    });
                } else {
                    topViewHolder.teacherMarkView.setVisibility(View.GONE);
                }
            } else {
                topViewHolder.teacherMarkView.setVisibility(View.GONE);
            }
        } else if (LiveDetailConstant.LIVE_DETAIL_TYPE_TOPIC_LIST == itemType) {
            final ItemListViewHolder itemListViewHolder = (ItemListViewHolder) holder;
            // A topic-list item must carry a LiveDetailTopicItemInfo, or this cast throws
            // ClassCastException.
            final LiveDetailTopicItemInfo liveDetailTopicItemInfo = (LiveDetailTopicItemInfo) liveDetailItemInfo.getObject();
            // The row's view is tagged with its topic, so code holding only the View can get the
            // model back through getTag().
            itemListViewHolder.itemView.setTag(liveDetailTopicItemInfo);
            String type = liveDetailTopicItemInfo.getType();
            itemListViewHolder.payTypeAreaView.getBackground().setAlpha(90);
            if (!StringUtils.isBlank(type)) {
                // "public" topics show no badge. "encrypt" and "charge" each show the badge area
                // with their own icon.
                if ("public".equals(type)) {
                    itemListViewHolder.payTypeAreaView.setVisibility(View.GONE);
                } else if ("encrypt".equals(type)) {
                    itemListViewHolder.payTypeAreaView.setVisibility(View.VISIBLE);
                    itemListViewHolder.payTypeView.setImageResource(R.drawable.live_detail_list_private_icon);
                } else if ("charge".equals(type)) {
                    itemListViewHolder.payTypeAreaView.setVisibility(View.VISIBLE);
                    itemListViewHolder.payTypeView.setImageResource(R.drawable.live_detail_list_pay_icon);
                }
            } else {
                itemListViewHolder.payTypeAreaView.setVisibility(View.GONE);
            }

            String bgUrl = liveDetailTopicItemInfo.getBackgroundUrl();
            if (!StringUtils.isBlank(bgUrl)) {
                itemListViewHolder.topicBgView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(bgUrl)));
            } else {
                Uri uri = Uri.parse("res:///" + R.mipmap.topic_list_default_icon);
                itemListViewHolder.topicBgView.setImageURI(uri);
            }

            String topicName = liveDetailTopicItemInfo.getTopicName();
            if (!StringUtils.isBlank(topicName)) {
                itemListViewHolder.titleView.setText(topicName);
            } else {
                // The title is cleared rather than left alone, so a recycled holder never shows
                // the previous topic's name.
                itemListViewHolder.titleView.setText("");
            }

            String startTime = liveDetailTopicItemInfo.getStartTime();
            if (!StringUtils.isBlank(startTime)) {
                String startTimeString = mContext.getResources().getString(R.string.live_detail_time_text);
                // The start time is placed as-is into the localized time template. Neither the
                // template nor the time string is parsed here.
                String startTimeResult = String.format(startTimeString, startTime);
                itemListViewHolder.timeView.setText(startTimeResult);
            }

            String browseNum = liveDetailTopicItemInfo.getBrowseNum();
            if (!StringUtils.isBlank(browseNum)) {
                String browseNumString = mContext.getResources().getString(R.string.live_detail_join_text);
                String browseNumResult = String.format(browseNumString, browseNum);
                itemListViewHolder.joinNumView.setText(browseNumResult);
            }

            String status = liveDetailTopicItemInfo.getStatus();
            itemListViewHolder.liveTypeView.getBackground().setAlpha(90);
            // The label is hidden before the status is checked, so a recycled holder that showed a
            // label for an earlier topic starts out clean.
            itemListViewHolder.liveTypeView.setVisibility(View.GONE);
            if (!StringUtils.isBlank(status)) {
                // "beginning" and "plan" each show a label and "ended" hides it. Unknown or blank
                // statuses hide the label too.
                if ("beginning".equals(status)) {
                    itemListViewHolder.liveTypeView.setVisibility(View.VISIBLE);
                    itemListViewHolder.liveTypeView.setText(ResourceHelper.getString(R.string.live_detail_live_type_living_text));
                } else if ("ended".equals(status)) {
                    itemListViewHolder.liveTypeView.setVisibility(View.GONE);
                } else if ("plan".equals(status)) {
                    itemListViewHolder.liveTypeView.setVisibility(View.VISIBLE);
                    itemListViewHolder.liveTypeView.setText(ResourceHelper.getString(R.string.live_detail_live_type_play_text));
                }
            }
            itemListViewHolder.introduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The description button opens TopicIntroducePagerActivity and passes the
                    // topic id as an Intent extra named "topic_id".
                    Intent intent = new Intent(mContext, TopicIntroducePagerActivity.class);
                    intent.putExtra("topic_id", liveDetailTopicItemInfo.getTopicId());
                    mContext.startActivity(intent);
                }
            });

            itemListViewHolder.gridItemAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that FastClickUtils reports as too fast are dropped, so a double tap
                    // cannot start the detail screen twice.
                    if (!FastClickUtils.isFastClick()) {
                        // Opening the topic depends on the per-topic isUserAuth flag. Without it
                        // the user only sees a no-authority toast.
                        boolean userAuth = liveDetailTopicItemInfo.isUserAuth();
                        if (userAuth) {
                            turnToStudioDetail(liveDetailTopicItemInfo);
                        } else {
                            showToast(ResourceHelper.getString(R.string.no_authority_text));
                        }
                    }
                }
            });

            if (!StringUtils.isBlank(mRole)) {
                if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                    itemListViewHolder.lineView.setVisibility(View.VISIBLE);
                    itemListViewHolder.operationView.setVisibility(View.VISIBLE);
                    itemListViewHolder.operationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                // The listener receives the tapped view and the wrapper item, not
                                // the unwrapped topic, so it can find the row in the adapter's
                                // list.
                                mListener.onClick(view, liveDetailItemInfo);
                            }
                        }
                    });
                } else {
                    itemListViewHolder.lineView.setVisibility(View.GONE);
                    itemListViewHolder.operationView.setVisibility(View.GONE);
                }
            } else {
                itemListViewHolder.lineView.setVisibility(View.GONE);
                itemListViewHolder.operationView.setVisibility(View.GONE);
            }
        } else if (LiveDetailConstant.LIVE_DETAIL_TYPE_ITEM_TOP == itemType) {
            ItemTopViewHolder viewHolder = (ItemTopViewHolder) holder;
            // A section-header item must carry a LiveDetailItemTopInfo, whose int type chooses
            // between the channel heading and the live heading.
            LiveDetailItemTopInfo itemTopInfo = (LiveDetailItemTopInfo) liveDetailItemInfo.getObject();
            int type = itemTopInfo.getType();
            if (LiveDetailConstant.LIVE_DETAIL_CLASSIFY_TYPE_CHANNEL == type) {
                viewHolder.classifyNameView.setText(ResourceHelper.getString(R.string.channel_text));
                // "More" appears only when there are more than three channels. For example, a size
                // of 4 shows it and a size of 3 hides it.
                if (itemTopInfo.getChannelSize() > 3) {
                    viewHolder.moreView.setVisibility(View.VISIBLE);
                    viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping "more" asks the host to show the full channel list. No data
                            // is passed.
                            mChannelItemCallback.onChannelListClick();
                        }
                    });
                } else {
                    viewHolder.moreView.setVisibility(View.GONE);
                }
            } else {
                // Every type other than the channel type gets the live heading and never shows
                // "more".
                viewHolder.classifyNameView.setText(ResourceHelper.getString(R.string.live_text));
                viewHolder.moreView.setVisibility(View.GONE);
            }
        } else {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            // Any item type that is not one of the three above is treated as a channel row, so its
            // payload must be a ChannelListBean.
            final ChannelListBean channelListBean = (ChannelListBean) liveDetailItemInfo.getObject();
            String logoUrl = channelListBean.getHeadImage();
            if (!StringUtils.isBlank(logoUrl)) {
                viewHolder.channelLogoView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(logoUrl)));
            }
            String title = channelListBean.getName();
            if (!StringUtils.isBlank(title)) {
                viewHolder.channelTitleView.setText(title);
            } else {
                // The title is cleared when blank so a recycled row does not keep an old name.
                viewHolder.channelTitleView.setText("");
            }

            String markType = channelListBean.getHasLatest();
            if (!StringUtils.isBlank(markType)) {
                // "New" shows only for "Y". A blank value hides the badge as well.
                if ("Y".equals(markType)) {
                    viewHolder.channelMarkTypeView.setVisibility(View.VISIBLE);
                    viewHolder.channelMarkTypeView.setText(ResourceHelper.getString(R.string.channel_new_text));
                } else {
                    viewHolder.channelMarkTypeView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.channelMarkTypeView.setVisibility(View.GONE);
            }
            String latestTopicName = channelListBean.getLatestTopicName();
            if (!StringUtils.isBlank(latestTopicName)) {
                viewHolder.channelIntroduceView.setText(latestTopicName);
            } else {
                // When the channel has no latest topic, a no-courses message replaces the
                // introduce text.
                viewHolder.channelIntroduceView.setText(ResourceHelper.getString(R.string.channel_no_courses_text));
            }

            String time = channelListBean.getCreateTimeView();
            // Set without a blank check. A null value gives an empty TextView, which also clears
            // text left by a recycled holder.
            viewHolder.channelTimeView.setText(time);

            if (!StringUtils.isBlank(mRole)) {
                if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                    // Only creators and managers see the delete icon. The host receives just the
                    // channel id and handles the deletion.
                    viewHolder.channelDeleteView.setVisibility(View.VISIBLE);
                    viewHolder.channelDeleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mChannelItemCallback.onChannelDeleteClick(channelListBean.getId());
                        }
                    });
                } else {
                    viewHolder.channelDeleteView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.channelDeleteView.setVisibility(View.GONE);
            }

            viewHolder.channelItemAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row sends the channel id to the host rather than
                    // starting a screen from here.
                    mChannelItemCallback.onChannelItemClick(channelListBean.getId());
                }
            });
        }
    }

    /**
     * Starts StudioDetailActivity with the topic id in a Bundle under the key "topicId". This key
     * differs from the "topic_id" extra used for the description screen, so each one must match
     * what its own target reads.
     */
    private void turnToStudioDetail(LiveDetailTopicItemInfo liveDetailTopicItemInfo) {
        Bundle data = new Bundle();
        data.putString("topicId", liveDetailTopicItemInfo.getTopicId());
        Intent intent = new Intent(mContext, StudioDetailActivity.class);
        intent.putExtras(data);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count follows whatever the caller's list holds at
        // that moment.
        return mLiveDetailItemInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        LiveDetailItemInfo liveDetailItemInfo = mLiveDetailItemInfoList.get(position);
        return liveDetailItemInfo.getType();
    }

    /**
     * The host implements this to handle the topic-row operation button and the header's new-topic
     * button. Both are called only if a listener has been set.
     */
    public interface OnOperationClickListener {
        void onClick(View view, LiveDetailItemInfo liveDetailItemInfo);

        void onIntoCreateLiveClick(LiveEntityInfo liveEntityInfo);
    }

    /**
     * Caches the header layout's child views once, when the holder is created, so binding does not
     * repeat findViewById.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView titleView;
        TextView introduceView;
        TextView followNumView;
        TextView qrCodeView;
        TextView liveSetView;
        LinearLayout newTopicView;
        SimpleDraweeView bgView;
        LinearLayout topAreaView;
        LinearLayout newChannelView;
        ImageView markView;
        ImageView teacherMarkView;

        public TopViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            introduceView = (TextView) itemView.findViewById(R.id.tv_introduce);
            followNumView = (TextView) itemView.findViewById(R.id.tv_follow_num);
            qrCodeView = (TextView) itemView.findViewById(R.id.tv_qrcode);
            liveSetView = (TextView) itemView.findViewById(R.id.tv_live_set);
            newTopicView = (LinearLayout) itemView.findViewById(R.id.tv_new_live_topic_area);
            bgView = (SimpleDraweeView) itemView.findViewById(R.id.sv_top_bg);
            topAreaView = (LinearLayout) itemView.findViewById(R.id.ll_top_area);
            newChannelView = (LinearLayout) itemView.findViewById(R.id.tv_new_live_channel_area);
            markView = (ImageView) itemView.findViewById(R.id.iv_v_mark);
            teacherMarkView = (ImageView) itemView.findViewById(R.id.iv_teacher_mark);
        }
    }

    /**
     * Caches the topic tile's child views, including the optional operation button and the divider
     * shown with it.
     */
    public class ItemListViewHolder extends RecyclerView.ViewHolder {
        ImageView payTypeView;
        TextView liveTypeView;
        SimpleDraweeView topicBgView;
        TextView joinNumView;
        TextView titleView;
        TextView timeView;
        TextView operationView;
        TextView introduceView;
        LinearLayout payTypeAreaView;
        RelativeLayout gridItemAllView;
        View lineView;

        public ItemListViewHolder(View itemView) {
            super(itemView);
            payTypeView = (ImageView) itemView.findViewById(R.id.iv_pay_type);
            liveTypeView = (TextView) itemView.findViewById(R.id.tv_live_type);
            topicBgView = (SimpleDraweeView) itemView.findViewById(R.id.sv_topic_bg);
            joinNumView = (TextView) itemView.findViewById(R.id.tv_join_num);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            operationView = (TextView) itemView.findViewById(R.id.tv_operation);
            introduceView = (TextView) itemView.findViewById(R.id.tv_introduce);
            payTypeAreaView = (LinearLayout) itemView.findViewById(R.id.ll_pay_type);
            gridItemAllView = (RelativeLayout) itemView.findViewById(R.id.ll_live_detail_grid_item_all);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Holds the section heading text and the "more" link.
     */
    public class ItemTopViewHolder extends RecyclerView.ViewHolder {
        TextView classifyNameView;
        TextView moreView;

        public ItemTopViewHolder(View itemView) {
            super(itemView);
            classifyNameView = (TextView) itemView.findViewById(R.id.tv_name);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Caches the channel row's child views, including the delete icon that is shown only to
     * creators and managers.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView channelLogoView;
        TextView channelTitleView;
        TextView channelMarkTypeView;
        TextView channelIntroduceView;
        TextView channelTimeView;
        ImageView channelDeleteView;
        LinearLayout channelItemAllView;


        public ChannelViewHolder(View itemView) {
            super(itemView);
            channelLogoView = (SimpleDraweeView) itemView.findViewById(R.id.sv_channel_logo);
            channelTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            channelMarkTypeView = (TextView) itemView.findViewById(R.id.tv_mark_type);
            channelIntroduceView = (TextView) itemView.findViewById(R.id.tv_introduce);
            channelTimeView = (TextView) itemView.findViewById(R.id.tv_time);
            channelDeleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            channelItemAllView = (LinearLayout) itemView.findViewById(R.id.ll_channel_item_all);
        }
    }

    /**
     * Must be called before any channel row, section "more" link or header mark can be clicked,
     * because those handlers call the callback without a null check.
     */
    public void setChannelItemCallback(ChannelItemCallback mChannelItemCallback) {
        this.mChannelItemCallback = mChannelItemCallback;
    }

    /**
     * Carries channel-row, section and mark clicks back to the host. Channel events pass only the
     * channel id, and mark events pass the whole header entity.
     */
    public interface ChannelItemCallback {
        void onChannelDeleteClick(String id);

        void onChannelItemClick(String id);

        void onChannelListClick();

        void onVmarkClick(LiveEntityInfo liveEntityInfo);

        void onTmarkClick(LiveEntityInfo liveEntityInfo);
    }

    /**
     * Treats its input as epoch milliseconds written as a decimal string. A blank input returns an
     * empty string right away.
     */
    private String timeHandle(String time) {
        String tag = "";
        if (StringUtils.isBlank(time)) return tag;
        // Formatting both instants to whole seconds and parsing them back drops the milliseconds,
        // so the difference below is a whole number of seconds.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sd.format(new Date());
        String paramTime = sd.format(new Date(Long.parseLong(time)));
        long result;
        try {
            // The difference is converted to minutes by dividing by 60,000 ms. For example, a time
            // 90 minutes old gives 90. Parse errors inside the try are logged, and the method then
            // returns the empty tag.
            result = (sd.parse(currentTime).getTime() - sd.parse(paramTime).getTime()) / (1000 * 60);
            if (result <= 60) {
                result = (sd.parse(currentTime).getTime() - sd.parse(paramTime).getTime()) / (1000 * 60 * 60);
                tag = (int) result + "小时以前";
            } else if (result > 60 && result <= (24 * 60)) {
                result = (sd.parse(currentTime).getTime() - sd.parse(paramTime).getTime()) / (1000 * 60 * 60 * 24);
                tag = (int) result + "天以前";
            } else {
                tag = (int) result + "分钟以前";
            }
        } catch (Exception e) {
            Log.e(TAG, "时间转换出错");
        }
        return tag;
    }

    /**
     * Null or empty messages are ignored, so callers can pass a resource lookup result without
     * checking it first.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
