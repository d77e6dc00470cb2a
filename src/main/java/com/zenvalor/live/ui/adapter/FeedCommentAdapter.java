/*
 * Shows a list of IFeedDiscuss comments, each row a single TextView reading 'name：content' with
 * the name tinted grey, and opens the feed detail screen for a row's feed when the row is tapped.
 * setData stores the list without notifying, and feedId is only stored and returned, never used in
 * binding.
 */
package com.zenvalor.live.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.ui.activity.FeedDetailActivity;
import com.zenvalor.live.ui.listener.IFeedDiscuss;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FeedCommentAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context mContext;
    private List<IFeedDiscuss> mData;
    private long feedId;

    public FeedCommentAdapter(@NonNull Context context) {

        mContext = context;
    }

    /**
     * Takes a raw List whose items are used as IFeedDiscuss; a null list shows zero rows.
     */
    public void setData(List data) {
        this.mData = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feed_comment, parent, false);
        // One listener is shared by every row; it finds the feed through the row's tag rather than
        // its position.
        view.setOnClickListener(onClick);
        return new RecyclerViewHolder(mContext, view);
    }

    @Override

    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        IFeedDiscuss discuss = mData.get(position);
        holder.itemView.setTag(R.id.tag_first, discuss.getFeedId());
        String discussName = discuss.getDiscussName();//评论人的名字

        // A null name leaves only the content, with no colour span. Example: name 'ab' and content
        // 'hi' give 'ab：hi', and the span covers indices 0 to 2, which is the name alone.
        String comment = (null != discussName ? discussName + "：" : "") + discuss.getDiscussContent()/*评论内容*/;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(comment);

        if (null != discussName)
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999090)), 0, discussName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView) holder.itemView).setText(spannableStringBuilder);
    }

    @Override
    public int getItemCount() {
        return null != mData ? mData.size() : 0;
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        // join point passed to ClickAspect
        private JoinPoint.StaticPart clickPart;

        {
            Factory factory = new Factory("FeedCommentAdapter.java", getClass());
            clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.adapter.FeedCommentAdapter$1", "android.view.View", "v",
                            "", "void"), 32);
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
            ClickAspect.aspectOf().click(joinPoint, v);
            // The tag set during binding is cast to String and parsed as a long, so the value from
            // getFeedId must be a numeric string. The view's context is cast to Activity for the
            // launch.
            String feedId = (String) v.getTag(R.id.tag_first);
            FeedDetailActivity.startThis((Activity) v.getContext(), Long.valueOf(feedId));
        }
    };



    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getFeedId() {
        return feedId;
    }
}
