/*
 * Binds one abstract entry of a topic introduction, an optional image plus optional text, to a
 * recycled list row. setData either loads the image scaled to the row's inner width or releases
 * it, then shows or hides the text. setPaddingBottom lets the caller adjust spacing below the row
 * while keeping the other three paddings.
 */
package com.zenvalor.live.ui.holder.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.util.GlideUtils;
import com.zenvalor.live.util.Utils;

public class TopicIntroduceProfileViewHolder extends RecyclerView.ViewHolder{

    private Context mContext;
    private LinearLayout mRootView;
    private SubsamplingScaleImageView image;
    private TextView msg;

    public TopicIntroduceProfileViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mRootView = (LinearLayout) itemView.findViewById(R.id.linear_view);
        image = (SubsamplingScaleImageView) itemView.findViewById(R.id.image);
        msg = (TextView) itemView.findViewById(R.id.msg);
    }

    @SuppressWarnings("all")
    public void setPaddingBottom(int paddingBottom){
        mRootView.setPadding(mRootView.getPaddingLeft(),mRootView.getPaddingTop(),mRootView.getPaddingRight(),paddingBottom);
    }

    public void setData(LiveAbstractInfo liveAbstractInfo){
        if(!TextUtils.isEmpty(liveAbstractInfo.getUrl())){
            // The target width is the screen width minus the root's left and right padding, e.g.
            // 1080 with 30 on each side gives 1020. It is passed to GlideUtils.FitXY together with
            // the URL rewritten by Utils.compressQualityOSSImageUrl.
            int width = MyApplication.getInstance().getScreenWidth() - mRootView.getPaddingLeft()
                    - mRootView.getPaddingRight();
            GlideUtils.FitXY(mContext, Utils.compressQualityOSSImageUrl(liveAbstractInfo.getUrl()), image, width);
        }else {
            // Recycling releases any image left from a previous binding of this holder.
            image.recycle();
            // The height an earlier image set would stay as a blank gap.
            image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        String msgStr = liveAbstractInfo.getMsg();
        // Null or empty text hides the message view entirely instead of leaving an empty line.
        if(!TextUtils.isEmpty(msgStr)){
            msg.setVisibility(View.VISIBLE);
            msg.setText(msgStr);
        }else {
            msg.setVisibility(View.GONE);
        }
    }
}
