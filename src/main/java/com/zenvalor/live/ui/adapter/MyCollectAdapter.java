/*
 * Lists the user's collected courses in a RecyclerView and adds control rows around them. These
 * are an empty placeholder when nothing is collected, a load-more row when setHasMore(true) was
 * called, and an optional caller-supplied footer view at the very end. getItemCount and
 * getItemViewType both derive the row layout from the list size, mHasMore and mFootView, so
 * setHasMore and setFootView only take effect the next time counts and types are queried. Course
 * rows use one holder class with two layouts, chosen by whether the item's isBook is "Y". Item
 * taps and load-more clicks go to the Listener.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.CollectListModel;
import com.zenvalor.live.presenter.ConsumptionRecordPresenter;
import com.zenvalor.live.util.ImageUtil;

import java.util.List;

/**
 * @desc : 我 --- 我的收藏adpaer
 */

public class MyCollectAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_EMPTY = 2;
    private static final int LOAD_MORE = 4;
    private static final int GUESS_LIKE = 3;
    private static final int  VIEW_TYPE_LISTEN_BOOK = 5;
    private List<CollectListModel.Collection> mCollectionList; //收藏列表
    private static final int VIEW_TYPE_TOPIC_OR_CHANNEL_ITEM = 1;
    /**
     * Shown as the last row with type GUESS_LIKE; null means there is no footer row.
     */
    private View mFootView;
    private Listener mListener;
    private boolean mHasMore;

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head;

        private TextView tv_title;

        private TextView tv_courses; //单课、专题， 学习人次

        // 课堂布局
        public ItemViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head); //头像
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_courses = (TextView) view.findViewById(R.id.tv_courses);
        }

        public void setData(final CollectListModel.Collection collection) {
            if (collection == null) {
                return;
            }
            tv_title.setText(collection.getTitle());
            itemView.setTag(R.id.tag_first, collection);
            //图片圆角
            ImageUtil.loadRoundImageUrl(iv_head, collection.getLogo(), 2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(collection);
                }
            });
            //标题
            tv_title.setText(collection.getTitle());
            // 学习人次
            if(getItemViewType() == VIEW_TYPE_LISTEN_BOOK){
                // getItemViewType here is the holder's type from creation. Listen-book rows show
                // only the count, while other rows add 单课 for a TYPE_TOPIC item or the topic count
                // plus 课 otherwise. For example, browseNum 12 with topicCount 5 on a non-topic
                // item gives "12次学习 | 5课".
                tv_courses.setText(collection.getBrowseNum() + "次学习");
            }else {
                tv_courses.setText(collection.getBrowseNum() + "次学习 | " +
                        (TextUtils.equals(ConsumptionRecordPresenter.TYPE_TOPIC, collection.getType()) ? "单课" : collection.getTopicCount() + "课"));
            }
        }
    }
    public interface Listener {
        void onItemClick(CollectListModel.Collection collection);
        void loadMoreClick();
    }

    public MyCollectAdapter(List<CollectListModel.Collection> collectionList, Listener listener) {
        mCollectionList = collectionList;
        mListener = listener;
    }

    public void setFootView(View footView) {
        mFootView = footView;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // An empty list still counts one row for the placeholder, and the load-more row is added
        // only when there are items. For example, 3 items with hasMore and a footer give 3 + 1 + 1
        // = 5 rows, and an empty list with a footer gives 2.
        int size = 1;
        if (mCollectionList.size() > 0) {
            size = mCollectionList.size();
            if (mHasMore) {
                size += 1;
            }
        }
        return mFootView == null ? size : size + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order: footer, empty placeholder, load-more, then course item. Load-more
        // sits just before the footer if there is one, and last otherwise. For 5 rows, position 4
        // is GUESS_LIKE, 3 is LOAD_MORE and 0 to 2 are items.
        return mFootView != null && position == getItemCount() - 1
                ? GUESS_LIKE
                : mCollectionList.size() == 0
                ? VIEW_TYPE_EMPTY
                : mHasMore && (mFootView == null ? position == getItemCount() - 1 : position == getItemCount() - 2)
                ? LOAD_MORE
                : TextUtils.equals(getData(position).getIsBook(),"Y") ? VIEW_TYPE_LISTEN_BOOK :
                VIEW_TYPE_TOPIC_OR_CHANNEL_ITEM;
    }

    public CollectListModel.Collection getData(int index){
        // Returns null for positions past the collected items, such as the load-more or footer
        // rows.
        return index < mCollectionList.size() ? mCollectionList.get(index) : null;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (VIEW_TYPE_TOPIC_OR_CHANNEL_ITEM == viewType) {
            holder =  new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_list, parent, false));
        }else if(viewType == VIEW_TYPE_LISTEN_BOOK){
            holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_listen_book, parent, false));
        }else if (viewType == GUESS_LIKE) {
            // The footer holder wraps the single mFootView instance supplied by the caller.
            holder = new FooterViewHolder(mFootView);
        } else if (VIEW_TYPE_EMPTY == viewType) {
            holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_my_studio, parent, false));
        } else if (viewType == LOAD_MORE) {
            RecyclerViewHolder rvh = new RecyclerViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_load_more, parent, false));
            holder = rvh;
            rvh.getView(R.id.load_more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        mListener.loadMoreClick();
                    }
                }
            });
        }else {
            // Any type not listed above falls back to the ordinary course layout.
            holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_list, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Course rows map position straight to the list index, because item rows come before the
        // load-more and footer rows.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setData(mCollectionList.get(position));
        }
    }
}
