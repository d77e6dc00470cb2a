/*
 * Lists label categories, each showing its name in the category color, its logo and a layout of
 * child labels. Saving gathers the ids of every child whose isSelect is "Y" across all categories
 * and requires at least two. It then submits them through HomepagePresenter. On success it may
 * open GussLoveActivity, depending on the isGotoGuss extra, and then finishes. Both the load and
 * the save subscriptions are added to mCompositeSubscription.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.LineBreakLabelChangeColor;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.ViewHolder;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageLabelActivity extends QLActivity {

    @BindView(R.id.toolsbar)
    Toolbar toolsbar;

    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * The same list instance is the ArrayAdapter's data, so it is only ever changed in place.
     */
    private List<LabelModel> mList = new ArrayList<>();
    private HomepagePresenter mPresenter = new HomepagePresenter();

    private ManageLabelAdapter mAdapter;


    @BehaviorTrace("mine_interest")
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // Reads the activity title into the custom toolbar view before setTitle("") clears the
        // action bar's own title.
        toolbar_title.setText(getTitle());
        mAdapter = new ManageLabelAdapter();
        listView.setAdapter(mAdapter);
        setSupportActionBar(toolsbar);
        setTitle("");
        // Runs after the adapter is attached, so the success callback's notifyDataSetChanged
        // reaches the list view.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_label;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_submit:

                // Walks every category and collects the ids of children marked "Y", skipping
                // categories whose child list is null. Example: one child selected under one
                // category and none elsewhere gives a single id.
                List<String> ids = new ArrayList<>();

                for (LabelModel labelModel : mList) {
                    if (labelModel.getChildrens() == null) {
                        continue;
                    }
                    for (LabelModel children : labelModel.getChildrens()) {
                        if ("Y".equals(children.getIsSelect())) {
                            ids.add(children.getId());
                        }
                    }
                }
                // With fewer than two ids, a toast is shown and the tap is consumed without
                // sending a request.
                if (ids.size() < 2) {
                    ToastUtil.shortShow("请选择至少两个");
                    return true;
                }


                Subscription saveSubscription = mPresenter.saveLabels(ids, doOnSubscribe, doOnTerminate)
                        .subscribe(new ResultSubscriber<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement response) {
                                ToastUtil.shortShow("选择成功");
                                // Opens GussLoveActivity only when the extra exists and is true.
                                // Starting the screen through the one-argument startThisActivity
                                // skips it.
                                if (getIntent().hasExtra("isGotoGuss") && getIntent().getBooleanExtra("isGotoGuss", false))
                                    GussLoveActivity.startThis(mContext);
                                finish();
                            }
                        });
                mCompositeSubscription.add(saveSubscription);

                break;
        }
        // The submit case also falls through to here, so the caller gets super's result after the
        // request starts.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses menu_ok, relabels its submit item and forces it visible.
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        MenuItem menuItem = menu.findItem(R.id.action_submit);
        menuItem.setTitle("保存");
        menuItem.setVisible(true);
        return true;
    }

    /**
     * Loads the categories and replaces mList's contents with the response. Clearing and refilling
     * the same list keeps the adapter's reference valid.
     */
    private void getData() {
        Subscription subscription = mPresenter.getManagerLabels(doOnSubscribe, doOnTerminate)
                .subscribe(new ResultSubscriber<List<LabelModel>>() {
                    @Override
                    public void onSuccess(List<LabelModel> list) {
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
        mCompositeSubscription.add(subscription);
    }


    /**
     * Starts the screen without the isGotoGuss extra, so a successful save only finishes it.
     */
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, ManageLabelActivity.class));
    }

    /**
     * Passing true makes a successful save also open GussLoveActivity.
     */
    public static void startThisActivity(Context context, boolean isGotoGuss) {
        Intent intent = new Intent(context, ManageLabelActivity.class);
        intent.putExtra("isGotoGuss", isGotoGuss);
        context.startActivity(intent);
    }


    /**
     * ArrayAdapter over the shared mList; getCount reads that list directly, so its size always
     * matches.
     */
    private class ManageLabelAdapter extends ArrayAdapter<LabelModel> {

        ManageLabelAdapter() {
            super(ManageLabelActivity.this, 0, mList);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        @NonNull
        public View getView(int position, View view, @NonNull ViewGroup parent) {
            final LabelModel item = mList.get(position);
            // ViewHolder.get reuses the recycled view when one is given, and inflates
            // item_manage_label otherwise.
            final ViewHolder holder = ViewHolder.get(ManageLabelActivity.this, view, parent, R.layout.item_manage_label, position);
            TextView tv_label_1 = holder.getView(R.id.tv_label_1);
            // One color from the category is applied to both its name and its child labels.
            int colorInt = item.getColorInt();
            tv_label_1.setTextColor(colorInt);
            tv_label_1.setText(item.getName());

            LineBreakLabelChangeColor layout_label_2 = holder.getView(R.id.layout_label_2);
            layout_label_2.setLables(item.getChildrens(), colorInt);

            ImageView iv_image = holder.getView(R.id.iv_image);
            // The placeholder shows while the logo loads.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_live_default);
            Glide.with(ManageLabelActivity.this)
                    .load(item.getLogo())
                    .apply(options)
                    .into(iv_image);
            return holder.getConvertView();
        }
    }
}
