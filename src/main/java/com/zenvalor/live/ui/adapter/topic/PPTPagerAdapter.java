/*
 * Pages PPT slides in a ViewPager, one page per PPTDataModel, picking the page kind from the model
 * id: two sentinel ids give an error page or a no-slides page, and any other id gives an image
 * slide. Tapping a slide opens ImagePagerActivity with every URL in the list and the tapped index,
 * and tapping the error page asks the callback to load again. getItemPosition always returns
 * POSITION_NONE, so after notifyDataSetChanged every page is torn down and built again from the
 * current list and role.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PPTPagerAdapter extends PagerAdapter {
    /**
     * Sentinel id for a placeholder model meaning the list holds no slides.
     */
    public static final String NO_DATA_ID = "-2";
    /**
     * Sentinel id for a placeholder model meaning loading the slides failed; its page offers a
     * retry tap.
     */
    public static final String ERROR_ID = "-1";

    private Context mContext;
    /**
     * May be null, in which case getCount reports zero pages and instantiateItem is never called.
     */
    private List<PPTDataModel> mDataList;
    private List<View> mViewList = new ArrayList<>();
    private OnClickCallBack mCallBack;
    /**
     * Read only when a no-slides page is created, so a new role shows up only after the pages are
     * rebuilt through notifyDataSetChanged.
     */
    private String mTopicRole;

    public PPTPagerAdapter(Context context, List<PPTDataModel> dataList, OnClickCallBack callBack) {
        this.mContext = context;
        this.mDataList = dataList;
        mCallBack = callBack;
    }

    public void setTopicRole(String topicRole){
        mTopicRole = topicRole;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps mViewList in step with the pages currently attached to the container.
        mViewList.remove(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone on each data change, so the ViewPager drops them and calls
        // instantiateItem again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PPTDataModel model = mDataList.get(position);
        View pptItemView = null;
        // A switch on a String throws NullPointerException when the value is null, so every model
        // needs a non-null id.
        switch (model.getId()) {
            case ERROR_ID:
                pptItemView = createGetPptErrorView();
                break;
            case NO_DATA_ID:
                pptItemView = createNoPptDataView();
                break;
            default:
                pptItemView = createPptView(model, position);
                break;
        }
        mViewList.add(pptItemView);
        container.addView(pptItemView);
        return pptItemView;
    }

    private View createPptView(final PPTDataModel model, final int position) {
        View contentView = View.inflate(mContext, R.layout.item_ppt_view_pager_layout, null);
        ImageView pptImg = (ImageView) contentView.findViewById(R.id.ppt_image);
        TextView pptIndex = (TextView) contentView.findViewById(R.id.ppt_index);
        // Shows a one-based counter against the list size, e.g. position 0 in a list of 5 reads
        // "1/5".
        pptIndex.setText(String.valueOf(position + 1) + "/" + mDataList.size());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片预览
                ArrayList<String> imageUrlList = new ArrayList<>();
                // Position is captured when the page is built; since every page is rebuilt after a
                // data change, it matches the current list.
                int initIndex = position;
                for (int i = 0; i < mDataList.size(); i++) {
                    imageUrlList.add(mDataList.get(i).getUrl());
                }
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets all URLs in list order under "image_urls" and the start page
                // under "image_index", so the user can swipe through every slide.
                bundle.putStringArray("image_urls", imageUrlList.toArray(new String[imageUrlList.size()]));
                bundle.putInt("image_index", initIndex);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // The raw URL goes through the image compression helper before Glide loads it into the
        // slide view.
        String url = Utils.compressQualityOSSImageUrl(model.getUrl());
        Glide.with(mContext).load(url).into(pptImg);
        return contentView;
    }

    private View createGetPptErrorView() {
        View contentView = View.inflate(mContext, R.layout.item_get_ppt_error_layout, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, tapping the error page does nothing.
                if (mCallBack != null) {
                    mCallBack.reRequest();
                }
            }
        });
        return contentView;
    }

    private View createNoPptDataView() {
        View contentView = View.inflate(mContext, R.layout.item_not_ppt_data_layout, null);
        View haveRootView = contentView.findViewById(R.id.have_root_view);
        View noRootView = contentView.findViewById(R.id.no_root_view);
        // Hosts, moderators and guests of the topic see the have-root panel; any other or null
        // role sees the no-root panel.
        if ("topicCreater".equals(mTopicRole) || "compere".equals(mTopicRole) || "guest".equals(mTopicRole)) {
            haveRootView.setVisibility(View.VISIBLE);
            noRootView.setVisibility(View.GONE);
        } else {
            haveRootView.setVisibility(View.GONE);
            noRootView.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    private void showRecallPPTDialog(final PPTDataModel pptImageInfo, final int position) {
        final Dialog mDialog = new Dialog(mContext, R.style.MyAlertDialog);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(mView);
        mDialog.show();

        TextView mCancel = (TextView) mView.findViewById(R.id.cancel);
        TextView mIssue = (TextView) mView.findViewById(R.id.issue);
        TextView mLiveTopic = (TextView) mView.findViewById(R.id.live_topic);

        mLiveTopic.setText(mContext.getResources().getString(R.string.studio_detail_recall_title));

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallBack) {
                    mCallBack.dataChange(pptImageInfo);
                    mDialog.cancel();
                }
            }
        });
    }

    public interface OnClickCallBack {
        /**
         * Called when the user taps the load error page.
         */
        void reRequest();

        void dataChange(PPTDataModel pptImageInfo);
    }

}
