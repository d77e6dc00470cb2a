/*
 * Shows two-level category labels loaded by HomepagePresenter.getLiveSortLabels: each row is a
 * parent label whose children are laid out by LineBreakLabelRect, which reports child clicks and
 * the preselected view back through ILiveSort. The chosen child is tracked in selectLabel and
 * selectView and marked through its isSelect flag of "Y", "N" or null. The submit menu item scans
 * the children for "Y" and returns that label under SELECT_LABEL, or shows a toast when none is
 * chosen. A SELECT_LABEL extra in the launching intent preselects the child with the same id once
 * the data arrives.
 */
package com.zenvalor.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.ILiveSort;
import com.zenvalor.live.component.LineBreakLabelRect;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.ui.adapter.ViewHolder;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveSortActivity extends QLActivity implements ILiveSort {

    public static final String SELECT_LABEL = "select_label";
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Starts as the label from the intent and is replaced by the matching loaded child, so later
     * flag changes apply to the objects shown in the list.
     */
    LabelModel selectLabel = null;

    @BindView(R.id.toolsbar)
    Toolbar toolsbar;

    private List<LabelModel> mList = new ArrayList<>();
    private ManageLabelAdapter mAdapter;
    private HomepagePresenter mPresenter = new HomepagePresenter();
    private TextView selectView;

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(SELECT_LABEL)) {
            selectLabel = getIntent().getExtras().getParcelable(SELECT_LABEL);
        }

        // The toolbar's own text view shows the activity title, and setTitle("") after
        // setSupportActionBar keeps the action bar from showing it a second time.
        toolbar_title.setText(getTitle());
        mAdapter = new ManageLabelAdapter();
        listView.setAdapter(mAdapter);
        setSupportActionBar(toolsbar);
        setTitle("");
        getData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_submit:
                // The last child flagged "Y" wins; if none is flagged, selectLabel keeps its
                // earlier value, such as the intent label when no loaded child matched its id.
                for (LabelModel labelModel:mList){
                    if (labelModel.getChildrens() != null){
                        for (LabelModel labelModel1:labelModel.getChildrens()){
                            if ("Y".equals(labelModel1.getIsSelect())){
                                selectLabel = labelModel1;
                            }
                        }
                    }
                }
                if (selectLabel == null){

                    ToastUtil.shortShow("请选择直播间分类");
                    // Returning true here keeps the activity open so the user can still pick a
                    // category.
                    return true;
                }
                setResult(RESULT_OK, new Intent().putExtra(SELECT_LABEL, selectLabel));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok,menu);
        menu.findItem(R.id.action_submit).setVisible(true);
        return true;
    }

    private void getData() {
        Subscription rxSubscription = mPresenter.getLiveSortLabels(doOnSubscribe,doOnTerminate)
                .subscribe(new ResultSubscriber<List<LabelModel>>()
                {
                    @Override
                    public void onSuccess(List<LabelModel> data)
                    {
                        // Replaces the list and sets isSelect to "Y" only on the child whose id
                        // equals selectLabel's and to null on all others, e.g. an incoming id of 5
                        // selects child 5 and makes it selectLabel.
                        mList.clear();
                        mList.addAll(data);
                        for (LabelModel labelModel:data){
                            List<LabelModel> childrens = labelModel.getChildrens();
                            if (childrens != null) {
                                for (LabelModel labelModel1:childrens) {
                                    if (selectLabel != null && selectLabel.getId().equals(labelModel1.getId())) {
                                        labelModel1.setIsSelect("Y");
                                        selectLabel = labelModel1;
                                    } else {
                                        labelModel1.setIsSelect(null);
                                    }
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
        // Adding to the inherited mCompositeSubscription ties this request to that subscription
        // group.
        mCompositeSubscription.add(rxSubscription);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_label;
    }

    /**
     * Starts with startActivity, so the caller receives no SELECT_LABEL result this way.
     */
    public static void startThisActivity(FragmentActivity activity) {
        Intent intent = new Intent(activity, LiveSortActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Clicking the selected view again flips its label between "Y" and "N", and turning it off
     * clears both selectLabel and selectView; clicking another view resets the old label to "N"
     * and the old view's state and color, then takes the new label from the view's tag, which must
     * be a LabelModel.
     */
    @Override
    public void OnClick(View v) {
        if (selectView == v) {
            if ("Y".equals(selectLabel.getIsSelect())) {
                selectLabel.setIsSelect("N");
                selectLabel = null;
                selectView = null;
            } else {
                selectLabel.setIsSelect("Y");
            }
        } else {

            if (selectLabel != null) {
                selectLabel.setIsSelect("N");
            }

            if (selectView != null) {
                selectView.setSelected(false);
                selectView.setTextColor(getResources().getColor(R.color.color_4d4d4d));
            }

            selectLabel = (LabelModel) v.getTag();
            selectView = (TextView) v;
        }
    }

    /**
     * Lets the label layout register the view of the preselected child, so a later click on
     * another view can reset it.
     */
    @Override
    public void setSelectView(View v) {
        selectView = (TextView) v;
    }

    /**
     * Shares mList with the activity, so notifyDataSetChanged after onSuccess refills the rows.
     */
    private class ManageLabelAdapter extends ArrayAdapter<LabelModel> {


        ManageLabelAdapter() {
            super(LiveSortActivity.this, 0, mList);
        }

        @Override
        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            final LabelModel m = mList.get(position);
            ViewHolder holder = ViewHolder.get(LiveSortActivity.this, convertView, parent, R.layout.item_live_sort, position);
            TextView label1 = (TextView) holder.getView(R.id.tv_label_1);
            m.getColorInt();

            label1.setText(m.getName());
            LineBreakLabelRect label2 = (LineBreakLabelRect) holder.getView(R.id.layout_label_2);
            // Passes this activity as the ILiveSort callback for the child labels in this row.
            label2.setLables(m.getChildrens(), LiveSortActivity.this);
            return holder.getConvertView();

        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }
}
