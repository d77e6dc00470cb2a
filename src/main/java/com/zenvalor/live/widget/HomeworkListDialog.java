/*
 * Builds the homework sheet entirely in code and then fetches the list for the topic id passed
 * through getInstance's arguments. onCreateView lays out a title bar with a close button, a
 * divider, a RecyclerView and a hidden empty-state text, and it ends by calling load. load refills
 * the shared mList when the request succeeds and toggles the empty text. The inner adapter reads
 * its rows from mList, so any change to that list must be followed by notifyDataSetChanged.
 * Tapping a row opens that item's homework URL in WebViewBrowser.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.model.HomeworkListBean;
import com.zenvalor.live.net.apiserviceimpl.CampApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the homework of a topic (v1/homework/getHomeWorkList); a row opens the
 * homework page in the web view.
 */
public class HomeworkListDialog extends SimpleDialogFragment {

    /**
     * Bundle key under which getInstance stores the topic id and load reads it back, so the value
     * survives the fragment being recreated from its arguments.
     */
    private static final String KEY_TOPIC_ID = "topicId";

    /**
     * Backing list of the adapter; it is cleared and refilled on each successful load. It is final
     * so the adapter and the callback always see the same instance.
     */
    private final List<HomeworkListBean.HomeworkChildBean> mList = new ArrayList<>();
    /**
     * Assigned in onCreateView before load runs, so the success callback can notify it.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Made visible when the fetched list is empty or the request fails, and hidden otherwise.
     */
    private TextView mEmptyView;

    public HomeworkListDialog() {
        super(true);
    }

    /**
     * Use this factory rather than the constructor so the topic id arrives through setArguments. A
     * null topicId is stored as it is, and load passes null on to the request.
     */
    public static HomeworkListDialog getInstance(String topicId) {
        HomeworkListDialog dialog = new HomeworkListDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TOPIC_ID, topicId);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = DialogViews.card(context, 0);

        FrameLayout bar = new FrameLayout(context);
        TextView title = DialogViews.text(context, 16, DialogViews.COLOR_TITLE);
        title.setText("课后作业");
        bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = DialogViews.text(context, 18, DialogViews.COLOR_HINT);
        close.setText("✕");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // One 48dp value sets both the bar height and the square size of the close button, so the
        // button's tap target spans the full height of the bar.
        int barHeight = DialogViews.dp(context, 48);
        bar.addView(close, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        root.addView(DialogViews.line(context, false));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HomeworkAdapter();
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEmptyView = DialogViews.text(context, 14, DialogViews.COLOR_HINT);
        mEmptyView.setText("暂无作业");
        // Stays hidden until load reports an outcome, so the empty message does not flash before
        // the data arrives.
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogViews.dp(context, 120)));
        // Runs from onCreateView, so the list is fetched again each time the view is rebuilt.
        // mAdapter and mEmptyView must already exist at this point because both callbacks use
        // them.
        load();
        return root;
    }

    private void load() {
        // Falls back to null when the dialog was built without arguments, for example through the
        // public no-argument constructor instead of getInstance.
        String topicId = getArguments() == null ? null : getArguments().getString(KEY_TOPIC_ID);
        keepSubscription(new CampApisImpl().getHomeWorkList(topicId).subscribe(new ResultSubscriber<HomeworkListBean>() {
            @Override
            public void onSuccess(HomeworkListBean bean) {
                // Clearing first makes a reload replace the rows rather than append to them. A
                // null bean or a null list leaves mList empty, which shows the empty text.
                mList.clear();
                if (bean != null && bean.getHomeworkList() != null) {
                    mList.addAll(bean.getHomeworkList());
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // The failure's message is shown as a toast and the empty text is made visible.
                // mList is not cleared here, so rows from an earlier success stay listed.
                ToastUtil.shortShow(e.getMessage());
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Rows are built in code as a horizontal LinearLayout whose child 0 is the title and child 1
     * is the finish state. onBindViewHolder relies on that order.
     */
    private class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Converts 15dp to pixels for the current screen density, for example 30px at density
            // 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, parent.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title = new TextView(parent.getContext());
            title.setTextColor(0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Width 0 with weight 1 lets the title take all the space the state label leaves,
            // which pushes the label to the right edge.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView state = new TextView(parent.getContext());
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(state);
            // Uses an anonymous subclass because RecyclerView.ViewHolder is abstract; when
            // binding, the views are found again by child index.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HomeworkListBean.HomeworkChildBean item = mList.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(item.getTitle());
            TextView state = (TextView) row.getChildAt(1);
            // Only the exact string "Y" counts as finished. A null or any other value shows the
            // unfinished label in red.
            boolean finished = "Y".equals(item.getIsFinish());
            state.setText(finished ? "已完成" : "未完成");
            state.setTextColor(finished ? 0xFF999999 : 0xFFF73657);
            // The listener is replaced on every bind, so a recycled row opens the URL of the item
            // that is bound to it now.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewBrowser.startWebView(v.getContext(), item.getHomeworkInfoUrl());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
