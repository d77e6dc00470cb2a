/*
 * Supplies the pages of a ranking carousel for a YPagerAdapter-based pager. addList pads the data
 * with a copy of the last item in front and a copy of the first item at the end. instantiateItem
 * inflates a fresh page per position, showing the ranking logo and up to three top titles. Every
 * page and title line carries its RankModel under tag_first, and the shared click listener turns a
 * tap into onItemClick with that model's index in the padded list.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.youngkaaa.yviewpager.YPagerAdapter;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.find.RankData;
import com.zenvalor.live.model.find.RankModel;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题排行榜
 */
public class RankPagerAdapter extends YPagerAdapter {

    /**
     * Holds the padded list, so getCount is two more than the size of the list given to addList.
     */
    List<RankModel> mList = new ArrayList<>();
    private Context mContext;

    private OnItemClickListener mListener;

    public RankPagerAdapter(Context context) {
        mContext = context;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * The index comes from indexOf, which returns the first equal entry. With the padded list [C,
     * A, B, C, A], tapping either C page reports 0 and either A page reports 1. Nothing is
     * reported while no listener is set.
     */
    AbstractCollectOnClickListener mClickListener = new AbstractCollectOnClickListener () {
        @Override
        public void onCollectionClick(View view) {
            Object tag = view.getTag(R.id.tag_first);
            if (tag instanceof RankModel) {
                RankModel rankModel = (RankModel) tag;

                int index = mList.indexOf(rankModel);
                if (mListener != null) {
                    mListener.onItemClick(rankModel, index);
                }
            }

        }
    };


    /**
     * Pages are keyed by their own view, since instantiateItem returns the view it added.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Example: [A, B, C] becomes [C, A, B, C, A], and a single item X becomes [X, X, X]. An empty
     * input leaves the previous contents untouched. This method does not call
     * notifyDataSetChanged.
     */
    public void addList(List<RankModel> list) {
        if (list.size() > 0) {
            mList.clear();
            mList.add(list.get(list.size() - 1));
            mList.addAll(list);
            mList.add(list.get(0));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is inflated on every call, so the title lines start without tags or
        // listeners, and empty slots only need their text cleared.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_hot_list, null);
        container.addView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
        TextView num1 = (TextView) view.findViewById(R.id.tvJumpText1);
        TextView num2 = (TextView) view.findViewById(R.id.tvJumpText2);
        TextView num3 = (TextView) view.findViewById(R.id.tvJumpText3);

        RankModel rankModel = mList.get(position);

        view.setTag(R.id.tag_first, rankModel);

        Glide.with(mContext).load(Utils.compressOSSImageUrl(rankModel.getLogo())).into(imageView);
        view.setOnClickListener(mClickListener);

        List<RankData> rankDatas = rankModel.getRankData();
        int count = rankDatas != null ? rankDatas.size() : 0;

        // Each line shows its rank number and title in two colours. Lines beyond the number of
        // entries are blanked and get no click listener.
        if (count > 0) {
            num1.setText(Html.fromHtml("<font color=\"#333333\">1. </font> <font color=\"#808080\">" + rankDatas.get(0).getTitle() + "</font>"));
            num1.setTag(R.id.tag_first, rankModel);
            num1.setOnClickListener(mClickListener);

        }else{
            num1.setText("");
        }

        if (count > 1) {
            num2.setText(Html.fromHtml("<font color=\"#333333\">2. </font> <font color=\"#808080\">" + rankDatas.get(1).getTitle() + "</font>"));
            num2.setTag(R.id.tag_first, rankModel);
            num2.setOnClickListener(mClickListener);

        }else{
            num2.setText("");
        }

        if (count > 2) {
            num3.setText(Html.fromHtml("<font color=\"#333333\">3. </font> <font color=\"#808080\">" + rankDatas.get(2).getTitle() + "</font>"));
            num3.setTag(R.id.tag_first, rankModel);
            num3.setOnClickListener(mClickListener);
        }else{
            num3.setText("");
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }


    public interface OnItemClickListener {
        void onItemClick(RankModel rankModel, int index);
    }
}
