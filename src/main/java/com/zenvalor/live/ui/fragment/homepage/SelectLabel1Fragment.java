/*
 * Shows the first level of labels in a grid, lets the user toggle any number of them, and hands
 * the chosen ids to the host SelectLabelActivity. initEventAndData wires the grid and the tip,
 * restores the previous choice from shared preferences and requests the labels; the request
 * callback fills mDataList and re-selects the stored ids. Both lists are static, so every instance
 * of the fragment shares them. The tip is enabled only while at least one label is selected.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.SelectLabelActivity;
import com.zenvalor.live.ui.adapter.ViewHolder;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 选择标签（一级标签）
 */
public class SelectLabel1Fragment extends NewBaseFragment {

    @BindView(R.id.gridview)
    GridView mGridview;
    @BindView(R.id.tip)
    TextView mTip;

    private SelectLabelAdapter adapter;

    /**
     * Stays null until the first label request succeeds.
     */
    private static List<LabelModel> mDataList;
    private static List<LabelModel> mSelectedList = new ArrayList<>();

    private String[] initSelect;//初始化已选的标签

    private HomepagePresenter mPresenter = new HomepagePresenter();

    public static SelectLabel1Fragment newInstance() {
        return new SelectLabel1Fragment();
    }

    /**
     * Empties the shared selection, redraws every cell without its cover, and greys out and
     * disables the tip. Call it only after initEventAndData has set adapter.
     */
    public void clearSelect(){
        mSelectedList.clear();
        adapter.notifyDataSetChanged();
        mTip.setTextColor(getResources().getColor(R.color.color_c4c8cc));
        mTip.setClickable(false);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View rootView) {
        adapter = new SelectLabelAdapter();
        mGridview.setAdapter(adapter);
        // The static selection may still hold labels from an earlier instance, so it is emptied
        // before the stored ids are applied again.
        mSelectedList.clear();

        String s = SharedPreferenceUtil.getInstance(getContext()).getString("SelectLabel_Label1", null);
        if (!TextUtils.isEmpty(s)) {
            // The stored value has the form the tip handler writes, for example "12, 34", so the
            // split gives "12" and " 34", and the id comparison trims the space.
            initSelect = s.split(",");
        }

        mTip.setOnClickListener(new View.OnClickListener() {
            // ClickAspect is woven in here by the AspectJ compiler
            @Override
            public void onClick(View view) {
                SelectLabelActivity activity = (SelectLabelActivity) SelectLabel1Fragment.this.activity;

                List<String> labels = new ArrayList<>();
                for (LabelModel labelModel : mSelectedList) {
                    labels.add(labelModel.getId());
                }

                // List.toString gives "[12, 34]", and dropping the brackets stores "12, 34".
                String labelsStr = labels.toString().replace("[", "").replace("]", "");
                SharedPreferenceUtil.getInstance(getContext()).setString("SelectLabel_Label1", labelsStr);

                // The cast assumes the host is a SelectLabelActivity; any other host throws
                // ClassCastException here.
                activity.turnToFragment1(labels);
            }
        });

        mTip.setTextColor(getResources().getColor(R.color.color_c4c8cc));
        mTip.setClickable(false);

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles the tapped label, with contains and remove relying on LabelModel.equals.
                // The cover on the tapped cell is set directly instead of redrawing the grid, and
                // getView derives the same state from mSelectedList when cells are reused.
                if (mSelectedList.contains(mDataList.get(i))) {
                    mSelectedList.remove(mDataList.get(i));
                    view.findViewById(R.id.cover).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.cover).setVisibility(View.VISIBLE);
                    mSelectedList.add(mDataList.get(i));
                }

                if (mSelectedList.size() > 0) {
                    mTip.setTextColor(getResources().getColor(R.color.color_419cf9));
                    mTip.setClickable(true);
                } else {
                    mTip.setTextColor(getResources().getColor(R.color.color_c4c8cc));
                    mTip.setClickable(false);
                }
            }
        });

        // Requests the labels with parent id "0", passing the host's doOnSubscribe and
        // doOnTerminate hooks to the presenter.
        mPresenter.getLabelsByParentId("0", activity.doOnSubscribe, activity.doOnTerminate).subscribe(new ResultSubscriber<List<LabelModel>>() {
            @Override
            public void onSuccess(List<LabelModel> labelModels) {
                mDataList = labelModels;
                adapter.notifyDataSetChanged();
                // Each stored id is compared with every loaded label after trimming and ignoring
                // case, so " 34" matches id "34". Stored ids with no loaded match are dropped.
                if (initSelect != null && initSelect.length > 0) {
                    for (String labelId : initSelect) {
                        for (LabelModel labelModel : labelModels) {
                            if (labelId.trim().equalsIgnoreCase(labelModel.getId().trim())) {
                                mSelectedList.add(labelModel);
                            }
                        }
                    }
                }
                if (mSelectedList.size() > 0) {
                    mTip.setTextColor(getResources().getColor(R.color.color_419cf9));
                    mTip.setClickable(true);
                } else {
                    mTip.setTextColor(getResources().getColor(R.color.color_c4c8cc));
                    mTip.setClickable(false);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_label1;
    }

    /**
     * Reads the fragment's mDataList field instead of the list given to ArrayAdapter, so
     * reassigning the field and calling notifyDataSetChanged is enough to show new data.
     */
    private class SelectLabelAdapter extends ArrayAdapter<LabelModel> {

        SelectLabelAdapter() {
            // mDataList is usually still null here, and getCount and getView never use the
            // superclass's copy.
            super(activity, 0, mDataList);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            LabelModel item = mDataList.get(position);
            ViewHolder mViewHolder = ViewHolder.get(getContext(), convertView, parent, R.layout.item_select_labels1, position);
            mViewHolder.setText(R.id.title, item.getName());
            RoundImageView view = (RoundImageView) mViewHolder.getView(R.id.head);
            if (!TextUtils.isEmpty(item.getLogo2())) {
                Glide.with(view.getContext()).load(Utils.compressOSSImageUrl(item.getLogo2())).into(view);
            }
            // The cover is recomputed on every bind because ViewHolder may reuse a cell that
            // showed another label.
            if (mSelectedList.contains(item)) {
                mViewHolder.getView(R.id.cover).setVisibility(View.VISIBLE);
            } else {
                mViewHolder.getView(R.id.cover).setVisibility(View.GONE);
            }
            return mViewHolder.getConvertView();
        }

        @Override
        public int getCount() {
            // Reports zero rows until the first request succeeds, so the grid can be attached
            // before the data arrives.
            return mDataList != null ? mDataList.size() : 0;
        }
    }
}
