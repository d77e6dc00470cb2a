/*
 * Binds a mixed list of three row types (100, 101, 102) through data binding, with the presenter
 * set on every row. A type 100 row records its topic id, and a type 101 row turns its listen
 * topics into a nested grid of type 102 rows inside another VideoAdapter. That nested grid marks
 * the topic whose id matches the recorded one and scrolls to it. Scrolling happens in two stages
 * that share the move and mIndex fields: move and moveToPosition jump or scroll directly, and when
 * the target lies below the visible range, RecyclerViewListener finishes the alignment on the next
 * scroll callback. The type 101 bind depends on a type 100 row having been bound earlier, since id
 * is only written there.
 */
package com.zenvalor.live.ui.adapter.play;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseMultipleAdapter;
import com.zenvalor.live.model.media.VideoMultipleModel;
import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.presenter.TopicPresenter;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseMultipleAdapter<VideoMultipleModel> {
    private TopicPresenter mPresenter;
    /**
     * Topic id from the last bound type 100 row; it stays null until such a row binds, and then no
     * topic matches.
     */
    private String id;
    /**
     * Set when the target row was not yet laid out; the listener reads it and clears it after one
     * alignment.
     */
    boolean move = false;
    private int mIndex;

    public VideoAdapter(TopicPresenter presenter, List<VideoMultipleModel> data) {
        super(data);
        addItemType(100);
        addItemType(101);
        addItemType(102);
        mPresenter = presenter;

    }

    @Override
    protected void convert(BaseViewHolder helper, VideoMultipleModel item) {
        super.convert(helper,item);
        // The binding is stored as a view tag on the item; it is expected to be set before convert
        // runs.
        mBinding = (ViewDataBinding) helper.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (mPresenter != null) {
            mBinding.setVariable(6, mPresenter);
        }
        switch (helper.getItemViewType()) {
            case 100:
                id = item.getMediaTopicModel().getId();

                mBinding.setVariable(2, item.getMediaTopicModel());

            break;
            case 101:

                List<ListenTopicModel> topics = item.getListenTopicsModel().getTopics();
                List<VideoMultipleModel> videoMultipleModels = new ArrayList<>();
                int currentIndex = 0;
                // With no topics the label is empty and the nested adapter gets an empty list, so
                // move returns early because its count is 0.
                if(topics.size()==0){
                    mBinding.setVariable(2, "");
                    item.getMediaTopicModel();
                }else {
                    // The label counts the topics; for example, five topics give 共5课.
                    mBinding.setVariable(2, "共" + topics.size() + "课");
                    for (int i = 0; i < topics.size(); i++) {
                        ListenTopicModel model = topics.get(i);
                        // Exactly the matching topic is flagged as current, and the others are
                        // reset, because the models may still carry the flag from an earlier bind.
                        if (model.getId().equals(id)) {
                            currentIndex = i;
                            model.setCurrentTopic(true);
                        }else {
                            model.setCurrentTopic(false);
                        }
                        videoMultipleModels.add(new VideoMultipleModel().
                                setItemType(102).
                                setSpanSize(12).setTopicModel(model));
                    }
                }
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                VideoAdapter adapter = new VideoAdapter(mPresenter, videoMultipleModels);
                GridLayoutManager layoutManager = subRecyclerView(helper, recyclerView, adapter,0);
                // The listener from a previous bind is kept in a tag and removed first, so a
                // recycled row does not pile up scroll listeners.
                Object oldListener = recyclerView.getTag(R.id.recyclerView);
                if (oldListener instanceof RecyclerViewListener) {
                    recyclerView.removeOnScrollListener((RecyclerViewListener) oldListener);
                }
                RecyclerViewListener scrollListener = new RecyclerViewListener(layoutManager,recyclerView);
                recyclerView.setTag(R.id.recyclerView, scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
                move(currentIndex,adapter,recyclerView,layoutManager);
                break;
            case 102:
                mBinding.setVariable(2, item.getTopicModel());

                break;
            default:
                break;
        }
    }


    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        private GridLayoutManager manager;
        private RecyclerView courserView;
        public RecyclerViewListener(GridLayoutManager layoutManager,RecyclerView recyclerView) {
            this.manager = layoutManager;
            this.courserView = recyclerView;
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

                // finish a pending scroll once the target item has been laid out
                if (move) {
                    move = false;
                    // This converts the adapter position into a child index; for example, mIndex 8
                    // with first visible 5 gives child 3.
                    int n = mIndex - manager.findFirstVisibleItemPosition();
                    if (0 <= n && n < courserView.getChildCount()) {
                        int top =courserView.getChildAt(n).getTop();
                        // The child's top is scrolled to the list top, together with a fixed
                        // horizontal offset of -35.
                        courserView.scrollBy(-35, top);
                    }

                }

        }

    }
    private void moveToPosition(int n,GridLayoutManager manager,RecyclerView recyclerView) {

        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // For example, with visible rows 3 to 7, n=2 jumps straight there, and n=5 scrolls by
        // child 2's top. n=9 jumps so that row 9 comes into view and sets move, so the listener
        // can align its top afterwards.
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {

            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
             move = true;
        }

    }
    private void move(int n,VideoAdapter adapter,RecyclerView recyclerView,GridLayoutManager manager) {
        // Out-of-range targets, including any index when the list is empty, leave the scroll
        // untouched.
        if(n < 0 || n >= adapter.getItemCount() ){
            return;
        }
        mIndex = n;
        // Any running fling is stopped first so the visible-range reads below stay valid.
        recyclerView.stopScroll();
        moveToPosition(n,manager,recyclerView);
    }
}
