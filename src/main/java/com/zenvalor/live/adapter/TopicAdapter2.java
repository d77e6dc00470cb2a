/*
 * Binds a list of live rooms in three row layouts chosen by each LiveModel's type: the user's own
 * room, a section title, and rooms the user manages. getView either inflates a new row and tags it
 * with a holder, or reuses the tagged holder of a recycled row, then binds that row by type.
 * Binding the own-room row writes its name, introduction and logo into SharedPreferences, and its
 * click handlers read liveId and that name back from there. All image loads share one listener
 * that fades an image URL in only the first time it completes.
 */
package com.zenvalor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.LiveYanZhengAct;
import com.zenvalor.live.activity.WebActivitySimpleBrowser;
import com.zenvalor.live.activity.live.livedetail.LiveDetailActivity;
import com.zenvalor.live.activity.manager.ManagerAct;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.utils.ImageLoadOptions;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 话题适配器
 */
public class TopicAdapter2 extends BaseAdapter {
    /**
     * The activity serves as context for inflation and preferences, and it starts every screen
     * opened from a row, including the ones that return a result.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<LiveModel> list = new ArrayList<LiveModel>();

    /**
     * Keeps the caller's list itself, replacing the field's initial ArrayList. Changes the caller
     * makes show up after notifyDataSetChanged.
     */
    public TopicAdapter2(Activity activity, List<LiveModel> lives) {
        this.mActivity = activity;
        this.list = lives;
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item if the list is reordered.
        return position;
    }

    /**
     * The type comes straight from the model. It must be 0, 1 or 2 to match getViewTypeCount and
     * the VALUE_ constants, because the ListView recycles rows per type and getView casts each
     * row's tag by this value.
     */
    @Override
    public int getItemViewType(int position) {
        LiveModel msg = list.get(position);
        int type = msg.getType();
        return type;
    }

    /**
     * 列表项类型：我的直播间、标题、我管理的直播间
     */
    public static final int VALUE_MY_LIVE = 0x00;
    public static final int VALUE_TITLE = 0x01;
    public static final int VALUE_MY_MANAGER_LIVE = 0x02;

