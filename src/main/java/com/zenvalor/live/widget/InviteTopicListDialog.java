/*
 * Bottom-anchored dialog that lists a channel's topics fetched through ChannelHomeApisImpl and
 * lets the user open a share dialog for a checked topic. getInstance stores the channel id in the
 * arguments, and onViewCreated reads it back before sizing the window and wiring the list, the
 * close icon and the invite button. initData appends results to the shared list field that the
 * adapter displays, and its answer may arrive before or after the view exists. The adapter's
 * selection listener switches the invite button to its active look, and a tap on the button
 * searches that same list for a checked topic. Requests are tracked in one CompositeSubscription,
 * which onDestroy unsubscribes.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.dialog.FreeShareDialog;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.apiserviceimpl.ChannelHomeApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.InviteTopicListAdapter;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InviteTopicListDialog extends DialogFragment {

    private QLActivity activity;
    private SuperRecyclerView mRecyclerView;
    private InviteTopicListAdapter adapter;
    private String channelId;
    /**
     * The same instance is handed to the adapter in onViewCreated, so initData appends to it
     * instead of replacing it and the adapter sees the new rows.
     */
    private List<TopicModel> list = new ArrayList<>();
    public CompositeSubscription mCompositeSubscription;
    private TextView tv_invite;
    /**
     * This is set on the first selection and never reset in this class, so the button's active
     * look persists for the dialog's lifetime.
     */
    private boolean isSelete = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a QLActivity, and any other context throws ClassCastException here.
        activity = (QLActivity) context;
    }

    public static InviteTopicListDialog getInstance(String channelId) {
        InviteTopicListDialog inviteTopicListDialog = new InviteTopicListDialog();
        Bundle bundle = new Bundle();
        // Fragment arguments survive recreation of the fragment, and onViewCreated reads the id
        // back under this same key.
        bundle.putString("channelId",channelId);
        inviteTopicListDialog.setArguments(bundle);
        return inviteTopicListDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeSubscription = new CompositeSubscription();
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_topic_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelId = getArguments().getString("channelId");
        // getDialog() is non-null by the time the view exists, so the window can be sized here.
        initWindow();
        mRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        tv_invite = (TextView) view.findViewById(R.id.tv_invite);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setRefreshEnable(false);
        // The adapter shares the list field, which lets a notifyDataSetChanged call alone refresh
        // it after initData appends.
        adapter = new InviteTopicListAdapter(activity, list);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemSeleteListener(new InviteTopicListAdapter.OnItemSeleteListener() {
            @Override
            public void selete() {

                // Only the first selection restyles the button, and later selections pass through
                // without effect.
                if (!isSelete) {
                    isSelete = true;
                    tv_invite.setBackgroundResource(R.drawable.bg_consult_commit);
                    tv_invite.setTextColor(Color.WHITE);
                }

            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first checked topic in list order is shared, after which the loop
                // returns. If nothing is checked, the tap does nothing, even though the button
                // stays clickable while it looks inactive.
                for (TopicModel topicModel:list) {
                    if (topicModel.isCheck()){
                        FreeShareDialog.Builder(topicModel.getId()).show(activity.getSupportFragmentManager(),"InviteTopicListDialog");

                        return;
                    }
                }
            }
        });

        // isSelete is false on a fresh instance, so the button starts with the grey uncommit
        // background and #999999 text until a topic is selected.
        tv_invite.setBackgroundResource(isSelete ? R.drawable.bg_consult_commit : R.drawable.bg_consult_uncommit);
        tv_invite.setTextColor(isSelete ? Color.WHITE : Color.parseColor("#999999"));

        adapter.notifyDataSetChanged();
    }

    public void initData(String channelId) {
        addSubscribe(new ChannelHomeApisImpl()
                .getInviteTopicList(channelId)
                .subscribe(new ResultSubscriber<TopicListModel>() {
                    @Override
                    public void onSuccess(TopicListModel topicListModel) {
                        if (mRecyclerView == null) {
                            // answered before the dialog's view exists: onViewCreated shows the list
                            list.addAll(topicListModel.getTopics());
                            return;
                        }
                        mRecyclerView.hideProgress();
                        List<TopicModel> listTemp = topicListModel.getTopics();
                        list.addAll(listTemp);

                        // A full page suggests more may follow, so exactly INVITE_PAGE_SIZE items
                        // enables loading more. Any shorter page, including an empty one, marks
                        // the end.
                        if (listTemp.size() == ChannelHomeApisImpl.INVITE_PAGE_SIZE) {
                            mRecyclerView.setHasMore(true);
                        } else {
                            mRecyclerView.setHasMore(false);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure can also arrive before the view exists, so progress is hidden
                        // only when the list view is present.
                        if (mRecyclerView != null) {
                            mRecyclerView.hideProgress();
                        }
                        ToastUtil.show(e.getMessage());
                    }
                }));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped when a fragment with this tag is already added, so repeated calls
        // don't stack two copies.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            super.show(manager, tag);
        }
    }

    private void initWindow() {
        Window _window = getDialog().getWindow();
        WindowManager.LayoutParams _params = _window.getAttributes();
        getDialog().setCanceledOnTouchOutside(true);
        _params.gravity = Gravity.BOTTOM;
        _params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is 450 dp converted to pixels, and the window is anchored to the bottom edge
        // at full width.
        _params.height = ScreenUtils.dp2px(getActivity(), 450.0F);
        _window.setAttributes(_params);
    }

    protected void addSubscribe(Subscription subscription) {
        // Subscriptions passed after onDestroy, when the composite is already unsubscribed, are
        // not added to it.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending requests means their callbacks no longer touch the list or views
        // of a destroyed dialog.
        mCompositeSubscription.unsubscribe();
    }
}
