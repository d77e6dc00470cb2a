/*
 * Feeds a ViewPager with one page per PPTDataModel and picks one of three layouts by the model's
 * id: a tap-to-retry page, an empty placeholder, or an image slide. Tapping a slide opens a
 * full-screen image viewer. For three topic roles, a slide also shows a recall button that asks
 * for confirmation, calls recallPpt on the server, removes the matching entry from the list and
 * reports back through OnClickCallBack.dataChange. The adapter holds the caller's list by
 * reference, so both sides see the removal. setTopicRole must run before slides are built, because
 * the role is read only then.
 */
package com.zenvalor.live.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PPTPagerAdapter extends PagerAdapter {

    /**
     * Sentinel ids: a model whose id equals ERROR_ID becomes a retry page, and one equal to
     * NO_DATA_ID becomes a placeholder; any other id is a real slide.
     */
    public static final String ERROR_ID = "-1";
    public static final String NO_DATA_ID = "-2";

    private Context mContext;
    private List<PPTDataModel> mDataList;
    /**
     * Holds the pages currently attached to the container; instantiateItem adds each page and
     * destroyItem removes it.
     */
    private List<View> mViewList = new ArrayList<>();
    private OnClickCallBack mCallBack;
    private StudioDetailInitRequest mStudioDetailInitRequest;
    private LoadingDialog mLoadingDialog;
    private String mTopicRole;

    /**
     * Read only when a slide is built, to set the recall button's visibility; a null role hides
     * the button because equals is called on the role constants.
     */
    public void setTopicRole(String topicRole) {
        this.mTopicRole = topicRole;
    }

    public PPTPagerAdapter(Context mContext, List<PPTDataModel> mDataList, OnClickCallBack callBack) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mCallBack = callBack;
        mStudioDetailInitRequest = new StudioDetailInitRequest();
        mLoadingDialog = new LoadingDialog(mContext);
    }

    /**
     * Reports to the owner: reRequest when the error page is tapped, and dataChange with the
     * recalled page's position after a successful recall.
     */
    public interface OnClickCallBack {
        void reRequest();//重新获取数据

        void dataChange(int position);//数据更新
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
        mViewList.remove(v);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so a recalled slide disappears and the later slides shift into their new positions.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A switch on a String compares with equals; a null id would throw NullPointerException
        // here.
        final PPTDataModel pptImageInfo = mDataList.get(position);
        View v = null;
        switch (pptImageInfo.getId()) {
            case ERROR_ID:
                v = createGetPptErrorView();
                break;
            case NO_DATA_ID:
                v = createNoPptDataView();
                break;
            default:
                v = createPptView(pptImageInfo, position);
                break;
        }
        mViewList.add(v);
        container.addView(v);
        return v;
    }

    private View createPptView(final PPTDataModel pptImageInfo, final int position) {
        View v = View.inflate(mContext, R.layout.item_ppt_view_pager_layout, null);
        SimpleDraweeView mPPTImage = (SimpleDraweeView) v.findViewById(R.id.ppt_image);
        TextView recallBtn = (TextView) v.findViewById(R.id.btn_recall);
        // Only these three roles see the recall button; the listener is always attached but can't
        // be reached while the button is GONE.
        if (RoleUtils.TopicRoleCreater.equals(mTopicRole)
                || RoleUtils.TopicRoleCompere.equals(mTopicRole)
                || RoleUtils.TopicRoleGuest.equals(mTopicRole)) {
            recallBtn.setVisibility(View.VISIBLE);
        } else {
            recallBtn.setVisibility(View.GONE);
        }
        recallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecallPPTDialog(pptImageInfo,position);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every entry's URL is collected, sentinel entries included, so viewer indexes
                // match page positions: tapping the third page sends image_index 2 into this same
                // list.
                ArrayList<HistoryModel> historyModels = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    PPTDataModel pptData = mDataList.get(i);
                    HistoryModel historyModel = new HistoryModel();
                    historyModel.setContent(pptData.getUrl());
                    historyModels.add(historyModel);
                }

                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_urls", historyModels);
                intent.putExtra("image_index", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });
        // The slide loads the compressed URL, while the viewer receives the raw URLs.
        mPPTImage.setImageURI(Utils.compressOSSImageUrl(pptImageInfo.getUrl()));
        return v;
    }

    private View createGetPptErrorView() {
        View v = View.inflate(mContext, R.layout.item_get_ppt_error_layout, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying is left to the owner; without a callback the tap does nothing.
                if (mCallBack != null) mCallBack.reRequest();
            }
        });
        return v;
    }

    private View createNoPptDataView() {
        View v = View.inflate(mContext, R.layout.item_not_ppt_data_layout, null);
        return v;
    }
    private void showRecallPPTDialog(final PPTDataModel pptImageInfo,final int position) {
        final Dialog mDialog = new Dialog(mContext, R.style.MyAlertDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
        // Not cancelable, so only the cancel or confirm button closes the dialog.
        mDialog.setCancelable(false);
        mDialog.setContentView(dialog_view);
        mDialog.show();

        TextView mCancel = (TextView) dialog_view.findViewById(R.id.cancel);
        TextView mIssus = (TextView) dialog_view.findViewById(R.id.issue);
        TextView title = (TextView) dialog_view.findViewById(R.id.live_topic);

        title.setText(mContext.getResources().getString(R.string.studio_detail_recall_title));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mIssus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                // The loading dialog opens before the request, and both network callbacks close
                // it.
                mLoadingDialog.show("正在撤回");
                mStudioDetailInitRequest.recallPpt(pptImageInfo.getId(), new IHttpCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        if (mLoadingDialog != null) mLoadingDialog.cancel();
                        // A blank server message falls back to a fixed failure toast.
                        if (StringUtils.isBlank(msg)) {
                            Toast.makeText(mContext, "撤回失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(Object model, String msg) {
                        if (mLoadingDialog != null) mLoadingDialog.cancel();
                        Toast.makeText(mContext, "撤回成功", Toast.LENGTH_SHORT).show();
                        // Matches on fileId rather than on the object or its id, and removes only
                        // the first match; break must follow the removal at once, because
                        // continuing a for-each after remove throws
                        // ConcurrentModificationException.
                        for (PPTDataModel pptDataModel:mDataList) {
                            if (pptImageInfo.getFileId().equals(pptDataModel.getFileId())){
                                try{
                                    mDataList.remove(pptDataModel);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                        // Reports the position captured when the page was built; if a match was
                        // found, the list is already one entry shorter at this point.
                        if (mCallBack != null) mCallBack.dataChange(position);
                    }
                });

            }
        });
    }
}
