/*
 * Picks one of three layouts from each LiveModel's type and binds it: the title row is left as
 * inflated, while own-room and managed-room rows switch between a filled and an empty form and
 * wire their clicks. Own and managed rows share one bind path, choosing view ids by the mine flag.
 * Every click target reuses one bundle holding the room's id and name.
 */
package com.zenvalor.live.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.LiveYanZhengAct;
import com.zenvalor.live.activity.WebActivitySimpleBrowser;
import com.zenvalor.live.activity.live.livedetail.LiveDetailActivity;
import com.zenvalor.live.activity.manager.ManagerAct;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.utils.ImageLoadOptions;

import java.util.List;

/**
 * The live-room tab's list (fragment.LiveFragment), as TopicAdapter2 shows it in a ListView: type
 * 1 is the user's own room (or, with no id, the prompt to create one), type 2 the "我管理的直播间"
 * title, type 3 a room the user manages (or, with no name, the "none yet" row).
 */
public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.Holder> {
    /**
     * Any type other than these two, such as 3, gets adapter_live and the managed-room ids.
     */
    private static final int TYPE_MY_LIVE = 1;
    private static final int TYPE_TITLE = 2;

    private final Activity mActivity;
    private final List<LiveModel> mList;

    public LiveAdapter(Activity activity, List<LiveModel> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's own type, so it must be 1, 2 or a managed-room value.
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, since size() is called on it directly.
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MY_LIVE ? R.layout.fragment_my_live
                : viewType == TYPE_TITLE ? R.layout.fragment_live_title : R.layout.adapter_live;
        return new Holder(LayoutInflater.from(mActivity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LiveModel model = mList.get(position);
        View v = holder.itemView;
        // The title layout carries fixed text, so there is nothing to bind.
        if (model.getType() == TYPE_TITLE) {
            return;
        }
        boolean mine = model.getType() == TYPE_MY_LIVE;
        // Emptiness is judged differently: an own room by its id, a managed room by its name. An
        // own-room model with id "" hides include_my_live and shows ll_my_live.
        boolean empty = mine ? TextUtils.isEmpty(model.getId()) : TextUtils.isEmpty(model.getName());
        // Both visibilities are set on every bind because holders are recycled: a row once empty
        // may later show a room.
        v.findViewById(mine ? R.id.include_my_live : R.id.rl_all).setVisibility(empty ? View.GONE : View.VISIBLE);
        v.findViewById(mine ? R.id.ll_my_live : R.id.ll_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            if (mine) {
                // The create prompt opens LiveYanZhengAct with index 1.
                v.findViewById(R.id.ll_cj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 1);
                        Utils.startActivity(mActivity, LiveYanZhengAct.class, bundle);
                    }
                });
            }
            // Empty rows stop here, so their name, logo and click targets are not touched.
            return;
        }
        ((TextView) v.findViewById(R.id.name)).setText(model.getName());
        ((TextView) v.findViewById(R.id.ms)).setText(model.getIntroduce());
        // With no logo the image view is left as it is.
        if (!TextUtils.isEmpty(model.getLogo())) {
            ImageLoader.getInstance().displayImage(model.getLogo(), (ImageView) v.findViewById(R.id.head),
                    ImageLoadOptions.getOptions());
        }
        // Final so the click listeners below can capture it; the same bundle serves both the
        // detail and settings clicks.
        final Bundle room = new Bundle();
        room.putString("liveId", model.getId());
        room.putString("liveName", model.getName());
        v.findViewById(mine ? R.id.rl_my_living : R.id.rl_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startActivity(mActivity, LiveDetailActivity.class, room);
            }
        });
        // Request code 20 is the code the host activity's result arrives under.
        v.findViewById(mine ? R.id.ll_live_set : R.id.text_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startActivityForResult(mActivity, ManagerAct.class, room, 20);
            }
        });
        if (mine) {
            v.findViewById(R.id.ll_live_get).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the room bundle before adding the title, so the shared bundle used by
                    // the other clicks gains no title. WebActivitySimpleBrowser then sees "直播间收益",
                    // which is not "直播间背景", and loads UriConfig.live_reward followed by this
                    // room's id.
                    Bundle bundle = new Bundle(room);
                    bundle.putString("title", "直播间收益");
                    Utils.startActivity(mActivity, WebActivitySimpleBrowser.class, bundle);
                }
            });
        }
    }

    /**
     * Keeps only itemView; child views are looked up again on each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
