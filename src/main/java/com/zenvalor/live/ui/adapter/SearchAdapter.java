/*
 * Binds a multi-type search list: a hot-keyword tag cloud, a search-history tag cloud, and result
 * rows for hot entries, courses and lives, chosen by the holder's item view type. convert first
 * lets the base adapter bind, then takes the data binding stored on the item view, gives it the
 * presenter and the item's data, and sets a few views by hand. Tag clouds are filled by
 * subFlowLayout, which sends tag taps to the presenter's onHotTagClick.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseMultipleAdapter;
import com.zenvalor.live.model.SearchListModel;
import com.zenvalor.live.model.SearchMultipleModel;
import com.zenvalor.live.model.SearchTagModel;
import com.zenvalor.live.presenter.SearchPresenter;
import com.zenvalor.live.util.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchAdapter extends BaseMultipleAdapter<SearchMultipleModel> {

    private SearchPresenter mPresenter;

    /**
     * Registers seven view types, 103 through 109; BaseMultipleAdapter decides the layout for
     * each. Types 108 and 109 have no case in convert, so they get only the base bind and the
     * presenter.
     */
    public SearchAdapter(SearchPresenter mPresenter, List<SearchMultipleModel> data) {
        super(data);
        addItemType(103);
        addItemType(104);
        addItemType(105);
        addItemType(106);
        addItemType(107);
        addItemType(108);
        addItemType(109);
        this.mPresenter = mPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMultipleModel item) {
        super.convert(helper, item);
        // The binding is kept as a tag on the item view under
        // BaseQuickAdapter_databinding_support; mBinding is an inherited field that every call
        // overwrites.
        mBinding = (ViewDataBinding) helper.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (mPresenter != null) {
            // Binding variable 6 receives the presenter on every bind while a presenter is set.
            mBinding.setVariable(6, mPresenter);
        }
        switch (helper.getItemViewType()) {
            case 103: {
                // Binding variable 5 receives the heading text for this block.
                mBinding.setVariable(5, "热门搜索");
                TagFlowLayout mFlowLayout = helper.getView(R.id.flowlayout);
                TextView tv_empty = helper.getView(R.id.tv_empty);
                List<SearchTagModel> hotTagList = item.getHotTagList();
                // An empty list hides the flow layout and shows tv_empty; one or more tags do the
                // reverse. For example, 0 hot tags gives flow GONE, tv_empty VISIBLE, and no tag
                // adapter is set.
                mFlowLayout.setVisibility(hotTagList.size() == 0 ? View.GONE : View.VISIBLE);
                tv_empty.setVisibility(hotTagList.size() == 0 ? View.VISIBLE : View.GONE);
                if (hotTagList.size() != 0) {
                    subFlowLayout(helper.getConvertView().getContext(), mFlowLayout, hotTagList);
                }
                break;
            }
            case 104: {
                mBinding.setVariable(5, "历史搜索");
                TagFlowLayout mFlowLayout = helper.getView(R.id.flowlayout);
                TextView tv_empty = helper.getView(R.id.tv_empty);
                List<SearchTagModel> historyTagList = item.getHistoryTagList();

                mFlowLayout.setVisibility(historyTagList.size() == 0 ? View.GONE : View.VISIBLE);
                tv_empty.setVisibility(historyTagList.size() == 0 ? View.VISIBLE : View.GONE);
                if (historyTagList.size() != 0) {
                    // show at most the 10 most recent entries
                    List<SearchTagModel> list = item.getHistoryTagList().size() > 10 ? item.getHistoryTagList().subList(0, 10) : item.getHistoryTagList();
                    // subList returns a view of the first 10 entries, so 15 entries give positions
                    // 0 to 9. That same list is captured for tag taps, so tapped positions match
                    // it.
                    subFlowLayout(helper.getConvertView().getContext(), mFlowLayout, list);
                }
                break;
            }
            case 105: {
                mBinding.setVariable(2, item.getHotBean());
                break;
            }
            case 106: {
                SearchListModel.CourseListBean courseListBean = item.getCourseListBean();
                mBinding.setVariable(2, courseListBean);
                TextView tv_discount = helper.getView(R.id.tv_discount);
                double discount = courseListBean.getDiscount();
                // Only a positive discount shows the struck-through price text, built as ¥ plus
                // the result of Utils.div on the money value with 100 and 2. A zero or negative
                // discount blanks the text.
                if (discount > 0d) {
                    // setFlags replaces the paint's whole flag set with just the strike-through
                    // flag.
                    tv_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_discount.setText("¥" + Utils.div(courseListBean.getMoney(), 100d, 2));
                } else {
                    tv_discount.setText("");
                }
                TextView tv_title = helper.getView(R.id.tv_title);
                // Utils.matcherSearchTitle gets the highlight colour, the title and the searched
                // keyword, and its result becomes the title text.
                tv_title.setText(Utils.matcherSearchTitle(Color.parseColor("#f73657"), courseListBean.getBusinessName(), courseListBean.getKeyword()));
                break;
            }
            case 107: {
                SearchListModel.LiveListBean liveListBean = item.getLiveListBean();
                mBinding.setVariable(2, item.getLiveListBean());
                TextView tv_title = helper.getView(R.id.tv_title);
                // Same title handling as the course case, using the live's name.
                tv_title.setText(Utils.matcherSearchTitle(Color.parseColor("#f73657"), liveListBean.getName(), liveListBean.getKeyword()));
                break;
            }
            default:
                break;
        }


    }

    /**
     * Gives the flow layout a new TagAdapter over list on each bind, so a recycled layout shows
     * the current item's tags. Each tag view shows the keyword and shows iv_hot only when getIsHot
     * is true.
     */
    private void subFlowLayout(final Context context, final TagFlowLayout mFlowLayout, final List<SearchTagModel> list) {
        mFlowLayout.setAdapter(new TagAdapter<SearchTagModel>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SearchTagModel bean) {
                // Inflated with attachToRoot false, because the TagFlowLayout adds the returned
                // view itself.
                View view = LayoutInflater.from(context).inflate(R.layout.item_db_search_tag, mFlowLayout, false);
                view.findViewById(R.id.iv_hot).setVisibility(bean.getIsHot() ? View.VISIBLE : View.GONE);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_title.setText(bean.getKeyword());
                return view;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Both the hot and the history cloud send taps here; list.get(position) maps the
                // tapped tag back to its model.
                mPresenter.onHotTagClick(view, list.get(position));
                return false;
            }

        });
    }

}
