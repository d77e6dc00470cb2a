/*
 * Renders one feed entry as a compound view built from a data-binding layout. Constructor
 * attributes decide whether the header and comment list appear and how many images the grid may
 * hold. init wires the adapters and click listeners once, and setData fills the bound widgets for
 * each entry it is handed. Per-entry widgets carry the FeedModel as a view tag, which the like
 * listener reads back. The image and comment adapters keep the id of the feed they last showed,
 * and a caller-owned SpreadModel holds the expand state, so rebinding a reused view keeps both.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.AutoLinkTextView.AutoLinkMode;
import com.zenvalor.live.component.AutoLinkTextView.AutoLinkOnClickListener;
import com.zenvalor.live.databinding.LayoutNewFollowBinding;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.live.FeedModel;
import com.zenvalor.live.model.live.RelateModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.presenter.AudioPlayPresenter;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.FeedCommentAdapter;
import com.zenvalor.live.ui.adapter.FeedImgAdapter;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemNewFollowView extends RelativeLayout {

    /**
     * Collapsed line limit. The spread toggle compares getMaxLines against this exact value to
     * choose a direction, so if the content starts at any other limit the first tap collapses
     * instead of expanding.
     */
    private static final int MAX_CONTENT_LINE = 5;
    //是否显示头部信息
    private boolean isShowHead;
    //是否显示评论内容
    private boolean isShowComment;
    /**
     * Zero means no cap: init and setData resize the grid and cap the adapter only when this is
     * positive.
     */
    private int maxImgCount = 0;

    Context mContext;
    LayoutNewFollowBinding itemNewFollowBinding;

    /**
     * Last feed bound; setData compares by reference to decide whether to flush pending bindings.
     */
    private FeedModel mFeedModel;
    /**
     * Replaced on every setData call and written by the spread toggle, so the expand state follows
     * the data item rather than the recycled view.
     */
    private SpreadModel mSpreadModel;

    /**
     * Reads no attributes, so isShowHead and isShowComment stay false and maxImgCount stays 0: the
     * header parts and the comment list are hidden.
     */
    public ItemNewFollowView(Context context) {
        super(context);
        init(context);
    }

    public ItemNewFollowView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ItemNewFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化一些属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemFeedComment, defStyleAttr, 0);
        isShowComment = typedArray.getBoolean(0, true);
        isShowHead =  typedArray.getBoolean(2,true);
        maxImgCount = typedArray.getInt(1,0);
        typedArray.recycle();
        init(context);
    }

    /**
     * Stored in the binding; like() reuses it when present and otherwise creates a fresh
     * FeedPresenter.
     */
    public void setPresenter(FeedPresenter presenter){
        itemNewFollowBinding.setPresenter(presenter);
    }

    private void init(Context context) {
        this.mContext = context;
        // Attaches the inflated layout to this view, so its widgets become this view's children.
        itemNewFollowBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_new_follow, this, true);

        // Starts empty; setData later refills the same list in place through getData.
        FeedImgAdapter mImgAdapter = new FeedImgAdapter(mContext, new ArrayList<String>());

        if(maxImgCount > 0){
            mImgAdapter.setMaxCount(maxImgCount);
            // With a cap, the grid height is fixed at one row: 60dp converted by DensityUtil plus
            // its top and bottom padding.
            itemNewFollowBinding.gridview.getLayoutParams().height = DensityUtil.dip2px(mContext, 60) + itemNewFollowBinding.gridview.getPaddingBottom() + itemNewFollowBinding.gridview.getPaddingTop();
        }

        itemNewFollowBinding.content.addAutoLinkMode(AutoLinkMode.MODE_URL);
        // Each matched URL in the content opens in the in-app web view with the matched text as
        // the address.
        itemNewFollowBinding.content.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                WebViewBrowser.startWebView(mContext, matchedText);
            }
        });

        itemNewFollowBinding.gridview.setAdapter(mImgAdapter);

        itemNewFollowBinding.spreadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends true only when this tap expanded the text; that value is then stored in the
                // current SpreadModel.
                boolean isSpread = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // 100 lines serves as the expanded limit; any limit other than
                    // MAX_CONTENT_LINE counts as expanded on the next tap.
                    if (itemNewFollowBinding.content.getMaxLines() == MAX_CONTENT_LINE) {
                        itemNewFollowBinding.content.setMaxLines(100);
                        itemNewFollowBinding.spreadText.setText("收起");
                        isSpread = true;
                    } else {
                        itemNewFollowBinding.content.setMaxLines(MAX_CONTENT_LINE);
                        itemNewFollowBinding.spreadText.setText("...查看全部");
                    }
                }

                if(mSpreadModel != null){
                    mSpreadModel.setSpread(isSpread);
                }
            }
        });

        // The header parts are hidden once here; setData still decides moreBtn each call but can
        // only show it while isShowHead is true.
        if(!isShowHead){
            itemNewFollowBinding.img.setVisibility(GONE);
            itemNewFollowBinding.name.setVisibility(GONE);
            itemNewFollowBinding.moreBtn.setVisibility(GONE);
        }

        // Without comments no adapter is installed, so getAdapter returns null in setData and the
        // comment branch there is skipped.
        if(isShowComment){
            FeedCommentAdapter feedCommentAdapter = new FeedCommentAdapter(mContext);
            itemNewFollowBinding.Recycler.setAdapter(feedCommentAdapter);
            itemNewFollowBinding.Recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            itemNewFollowBinding.Recycler.setVisibility(GONE);
            itemNewFollowBinding.time.setVisibility(GONE);
        }

        // The feed is not captured here; like() reads it from the tag that setData places on the
        // button.
        itemNewFollowBinding.likeCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                like(v,mContext);
            }
        });

        itemNewFollowBinding.content.setUrlModeColor(mContext.getResources().getColor(R.color.color_96c151));
    }

    /**
     * Plays a sound chosen by the current liked state, then sends the toggle through the
     * presenter. The model and button change only after a reply with code 200, so an error code or
     * a failed request leaves both as they were.
     */
    @BehaviorTrace("information_like")
    @QLBehaviorTrac("information_like")
    private void like(View v,Context context){
        // Requires setData to have run first; the tag is the same FeedModel object setData
        // received, so the count change below is visible to whoever holds that model.
        final FeedModel tag = (FeedModel) v.getTag(R.id.tag_first);
        if (tag.getLiked() != 1) {
            //点赞，音效上升
            MyApplication.getSoundPool(context).play(1, 1, 1, 0, 0, 1);
        } else {
            //已点赞，播放取消点赞的音效
            MyApplication.getSoundPool(context).play(2, 1, 1, 0, 0, 1);
        }

        // Falls back to a new presenter when none was set via setPresenter.
        FeedPresenter feedPresenter = itemNewFollowBinding.getPresenter() == null ? new FeedPresenter() : itemNewFollowBinding.getPresenter();
        feedPresenter.likeFeed(tag).subscribe(new ResultSubscriber<MsgCodeModel>() {
            @Override
            public void onSuccess(MsgCodeModel msgCodeModel) {
                // Flips the local state on success; e.g. liked 1 with 12 likes becomes liked 0
                // with 11, and liked 0 with 11 becomes liked 1 with 12.
                if(msgCodeModel.getCode() == 200){
                    if (tag.getLiked() == 1) {
                        tag.setLiked(0);
                        tag.setLikeNum(tag.getLikeNum() - 1);
                    } else {
                        tag.setLiked(1);

                        tag.setLikeNum(tag.getLikeNum() + 1);
                    }

                    // Same styling as in setData: liked 0 gets the default icon and grey text, any
                    // other value the active icon and red text.
                    Drawable drawable;
                    if (tag.getLiked() == 0) {
                        drawable = mContext.getResources().getDrawable(R.mipmap.good_default);
                        itemNewFollowBinding.likeCountText.setTextColor(Color.parseColor("#666666"));
                    } else {
                        drawable = mContext.getResources().getDrawable(R.mipmap.good_active);
                        itemNewFollowBinding.likeCountText.setTextColor(Color.parseColor("#F73657"));
                    }
                    // setCompoundDrawables draws a drawable only within its bounds, so they are
                    // set to its intrinsic minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemNewFollowBinding.likeCountText.setCompoundDrawables(drawable, null, null, null);
                    itemNewFollowBinding.likeCountText.setText(tag.getLikeNum() + "");
                }else{
                    ToastUtil.shortShow(msgCodeModel.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.shortShow("操作失败");
            }
        });
    }

    /**
     * onLineTime is the reference time the feed's age is measured from. spreadModel must be
     * non-null because it is dereferenced below.
     */
    public void setData(final FeedModel feedModel, long onLineTime, final SpreadModel spreadModel) {
        itemNewFollowBinding.setFeedModel(feedModel);
        this.mSpreadModel = spreadModel;

        // Content is hidden when it is null or empty.
        if(TextUtils.isEmpty(feedModel.getContent())){
            itemNewFollowBinding.content.setVisibility(View.GONE);
        }else{
            itemNewFollowBinding.content.setVisibility(View.VISIBLE);
        }

        if(isShowHead){
            //设置头部信息
            //显示头像
            ImageUtil.displayUserHead(itemNewFollowBinding.img,feedModel.getLiveLogo());
            itemNewFollowBinding.img.setTag(R.id.tag_first,feedModel.getLiveId());

            // Age is onLineTime minus the feed's creation time, formatted by TimeUtil; the suffix
            // is appended to every result except the single literal checked here.
            String timeDay = TimeUtil.getDayTime(onLineTime - feedModel.getCreateTime());
            if (!"刚刚".equals(timeDay)) {
                timeDay += "前";
            }
            itemNewFollowBinding.time.setText(timeDay);
        }

        // These tags are what the like handler and other click handlers read back to learn which
        // feed was tapped.
        itemNewFollowBinding.likeCountText.setTag(R.id.tag_first,feedModel);
        itemNewFollowBinding.moreBtn.setTag(R.id.tag_first,feedModel);
        itemNewFollowBinding.Item.setTag(R.id.tag_first,feedModel);

        // The more button appears only with the header shown and when the feed's live id equals
        // either the current live id or the user's own; getLiveId must be non-null here.
        if (isShowHead && (feedModel.getLiveId().equals(LiveManager.getInstance().getCurrentLiveId()) || feedModel.getLiveId().equals(LiveManager.getInstance().getMyLiveId()))) {
            itemNewFollowBinding.moreBtn.setVisibility(View.VISIBLE);
        } else {
            itemNewFollowBinding.moreBtn.setVisibility(View.GONE);
        }

        List<RelateModel> relateModels = feedModel.getRelateList();
        boolean isShowIntroView = false;
        boolean isShowAudioView = false;

        List<RelateModel> imgRelateModels = new ArrayList<>();
        if(relateModels != null){
            // Intro-type items overwrite one another, so the last one wins. An audio item switches
            // on the player, which is fed the feed-level message model rather than the relate
            // item. Image items are collected for the grid.
            for(RelateModel relateModel : relateModels){
                String relateType = relateModel.getRelateType();

                if("topic".equals(relateType) || "channel".equals(relateType) || "homework".equals(relateType)){
                    itemNewFollowBinding.intro.setData(relateModel.getRelateLogo(),relateModel.getRelateTitle(), "homework".equals(relateType));
                    itemNewFollowBinding.intro.setTag(R.id.tag_first,relateModel);
                    isShowIntroView = true;
                }else if("audio".equals(relateType)){
                    isShowAudioView = true;
                    NewTopicMessageModel newTopicMessageModel = feedModel.getNewTopicMessageModel();
                    //设置播放组件
                    itemNewFollowBinding.audio.setArguments(newTopicMessageModel);
                }else if("image".equals(relateType)){
                    imgRelateModels.add(relateModel);
                }
            }
        }

        //设置是否显示这个组件
        if (isShowIntroView) {
            itemNewFollowBinding.intro.setVisibility(View.VISIBLE);
        } else {
            itemNewFollowBinding.intro.setVisibility(View.GONE);
        }

        if (isShowAudioView) {
            itemNewFollowBinding.audio.setVisibility(View.VISIBLE);
        } else {
            itemNewFollowBinding.audio.setVisibility(View.GONE);
        }

        // The grid is reloaded only when the feed id differs from the one the adapter last showed.
        // For the same id the images, grid visibility and count label stay as they are.
        final FeedImgAdapter feedImgAdapter = (FeedImgAdapter) itemNewFollowBinding.gridview.getAdapter();
        if(feedImgAdapter != null && feedImgAdapter.getFeedId() != feedModel.getId()){
            feedImgAdapter.setFeedId(feedModel.getId());
            if(imgRelateModels.size() > 0){
                List<String> images = new ArrayList<>(imgRelateModels.size());
                // Images are ordered by ascending imgSort; equal sort values keep their arrival
                // order, since Collections.sort is stable.
                Collections.sort(imgRelateModels, new Comparator<RelateModel>() {
                    @Override
                    public int compare(RelateModel a, RelateModel b) {
                        int sa = a.getImgSort();
                        int sb = b.getImgSort();
                        // Explicit comparison instead of subtraction gives a three-way result
                        // without risk of int overflow for extreme sort values.
                        return sa < sb ? -1 : (sa == sb ? 0 : 1);
                    }
                });
                for(RelateModel imgModel: imgRelateModels){
                    images.add(imgModel.getRelateLogo()); //按照传回的排序显示
                }

                // Replaces the adapter's list contents in place, then notifies, so the grid
                // redraws with the new images.
                feedImgAdapter.getData().clear();
                feedImgAdapter.getData().addAll(images);
                feedImgAdapter.notifyDataSetChanged();

                itemNewFollowBinding.gridview.setVisibility(View.VISIBLE);

                // The image count label appears only when the header is hidden, e.g. three images
                // give the label with 3.
                if(isShowHead){
                    itemNewFollowBinding.imgCount.setVisibility(GONE);
                }else{
                    itemNewFollowBinding.imgCount.setVisibility(VISIBLE);
                    itemNewFollowBinding.imgCount.setText("共" + imgRelateModels.size() + "张");
                }
            }else{
                itemNewFollowBinding.gridview.setVisibility(View.GONE);
                itemNewFollowBinding.imgCount.setVisibility(GONE);
            }
        }

        if(maxImgCount > 0 && feedImgAdapter != null ){
            // Width is 65dp per adapter item, e.g. a count of 3 gives 195dp. It is recomputed on
            // every call, including when the images were not reloaded.
            itemNewFollowBinding.gridview.getLayoutParams().width = DensityUtil.dip2px(mContext, feedImgAdapter.getCount() * 65);
        }

        // Null when comments are disabled, which skips the block below.
        FeedCommentAdapter mFeedCommentAdapter = (FeedCommentAdapter) itemNewFollowBinding.Recycler.getAdapter();
        itemNewFollowBinding.commentCountView.setTag(R.id.tag_first,feedModel);

        // Reloads only for a different feed id. Discussions take precedence over consultations;
        // when both are null or empty the list is hidden.
        if (mFeedCommentAdapter != null && (feedModel.getId() != mFeedCommentAdapter.getFeedId()) && isShowComment) {
            if(feedModel.getDiscussModelList() != null && feedModel.getDiscussModelList().size()> 0){
                mFeedCommentAdapter.setData(feedModel.getDiscussModelList());
                mFeedCommentAdapter.notifyDataSetChanged();
                itemNewFollowBinding.Recycler.setVisibility(View.VISIBLE);
            }else if(feedModel.getConsultModelList() != null && feedModel.getConsultModelList().size() > 0){
                mFeedCommentAdapter.setData(feedModel.getConsultModelList());
                mFeedCommentAdapter.notifyDataSetChanged();
                itemNewFollowBinding.Recycler.setVisibility(VISIBLE);
            }else{
                itemNewFollowBinding.Recycler.setVisibility(GONE);
            }
        }

        // liked 0 gets the default icon and grey text; any other value gets the active icon and
        // red text.
        Drawable drawable;
        if (feedModel.getLiked() == 0) {
            drawable = mContext.getResources().getDrawable(R.mipmap.good_default);
            itemNewFollowBinding.likeCountText.setTextColor(Color.parseColor("#666666"));
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.good_active);
            itemNewFollowBinding.likeCountText.setTextColor(Color.parseColor("#F73657"));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        itemNewFollowBinding.likeCountText.setCompoundDrawables(drawable, null, null, null);

        itemNewFollowBinding.setSpreadModel(spreadModel);
        // The line-count check runs once per SpreadModel. It is posted so it runs after the
        // TextView has laid out, because getLayout is null before layout. Init is marked before
        // measuring, so a null layout here is not retried on later binds.
        if(!spreadModel.isInit){
            //计算是否显示展开按钮
            itemNewFollowBinding.content.post(new Runnable() {
                @Override
                public void run() {
                    spreadModel.setInit(true);
                    try {
                        Layout mTextLayout = itemNewFollowBinding.content.getLayout();
                        if(mTextLayout != null){
                            // The expand button is shown only when the laid-out text exceeds the
                            // limit: 7 lines shows it, 5 does not.
                            if(mTextLayout.getLineCount() > MAX_CONTENT_LINE){
                                itemNewFollowBinding.spreadText.setVisibility(VISIBLE);
                                spreadModel.setShowSpreadBtn(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Flushes bindings at once only for a different feed object, so a reused view shows the
        // new entry's bound values before the next frame.
        if(this.mFeedModel != feedModel){
            itemNewFollowBinding.executePendingBindings();
        }

        this.mFeedModel = feedModel;
    }

    /**
     * Forwarded to the embedded audio widget, which plays through this handler.
     */
    public void setAudioPlayHandler(AudioPlayPresenter handler){
        itemNewFollowBinding.audio.setAudioPlayHandler(handler);
    }

    public void setINotify(AudioPlayPresenter.ItemChangeListener<FeedModel> iNotify){
        // Stored as the second tag on the more button, alongside the FeedModel in the first tag,
        // for whatever handles taps on that button.
        itemNewFollowBinding.moreBtn.setTag(R.id.tag_second,iNotify);
    }

    /**
     * Per-item display state owned by the caller and handed to setData. isInit guards the one-time
     * line count, isShowSpreadBtn records its result, and isSpread is written by the expand
     * toggle.
     */
    public static class SpreadModel{
        private boolean isShowSpreadBtn;
        private boolean isSpread;
        private boolean isInit;

        public boolean isShowSpreadBtn() {
            return isShowSpreadBtn;
        }

        public void setShowSpreadBtn(boolean showSpreadBtn) {
            isShowSpreadBtn = showSpreadBtn;
        }

        public boolean isInit() {
            return isInit;
        }

        public void setInit(boolean init) {
            isInit = init;
        }

        public boolean isSpread() {
            return isSpread;
        }

        public void setSpread(boolean spread) {
            isSpread = spread;
        }
    }
}