    /**
     * Three, one for each VALUE_ constant.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LiveModel model = list.get(position);
        ViewHolder holder = null;
        ViewHolderTitle titleHolder = null;
        ViewHolderMyLive myLiveHolder = null;
        int type = getItemViewType(position);
        // A new row inflates the layout for its type, looks up its views once, and stores them as
        // the row's tag.
        if (convertView == null) {
            switch (type) {
                case VALUE_MY_LIVE:
                    myLiveHolder = new ViewHolderMyLive();
                    convertView = mInflater
                            .inflate(R.layout.fragment_my_live, null);
                    myLiveHolder.ll_cj = (LinearLayout)convertView.findViewById(R.id.ll_cj);
                    myLiveHolder.include_my_live = convertView.findViewById(R.id.include_my_live);
                    myLiveHolder.ll_my_live = (LinearLayout)convertView.findViewById(R.id.ll_my_live);
                    myLiveHolder.head = (CircleImageView) convertView
                            .findViewById(R.id.head);
                    myLiveHolder.name = (TextView) convertView
                            .findViewById(R.id.name);
                    myLiveHolder.ms = (TextView) convertView.findViewById(R.id.ms);
                    myLiveHolder.ll_live_get = (LinearLayout)convertView.findViewById(R.id.ll_live_get);
                    myLiveHolder.ll_live_set = (LinearLayout)convertView.findViewById(R.id.ll_live_set);
                    myLiveHolder.rl_my_living =(RelativeLayout)convertView.findViewById(R.id.rl_my_living);

                    convertView.setTag(myLiveHolder);
                    break;
                case VALUE_TITLE:
                    titleHolder = new ViewHolderTitle();
                    convertView = mInflater
                            .inflate(R.layout.fragment_live_title, null);
                    titleHolder.my_manager_live_text = (TextView) convertView
                            .findViewById(R.id.my_manager_live_text);
                    convertView.setTag(titleHolder);
                    break;
                case VALUE_MY_MANAGER_LIVE:
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(
                            R.layout.adapter_live, null);
                    holder.name = (TextView) convertView
                            .findViewById(R.id.name);
                    holder.ms = (TextView) convertView.findViewById(R.id.ms);
                    holder.line1 = convertView.findViewById(R.id.line1);
                    holder.head = (CircleImageView) convertView
                            .findViewById(R.id.head);
                    holder.text_set = (TextView)convertView.findViewById(R.id.text_set);
                    holder.rl_all = (RelativeLayout)convertView.findViewById(R.id.rl_all);
                    holder.ll_empty = (LinearLayout)convertView.findViewById(R.id.ll_empty);


                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case VALUE_MY_LIVE:
                    myLiveHolder = (ViewHolderMyLive) convertView.getTag();
                    break;
                case VALUE_TITLE:
                    titleHolder = (ViewHolderTitle) convertView.getTag();
                    break;
                case VALUE_MY_MANAGER_LIVE:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case VALUE_MY_LIVE:
                // Any exception during binding is printed, and the row is returned as far as it
                // got bound.
                try {
                    // The ll_cj click is wired whether or not the user has a room, and it opens
                    // LiveYanZhengAct with index 1.
                    myLiveHolder.ll_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("index",1);
                            Utils.startActivity(mActivity, LiveYanZhengAct.class,bundle);
                        }
                    });
                    // An empty name means no own room to show, so the room block is hidden and
                    // ll_my_live is shown instead.
                    if (TextUtils.isEmpty(list.get(position).getName())){
                        myLiveHolder.include_my_live.setVisibility(View.GONE);
                        myLiveHolder.ll_my_live.setVisibility(View.VISIBLE);
                    }
                    else{
                        // These values are saved for later reads elsewhere. Because of +"", a null
                        // logo is stored as the text "null", which the check below also rejects.
                        SharedPreferenceUtil.getInstance(mActivity).setString("my_live_name", list.get(position).getName());
                        SharedPreferenceUtil.getInstance(mActivity).setString("my_live_introduce", list.get(position).getIntroduce());
                        SharedPreferenceUtil.getInstance(mActivity).setString("my_live_headUrl", list.get(position).getLogo()+"");
                        myLiveHolder.include_my_live.setVisibility(View.VISIBLE);
                        myLiveHolder.ll_my_live.setVisibility(View.GONE);
                        // The remote image is loaded only for a non-empty logo that is not "null"
                        // and contains "http". For example, a logo of "null" or "/a.png" falls
                        // back to icon_head.
                        if (!TextUtils.isEmpty(list.get(position).getLogo()) && !list.get(position).getLogo().equals("null") && list.get(position).getLogo().contains("http")) {
                            ImageLoader.getInstance().displayImage(list.get(position).getLogo(), myLiveHolder.head, ImageLoadOptions.getOptions(),
                                    animateFirstListener);
                        } else {
                            myLiveHolder.head.setImageResource(R.drawable.icon_head);
                        }

                        myLiveHolder.name.setText(list.get(position).getName() + "");
                        myLiveHolder.ms.setText(list.get(position)
                                .getIntroduce());
                        // The room id comes from the "liveId" preference, not from the model. The
                        // name comes from the preference written just above.
                        myLiveHolder.rl_my_living.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("liveId", SharedPreferenceUtil.getInstance(mActivity).getString("liveId",""));
                                bundle.putString("liveName",SharedPreferenceUtil.getInstance(mActivity).getString("my_live_name",""));
                                Utils.startActivity(mActivity, LiveDetailActivity.class, bundle);
                            }
                        });
                        myLiveHolder.ll_live_get.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title","直播间收益");
                                bundle.putString("liveId",SharedPreferenceUtil.getInstance(mActivity).getString("liveId",""));
                                Utils.startActivity(mActivity, WebActivitySimpleBrowser.class,bundle);
                            }
                        });
                        myLiveHolder.ll_live_set.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mActivity, ManagerAct.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("liveId",SharedPreferenceUtil.getInstance(mActivity).getString("liveId",""));
                                intent.putExtras(bundle);
                                // Request code 25 is used here, while managed-room rows use 20, so
                                // the activity's onActivityResult can tell which kind of row
                                // opened ManagerAct.
                                mActivity.startActivityForResult(intent, 25);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
            // Title rows bind nothing, so the title layout shows its own content.
            case VALUE_TITLE:
                break;
            case VALUE_MY_MANAGER_LIVE:
                try {
                    // An empty name shows the ll_empty placeholder in place of the room content.
                    if (TextUtils.isEmpty(list.get(position).getName())){
                        holder.rl_all.setVisibility(View.GONE);
                        holder.ll_empty.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.rl_all.setVisibility(View.VISIBLE);
                        holder.ll_empty.setVisibility(View.GONE);
                        holder.name.setText(list.get(position).getName());
                        holder.ms.setText(list.get(position).getIntroduce());
                        // With an empty logo, the head view falls back to the default head icon.
                        if (!TextUtils.isEmpty(list.get(position).getLogo())) {
                            ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.head, ImageLoadOptions.getOptions(),
                                    animateFirstListener);
                        } else {
                            // Cancelling the pending load on this recycled view keeps an image
                            // requested for an earlier item from later replacing the default icon.
                            ImageLoader.getInstance().cancelDisplayTask(holder.head);
                            holder.head.setImageResource(R.drawable.icon_head);
                        }
                        // hide the divider below the last item
                        if (position == list.size() - 1) {
                            holder.line1.setVisibility(View.GONE);
                        } else {
                            holder.line1.setVisibility(View.VISIBLE);
                        }
                        // The listeners capture the final position and read the list when tapped,
                        // so the list must still hold an item at that index at click time.
                        holder.text_set.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // This opens ManagerAct for this managed room's own id, with
                                // request code 20.
                                bundle.putString("liveId", list.get(position).getId());
                                Utils.startActivityForResult(mActivity, ManagerAct.class, bundle, 20);
                            }
                        });

                        holder.rl_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("liveId", list.get(position).getId());
                                bundle.putString("liveName",list.get(position).getName());
                                Utils.startActivity(mActivity, LiveDetailActivity.class, bundle);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * Holds the views of a managed-room row, cached in the row's tag so reuse skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView name, ms,text_set;
        CircleImageView head;
        View line1;
        RelativeLayout rl_all;
        LinearLayout ll_empty;
    }

    class ViewHolderTitle {
        private TextView my_manager_live_text;
    }

    /**
     * Holds the views of the own-room row, covering both the room block and the block shown when
     * there is no room.
     */
    class ViewHolderMyLive{
        TextView name, ms;
        CircleImageView head;
        View include_my_live;
        LinearLayout ll_live_get;
        LinearLayout ll_live_set,ll_my_live,ll_cj;
        RelativeLayout rl_my_living;
    }

    /**
     * Each adapter has its own listener instance, but the record of already shown URLs is static
     * and shared.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * This static list is shared by every adapter instance and is wrapped as synchronized.
         * Entries are only added, so it grows with each distinct URL shown.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view as the loader set it, with no animation.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first completed load of URL X fades in over 500 ms and records
                // X, while later rows showing X appear without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
