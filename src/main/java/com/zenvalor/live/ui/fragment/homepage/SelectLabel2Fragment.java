/*
 * Shows the child labels of the parent ids passed to loadData, lets the user toggle them, and
 * submits two or more choices. initEventAndData only restores the stored ids and wires the grid
 * and the tip. No labels appear until loadData's request succeeds, and then the stored ids are
 * selected again. Pressing the tip stores the chosen ids, sends them to the presenter's
 * saveLabelsThenLoadPlaying, and finishes the host activity on success. Here both lists belong to
 * the instance, and the tip stays clickable, showing a toast when fewer than two labels are
 * chosen.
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

import com.zenvalor.live.R;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.ViewHolder;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 选择子标签
 */
public class SelectLabel2Fragment extends NewBaseFragment {

    private static final String ID = "id";
    public static final String PLAYING = "playing";

    @BindView(R.id.gridview)
    GridView mGridview;
    @BindView(R.id.tip)
    TextView mTip;

    private SelectLabelAdapter adapter;

    private List<LabelModel> mDataList;
    private List<LabelModel> mSelectedList = new ArrayList<>();

    private String[] initSelect;//初始化已选的标签

    private HomepagePresenter mPresenter = new HomepagePresenter();

    public static SelectLabel2Fragment newInstance() {
        return new SelectLabel2Fragment();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View rootView) {

        // This is read before loadData can run, so initSelect is ready when the child labels
        // arrive. A stored value like "12, 34" leaves spaces after the split, which the comparison
        // trims.
        String s = SharedPreferenceUtil.getInstance(getContext()).getString("SelectLabel_Label2", null);
        if (!TextUtils.isEmpty(s)) {
            initSelect = s.split(",");
        }

        adapter = new SelectLabelAdapter();
        mGridview.setAdapter(adapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles the tapped label, and the whole grid is then redrawn so every cover
                // follows mSelectedList.
                if (mSelectedList.contains(mDataList.get(i))) {
                    mSelectedList.remove(mDataList.get(i));
                    view.findViewById(R.id.cover).setVisibility(View.GONE);
                } else {
                    mSelectedList.add(mDataList.get(i));
                    view.findViewById(R.id.cover).setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Blue needs two or more selections, the same minimum the tip handler enforces.
                // The tip is only recoloured here, never disabled.
                if (mSelectedList.size() > 1) {
                    mTip.setTextColor(getResources().getColor(R.color.color_419cf9));
                } else {
                    mTip.setTextColor(getResources().getColor(R.color.color_c4c8cc));
                }
            }
        });

        mTip.setOnClickListener(new View.OnClickListener() {
            // ClickAspect is woven in here by the AspectJ compiler
            @Override
            public void onClick(View view) {
                // With zero or one label chosen, the handler shows a toast asking for at least two
                // and stores nothing.
                if (mSelectedList.size() < 2) {
                    ToastUtil.shortShow("请选择至少两个");
                    return;
                }

                List<String> labels1 = new ArrayList<>();
                for (LabelModel labelModel : mSelectedList) {
                    labels1.add(labelModel.getId());
                }

                // For ids 12 and 34 this stores "12, 34", the format initEventAndData splits back.
                String labels1Str = labels1.toString().replace("[", "").replace("]", "");

                SharedPreferenceUtil.getInstance(getContext()).setString("SelectLabel_Label2", labels1Str);


                List<String> labels = new ArrayList<>();
                for (LabelModel labelModel : mSelectedList) {
                    labels.add(labelModel.getId());
                }

                // There is no onFailure override here, so a failed request leaves the screen open.
                mPresenter.saveLabelsThenLoadPlaying(labels, activity.doOnSubscribe, activity.doOnTerminate).subscribe(new ResultSubscriber<List<PlayingTopicBrifModel>>() {
                    @Override
                    public void onSuccess(List<PlayingTopicBrifModel> result) {
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * A null list does nothing. For ["1","2"] the loop builds "1,2," and the substring drops the
     * trailing comma to give "1,2". An empty list reaches substring(0, -1) and throws
     * StringIndexOutOfBoundsException, so at least one id is required.
     */
    public void loadData(List<String> idList) {
        if (idList != null) {
            String idStr = "";
            for (String id : idList) {
                idStr = idStr + id + ",";
            }
            idStr = idStr.substring(0, idStr.length() - 1);

            mPresenter.getLabelsByParentId(idStr, activity.doOnSubscribe, activity.doOnTerminate).subscribe(new ResultSubscriber<List<LabelModel>>() {
                @Override
                public void onSuccess(List<LabelModel> labelModels) {
                    mDataList = labelModels;
                    // Each successful load rebuilds the selection from the stored ids alone, so
                    // choices made before a reload are discarded.
                    mSelectedList.clear();

                    // Stored ids are matched after trimming and ignoring case. Ids with no loaded
                    // match are dropped.
                    if (initSelect != null && initSelect.length > 0) {
                        for (String labelId : initSelect) {
                            for (LabelModel labelModel : labelModels) {
                                if (labelId.trim().equalsIgnoreCase(labelModel.getId().trim())) {
                                    mSelectedList.add(labelModel);
                                }
                            }
                        }
                    }
                    if (mSelectedList.size() > 1) {
                        mTip.setTextColor(getResources().getColor(R.color.color_419cf9));
                    } else {
                        mTip.setTextColor(getResources().getColor(R.color.color_c4c8cc));
                    }
                    // The grid is redrawn last so that the covers show the rebuilt selection.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_label2;
    }

    /**
     * The superclass gets the still-null mDataList, but getCount and getView read the field.
     * Reassigning it and calling notifyDataSetChanged is therefore enough.
     */
    private class SelectLabelAdapter extends ArrayAdapter<LabelModel> {

        SelectLabelAdapter() {
            super(activity, 0, mDataList);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            LabelModel item = mDataList.get(position);
            ViewHolder mViewHolder = ViewHolder.get(getContext(), convertView, parent, R.layout.item_select_labels2, position);
            mViewHolder.setText(R.id.title, item.getName());

            // The cover is recomputed on every bind because a reused cell may have shown another
            // label.
            if (mSelectedList.contains(item)) {
                mViewHolder.getView(R.id.cover).setVisibility(View.VISIBLE);
            } else {
                mViewHolder.getView(R.id.cover).setVisibility(View.GONE);
            }
            return mViewHolder.getConvertView();
        }

        @Override
        public int getCount() {
            // Zero rows until loadData succeeds.
            return mDataList != null ? mDataList.size() : 0;
        }
    }
}
