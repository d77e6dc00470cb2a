/*
 * Shows a topic's courseware or material items in a two-column grid and lets the user reorder,
 * delete, recall or pick an item, or add images chosen from the photo picker. Each user action
 * first shows a loading dialog and then goes to CourseWarePresenter. The presenter answers through
 * the ICourseWareView callbacks, which hide that dialog and refresh the adapter from
 * mPptDataModelList. Picking an item ends with a PptHolder posted on the EventBus and the activity
 * finishing. The type extra decides the titles, the hint text, the help link and the flag sent
 * with image uploads.
 */
package com.zenvalor.live.ui.activity.topic.courseware;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.event.PptHolder;
import com.zenvalor.live.model.ppt.PptFileModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.topic.CourseWareAdapter;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

public class CourseWareActivity extends BaseActivity<ICourseWareView, CourseWarePresenter> implements View.OnClickListener, ICourseWareView {

    /**
     * Compared against the type extra and against each item's status; only this value switches on
     * courseware behaviour, and any other value gives the material layout.
     */
    public static final String TYPE_PPT = "Y";
    public static final String TYPE_MATERIAL = "";
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.btn_issue)
    TextView tvRight;
    @BindView(R.id.tvBottom)
    TextView tvBottom;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.rlBottom)
    View rlBottom;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rlBottomView)
    View rlBottomView;
    @BindView(R.id.btn_back)
    View ivBack;
    @BindView(R.id.tvDialog)
    TextView tvDialog;

    CourseWareAdapter mAdapter;

    private String mStatus;//Y:ppt;""资料库

    private String mTopicId;

    /**
     * One dialog serves both the delete and the recall confirmations. Each prompt replaces its
     * message and yes listener, so the listener always acts on the model from the latest prompt.
     */
    CommonDialog dialog;

    AliUploadHelper helper;

    /**
     * Drag handling for the grid; the callback is told about edit mode in dealEdit.
     */
    ItemTouchHelper mHelper;

    ItemTouchMoveCallback mItemTouchCallback;

    /**
     * Backing list for the adapter. It is never reassigned, only cleared, refilled or shrunk
     * before notifyData is called, and its order is what dealSave sends as the sort order.
     */
    List<PPTDataModel> mPptDataModelList = new ArrayList<PPTDataModel>();

    /**
     * Toggled by the toolbar button in dealEdit, and true while the items are being rearranged.
     */
    private boolean mIsEdit = false;

    /**
     * The two extras must use the keys read back in initParam. The type is compared with TYPE_PPT,
     * so any other value behaves as material.
     */
    public static void startThisActivity(Context context, String topicId, String type) {
        Intent intent = new Intent(context, CourseWareActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void initParam() {
        mTopicId = getIntent().getStringExtra("topicId");
        mStatus = getIntent().getStringExtra("type");
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        init();
    }

    @Override
    protected CourseWarePresenter createPresenter() {
        return new CourseWarePresenter();
    }

    /**
     * initParam must run first, because initEvent reads mStatus for the adapter style and the
     * titles, and mTopicId for the first load.
     */
    private void init() {
        initParam();
        initEvent();
        initDialog();
    }

    private void initDialog() {
        dialog = new CommonDialog(this);
        dialog.setYesText("\u662f");
        dialog.setNoText("\u5426");
    }

    /**
     * Wires the adapter, the grid and the drag helper, sets the mode-dependent texts, starts the
     * first list load and registers the item actions. The list is filled later through
     * onSuccessCallback.
     */
    private void initEvent() {
        mAdapter = new CourseWareAdapter(this, mPptDataModelList);
        helper = new AliUploadHelper();
        mAdapter.setStyle(mStatus);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));

        mItemTouchCallback = new ItemTouchMoveCallback(this, mAdapter);
        mHelper = new ItemTouchHelper(mItemTouchCallback);
        // Attaching the helper is what lets the callback receive drag events from this
        // RecyclerView.
        mHelper.attachToRecyclerView(recyclerView);

        ivBack.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvDialog.setOnClickListener(this);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");
        // In material mode the help link view is hidden, so its branch in onClick is only
        // reachable for courseware.
        if (TYPE_PPT.equals(mStatus)) {
            tvTitle.setText("\u8bfe\u4ef6");
        } else {
            tvTitle.setText("\u7d20\u6750\u5e93");
            tvDialog.setVisibility(View.GONE);
        }

        if (TYPE_PPT.equals(mStatus)) {
            tvText.setText(CourseWareActivity.this.getResources().getString(R.string.ppt_show_text));
        } else {
            tvText.setText(CourseWareActivity.this.getResources().getString(R.string.normal_show_text));
        }

        // The loading dialog stays up until onSuccessCallback or onErrorCallback hides it.
        showLoadingDialog("加载中");

        mPresenter.loadCourseWareList(mTopicId, "");

        mAdapter.setOnItemClickListener(new CourseWareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final PPTDataModel item) {
                // Uses the item's own status, not the screen mode. PPT items are passed back at
                // once. Other items go to the presenter first, and showUpdateSuccessCallback posts
                // the same event and finishes once that succeeds.
                if (item.getStatus().equals(TYPE_PPT)) {
                    EventBus.getDefault().post(new PptHolder(item));
                    finish();
                } else {
                    showLoadingDialog("发送中...");
                    mPresenter.updateCourseWare(item);
                }
            }

            @Override
            public void onItemDelete(final PPTDataModel model) {
                dialog.setMsg("\u786e\u5b9a\u5220\u9664\u5417?");
                dialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog("删除中");
                        mPresenter.deleteCourseWare(model);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onItemRecall(final PPTDataModel model) {
                dialog.setMsg("\u786e\u5b9a\u64a4\u56de\u5417?");
                dialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog("撤回中");
                        mPresenter.recallCourseWare(model);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void showError(String msg) {
        ToastUtil.shortShow(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_ware;
    }

    /**
     * Same picker setup as startPermission, with up to nine photos, a four-column grid and a
     * camera tile; requestCode is not checked.
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setGridColumnCount(4)
                .setShowCamera(true)
                .start(this);
    }

    @Override
    public void onSuccessCallback(List<PPTDataModel> pptDataModels) {
        // Replaces the whole list with the server result, so entries from before a reload or an
        // upload do not linger.
        mPptDataModelList.clear();
        mPptDataModelList.addAll(pptDataModels);
        mAdapter.notifyData();
        hideLoadingDialog();
    }

    @Override
    public void onErrorCallback() {
        hideLoadingDialog();
    }

    @Override
    public void onDeleteSuccessCallback(PPTDataModel model) {
        // List.remove(Object) drops the first element equal to model, and the grid is refreshed
        // only after the server has confirmed the delete.
        mPptDataModelList.remove(model);
        mAdapter.notifyData();
        hideLoadingDialog();
    }

    @Override
    public void onDeleteFailedCallback() {
        hideLoadingDialog();
    }

    @Override
    public void onRecallSuccessCallback() {
        // The list itself is not changed here; the grid is only redrawn.
        mAdapter.notifyData();
        hideLoadingDialog();
    }

    @Override
    public void onRecallFailedCallback() {
        hideLoadingDialog();
    }

    @Override
    public void onSaveSortSuccessCallback() {
        // The change flag is cleared on success and on failure alike, so leaving edit mode again
        // saves nothing unless the order is changed again.
        mAdapter.setIsChange(false);
        hideLoadingDialog();
        ToastUtil.shortShow("\u4fdd\u5b58\u6210\u529f");
    }

    @Override
    public void onSaveSortFailedCallback() {
        hideLoadingDialog();
        mAdapter.setIsChange(false);
    }

    @Override
    public void onSaveSuccessCallback() {
        // No hideLoadingDialog here: the upload's loading dialog stays up through the reload until
        // onSuccessCallback or onErrorCallback hides it.
        ToastUtil.shortShow("\u4fdd\u5b58\u6210\u529f");
        mPresenter.loadCourseWareList(mTopicId, "");
    }

    @Override
    public void onSaveFailedCallback() {
        hideLoadingDialog();
    }

    @Override
    public void showUpdateSuccessCallback(PPTDataModel item) {
        hideLoadingDialog();
        EventBus.getDefault().post(new PptHolder(item));
        finish();
    }

    @Override
    public void showUpdateFailedCallback() {
        hideLoadingDialog();
    }

    /**
     * Each call flips edit mode. Entering it hides the bottom upload bar and shows the edit hint.
     * Leaving it restores the bar and the mode hint and saves the order, but only if the adapter
     * reports a change. The drag callback and the adapter both get the new flag before the grid
     * redraws.
     */
    private void dealEdit() {
        mIsEdit = !mIsEdit;
        if (mIsEdit) {
            tvRight.setText("\u5b8c\u6210");
            rlBottom.setVisibility(View.GONE);
            tvText.setText(CourseWareActivity.this.getResources().getString(R.string.ppt_edit_text));
        } else {
            tvRight.setText("\u7f16\u8f91");
            rlBottom.setVisibility(View.VISIBLE);
            if (mStatus.equals(TYPE_PPT)) {
                tvText.setText(CourseWareActivity.this.getResources().getString(R.string.ppt_show_text));
            } else {
                tvText.setText(CourseWareActivity.this.getResources().getString(R.string.normal_show_text));
            }
            // The sort order is saved only when leaving edit mode, not after each drag.
            if (mAdapter.getIsChange()) {
                showLoadingDialog("保存中");
                dealSave();
            }
        }
        mItemTouchCallback.setIsEdit(mIsEdit);
        mAdapter.setIsEdit(mIsEdit);
        mAdapter.notifyData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_issue:
                dealEdit();
                break;
            case R.id.btn_back:
                CourseWareActivity.this.finish();
                break;
            case R.id.rlBottom:
                startPermission();
                break;
            case R.id.tvDialog:
                // Opens a fixed help page in the in-app browser.
                WebViewBrowser.startWebView(CourseWareActivity.this, "http://doc.courseware.example/ppt.html");
                break;
        }
    }

    // opens the photo picker once camera and storage permissions are granted
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void startPermission() {
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setGridColumnCount(4)
                .setShowCamera(true)
                .start(CourseWareActivity.this);
    }

    /**
     * Sends every item's id with its 1-based position in the current list order. For items [a, b,
     * c] that is (a,1), (b,2), (c,3).
     */
    private void dealSave() {
        List<PptFileModel> pptSortModelList = new ArrayList<>();
        for (int i = 0; i < mPptDataModelList.size(); i++) {
            PptFileModel PPTSortModel = newPPTSortModel(mPptDataModelList.get(i).getId(), i + 1);
            pptSortModelList.add(PPTSortModel);
        }
        mPresenter.saveCourseWareSort(mTopicId, pptSortModelList);
    }

    private PptFileModel newPPTSortModel(String id, int sortNum) {
        PptFileModel PPTSortModel = new PptFileModel();
        PPTSortModel.setId(id);
        PPTSortModel.setSortNum(sortNum);
        return PPTSortModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the photo picker
        if (resultCode != RESULT_OK ||
                requestCode != PhotoPicker.REQUEST_CODE ||
                data == null || data.getExtras() == null) {
            return;
        }
        ArrayList<String> photos =
                data.getStringArrayListExtra("SELECTED_PHOTOS");

        // An empty selection does nothing, so no loading dialog is shown.
        if (photos.size() > 0) {
            //发送多张图片
            String isPPT = TYPE_PPT.equals(mStatus) ? "Y" : "N";
            // The upload flag is Y in courseware mode and N otherwise. After onBefore shows the
            // loading dialog, a successful upload hands the resulting file models to
            // saveCourseWare, and that save's success reloads the list. onFailed shows the message
            // and hides the dialog.
            helper.multeUploadImage(photos, new AliUploadHelper.MulteImageUploadCallback() {
                @Override
                public void onFailed(String msg) {
                    ToastUtil.shortShow(msg);
                    hideLoadingDialog();
                }

                @Override
                public void onSuccess(List<PptFileModel> pptFileModels) {
                    mPresenter.saveCourseWare(mTopicId, pptFileModels);
                }

                @Override
                public void onBefore() {
                    showLoadingDialog("上传中...");
                }
            }, isPPT);
        }
    }
}
