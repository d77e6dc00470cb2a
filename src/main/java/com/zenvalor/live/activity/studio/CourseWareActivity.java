/*
 * Manages the images attached to one topic, either as courseware slides (TYPE_PPT) or as picture
 * material, chosen by the type extra. CourseWareRequest supplies mList, the list the grid adapter
 * shares. Picking an item marks it chosen on the server if needed, posts it on the EventBus tag
 * PPT and closes the screen. Images picked in the photo selector are uploaded through
 * AliUploadHelper, saved against the topic, and the list is reloaded. Edit mode enables reordering
 * and deletion, and leaving it saves the new order when the adapter reports a change.
 */
package com.zenvalor.live.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.studio.adapter.CourseWareAdapter;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.activity.studio.bean.PPTSortModel;
import com.zenvalor.live.activity.studio.bean.SavePPTFileModel;
import com.zenvalor.live.bean.BaseResultModel;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CourseWareActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Request code that ties the photo selector launched from the bottom bar to its result in
     * onActivityResult.
     */
    private static final int SEND_PICTURE = 18;

    View ivBack;
    ItemTouchHelper mHelper;
    ItemTouchMoveCallback mItemTouchCallback;
    CourseWareAdapter mAdapter;
    RecyclerView recyclerView;
    TextView tvTitle;
    TextView tvRight;
    TextView tvText;
    View rlBottomView;
    View rlBottom;
    TextView tvBottom;
    CommonDialog dialog;

    /**
     * Obtained from the request and handed to the adapter as the same list, so reloads and
     * deletions show after notifyDataSetChanged.
     */
    private List<PPTDataModel> mList;
    private boolean mIsEdit = false;
    /**
     * Screen type from the intent. Any value other than TYPE_PPT, including the default 0, gets
     * the material titles and texts.
     */
    private int mStatus;
    private String mTopicId;
    AliUploadHelper helper;

    CourseWareRequest request;
    LoadingDialog loadingDialog;

    public static int TYPE_PPT = 1;
    public static int TYPE_MATERIAL = 2;

    /**
     * type should be TYPE_PPT or TYPE_MATERIAL. The code only tests for TYPE_PPT, so any other
     * value behaves as material.
     */
    public static void startThisActivity(Context t, String topicId, int type) {
        Intent intent = new Intent(t, CourseWareActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("type", type);
        t.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_ware);

        init();

    }

    private void initParam() {
        mTopicId = getIntent().getStringExtra("topicId");
        mStatus = getIntent().getIntExtra("type", 0);
    }

    /**
     * initDialog must run before initEvent, which shows loadingDialog and wires the delete dialog.
     * initParam and initView supply mStatus and the views that initEvent reads.
     */
    private void init() {
        initParam();
        initView();
        initDialog();
        initEvent();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlBottomView = findViewById(R.id.rlBottomView);
        ivBack = findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvRight = (TextView) findViewById(R.id.btn_issue);
        rlBottom = findViewById(R.id.rlBottom);
        tvBottom = (TextView) findViewById(R.id.tvBottom);
        tvText = (TextView) findViewById(R.id.tvText);

    }

    private void initEvent() {


        helper = new AliUploadHelper();
        request = new CourseWareRequest();
        // The adapter is built on this list, and the success callback of loadDataFromNet carries
        // no data; it only notifies the adapter.
        mList = request.getPptDataModelList();


        if (mStatus == TYPE_PPT) {
            tvTitle.setText("添加课件");
            tvBottom.setText("添加课件");
        } else {
            tvTitle.setText("素材管理");
            tvBottom.setText("上传图片素材");
        }

        mAdapter = new CourseWareAdapter(this, mList);
        mAdapter.setTyle(mStatus);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));
        mItemTouchCallback = new ItemTouchMoveCallback(this, mAdapter);
        mHelper = new ItemTouchHelper(mItemTouchCallback);
        // Dragging goes through ItemTouchMoveCallback, which dealEdit keeps told of the edit
        // state.
        mHelper.attachToRecyclerView(recyclerView);

        ivBack.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");


        if (mStatus == TYPE_PPT) {
            tvText.setText(getResources().getString(R.string.ppt_show_text));
        } else {
            tvText.setText(getResources().getString(R.string.normal_show_text));
        }

        loadingDialog.show("加载中");
        loadDataFromNet(true);

        mAdapter.setOnItemClickListener(new CourseWareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PPTDataModel model) {
                // A slide already in use (status Y) is posted at once. Any other item is first
                // marked Y on the server, and only that call's success posts it and closes the
                // screen.
                if (model.getStatus().equals("Y")) {
                    EventBus.getDefault().post(model, "PPT");
                    finish();
                } else {
                    loadingDialog.show("发送中...");
                    updatePPTChose(model.getId(), model);
                }
            }

            @Override
            public void onItemDelete(final PPTDataModel model) {
                // In-use slides cannot be deleted on the PPT screen; on the material screen the
                // status does not block deletion.
                if (model.getStatus().equals("Y") && mStatus == TYPE_PPT) {
                    showToast("此PPT已使用，请撤回后再删除");
                } else {
                    // The yes listener is set again on each delete, so the one shared dialog acts
                    // on the model tapped last.
                    dialog.setOnClickYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loading("删除中");
                            deletePPTItem(model);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }


    private void initDialog() {
        dialog = new CommonDialog(this);
        dialog.setMsg("确定删除吗?");
        dialog.setYesText("是");
        dialog.setNoText("否");
        loadingDialog = new LoadingDialog(this);
    }


    private PPTDataModel newDataModel(int i) {
        PPTDataModel dataModel = new PPTDataModel();
        dataModel.setId("" + i);
        return dataModel;
    }

    private void deletePPTItem(final PPTDataModel dataModel) {
        request.deletePPTItem(dataModel.getId(), new CourseWareRequest.DeletePPTCallback() {
            @Override
            public void onFailed(String msg) {
                destroyDialog();
                showToast(msg);
            }

            // On success the model is posted on tag DELETEPPT and removed locally with
            // List.remove(Object), which drops the first element equal to it, so no reload is
            // needed.
            @Override
            public void onSuccess() {
                destroyDialog();
                showToast("删除成功");
                EventBus.getDefault().post(dataModel, "DELETEPPT");
                mList.remove(dataModel);
                mAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * The refresh flag passes through unchanged; both callers here pass true.
     */
    private void loadDataFromNet(boolean refresh) {
        request.getPPTList(mTopicId, "", refresh, new CourseWareRequest.GetPptListCallback() {
            @Override
            public void onFailed(String msg) {
                loadingDialog.cancel();
                showToast(msg);
            }

            @Override
            public void onSuccess() {
                loadingDialog.cancel();
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBottom:
                // The picks come back through onActivityResult under SEND_PICTURE.
                CommonUtils.launchActivityForResult(this, 9, PhotoSelectorActivity.class, SEND_PICTURE);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_issue:
                dealEdit();
                break;
        }
    }


    /**
     * Toggles edit mode. Entering hides the upload bar and shows the edit hint. Leaving restores
     * the bar and the type-specific hint, and saves the order if the adapter recorded a change.
     * Either way, the touch callback and the adapter get the new flag and all rows redraw.
     */
    private void dealEdit() {
        mIsEdit = !mIsEdit;

        if (mIsEdit) {
            tvRight.setText("完成");
            rlBottom.setVisibility(View.GONE);
            tvText.setText(getResources().getString(R.string.ppt_edit_text));
        } else {
            tvRight.setText("编辑");
            rlBottom.setVisibility(View.VISIBLE);
            if (mStatus == TYPE_PPT) {
                tvText.setText(getResources().getString(R.string.ppt_show_text));
            } else {
                tvText.setText(getResources().getString(R.string.normal_show_text));
            }
            if (mAdapter.getIsChange()) {
                dealSave();
            }
        }
        mItemTouchCallback.setIsEdit(mIsEdit);
        mAdapter.setIsEdit(mIsEdit);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the photo selector is handled; cancelled picks and other
        // request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == SEND_PICTURE) {//返回图片

            Bundle bundle = data.getExtras();
            // The selector returns its picks as a serializable list under the photos key.
            List<PhotoModel> selPhotos = (List<PhotoModel>) bundle.getSerializable("photos");
            helper.multeUploadImage(selPhotos, new AliUploadHelper.MulteImageUploadCallback() {
                @Override
                public void onFailed(String msg) {
                    showToast(msg);
                    loadingDialog.cancel();
                }

                @Override
                public void onSuccess(List<SavePPTFileModel> dataModel) {
                    // The loading dialog shown in onBefore stays up through the save, which
                    // cancels it in both outcomes.
                    savePPT(dataModel);
                }

                @Override
                public void onBefore() {
                    loadingDialog.show("上传中...");
                }
            });
        }
    }


    private void savePPT(List<SavePPTFileModel> saveList) {
        request.savePPTList(mTopicId, saveList, new CourseWareRequest.SavePptListCallback() {
            @Override
            public void onFailed(String msg) {
                loadingDialog.cancel();
                showToast(msg);
            }

            @Override
            public void onSuccess(BaseResultModel<String> dataModel) {
                showToast("保存成功");
                loadingDialog.cancel();
                // After a successful save the whole list is reloaded, so the newly saved images
                // appear.
                loadDataFromNet(true);
            }
        });
    }


    /**
     * Marks the item as chosen with status Y. Only on success is it posted on tag PPT and the
     * screen closed, so a failure leaves the user here with a toast.
     */
    private void updatePPTChose(String id, final PPTDataModel dataModel) {
        request.updatePPTChose(id, "Y", new CourseWareRequest.UpdatePPTChoseCallback() {
            @Override
            public void onFailed(String msg) {
                loadingDialog.cancel();
                showToast(msg);
            }

            @Override
            public void onSuccess() {
                loadingDialog.cancel();
                EventBus.getDefault().post(dataModel, "PPT");
                finish();
            }
        });
    }

    /**
     * Sends the current display order as 1-based sort numbers: items a, b, c become a 1, b 2, c 3.
     * The change flag is cleared on failure as well as on success, so a failed save is not sent
     * again on the next toggle unless another change is made.
     */
    private void dealSave() {
        List<PPTSortModel> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            PPTDataModel model = mList.get(i);
            list.add(newPPTSortModel(model.getId(), i + 1));
        }
        request.savePPTSort(mTopicId, list, new CourseWareRequest.UpdatePPTChoseCallback() {
            @Override
            public void onFailed(String msg) {
                showToast(msg);
                mAdapter.setIsChange(false);
            }

            @Override
            public void onSuccess() {
                showToast("保存成功");
                mAdapter.setIsChange(false);
            }
        });

    }

    private PPTSortModel newPPTSortModel(String id, int sort) {
        PPTSortModel pptSortModel = new PPTSortModel();
        pptSortModel.setId(id);
        pptSortModel.setSortNum(sort);
        return pptSortModel;
    }
}
