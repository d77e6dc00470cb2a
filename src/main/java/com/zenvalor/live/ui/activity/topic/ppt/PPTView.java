/*
 * Shows a topic's slides as ViewPager pages, with a one-time hint overlay laid over them. setData
 * must run first: it stores the topic, builds the request helper and pager adapter, registers with
 * EventBus and loads the slide list. Pages come from mPPTList, which a full load through
 * PPTRequest replaces and which push events, recalls and addPPT change in place; after these
 * changes notifyPpt keeps the placeholder entries consistent before the adapter redraws. destroy
 * ends the EventBus registration begun in setData.
 */
package com.zenvalor.live.ui.activity.topic.ppt;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.R;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.model.socket.SocketMessageModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.model.topiclist.PPTImageBean;
import com.zenvalor.live.ui.adapter.topic.PPTPagerAdapter;
import com.zenvalor.live.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PPTView extends FrameLayout {
    private ViewPager mPptViewPager;
    private PPTPagerAdapter mPptAdapter;
    private PPTRequest mPptRequest;
    private SharedPreferences mSharedPreferences;
    /**
     * Preference key; a stored true means the user has already dismissed the hint.
     */
    private static final String SHOW_PPT_HINT = "show_ppt_hint";

    private LinearLayout mPptHint;
    /**
     * Page source for the adapter. Besides real slides it can hold placeholder entries: id "-1"
     * after a failed load and id "-2" when there are no slides.
     */
    private List<PPTDataModel> mPPTList = new ArrayList<>();
    private String mTopicId;
    private String mTopicRole;

    public PPTView(Context context) {
        this(context, null);
    }

    public PPTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The pager fills the frame, and the hint layer is added after it so it draws on top; the hint
     * starts hidden until initData decides. The hint is a vertical column of two images.
     */
    private void initView(Context context) {

        mPptViewPager = new ViewPager(context);
        mPptViewPager.setBackgroundResource(R.color.black);
        LayoutParams pptLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPptViewPager, pptLayoutParams);

        mPptHint = new LinearLayout(context);
        mPptHint.setOrientation(LinearLayout.VERTICAL);
        mPptHint.setBackgroundResource(R.color.color_88000000);
        mPptHint.setPadding(0, ResourceHelper.getDimen(R.dimen.space_40), 0, 0);
        mPptHint.setVisibility(GONE);
        mPptHint.setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutParams hintLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPptHint, hintLayoutParams);

        ImageView imageView1 = new ImageView(context);
        imageView1.setImageResource(R.mipmap.ppt_image_hint_1);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPptHint.addView(imageView1, layoutParams);

        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.mipmap.ppt_image_hint_2);
        imageView2.setPadding(0, ResourceHelper.getDimen(R.dimen.space_20), 0, 0);
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPptHint.addView(imageView2, layoutParams2);
    }

    /**
     * Runs on each setData call. Registration is guarded so a second call does not register twice,
     * but the request helper and adapter are rebuilt and the new adapter replaces the old one on
     * the pager.
     */
    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPptRequest = new PPTRequest();
        mSharedPreferences = this.getContext().getSharedPreferences("Data", Context.MODE_PRIVATE);

        mPptHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPptHint.setVisibility(GONE);
                // Persisting the flag keeps the hint from showing again in later sessions.
                mSharedPreferences.edit().putBoolean(SHOW_PPT_HINT, true).apply();
            }

        });

        mPptAdapter = new PPTPagerAdapter(getContext(), mPPTList, new PPTPagerAdapter.OnClickCallBack() {
            @Override
            public void reRequest() {
                // Reloads from the server without jumping to the last page.
                tryGetPptData(false);
            }

            @Override
            public void dataChange(PPTDataModel model) {
                // Asks the server to set the slide's status to "N"; the local page is removed only
                // in the success callback.
                mPptRequest.pptDataRecall(model, "N", new PPTRequest.RecallCallBack() {
                    @Override
                    public void showPptDataRecall(PPTDataModel model) {
                        PPTView.this.showPptDataRecall(model);

                    }
                });
            }
        });
        mPptViewPager.setAdapter(mPptAdapter);
        if (mSharedPreferences.getBoolean(SHOW_PPT_HINT, false)) {
            mPptHint.setVisibility(GONE);
        } else {
            mPptHint.setVisibility(VISIBLE);
        }
        mPptAdapter.setTopicRole(mTopicRole);
    }

    /**
     * Must precede refresh, which uses the mPptRequest created in initData; push events only
     * arrive after the registration done here.
     */
    public void setData(String topicId, String topicRole) {
        mTopicId = topicId;
        mTopicRole = topicRole;
        initData();
        tryGetPptData(false);
    }

    public void refresh() {
        tryGetPptData(false);
    }

    /**
     * 获取PPT信息
     */
    private void tryGetPptData(boolean needToLast) {
        mPptRequest.getPptData(mTopicId, needToLast, new PPTRequest.GetPptDataCallBack() {
            @Override
            public void showPptData(PPTImageBean data, boolean needToLast) {
                PPTView.this.showPptData(data, needToLast);
            }
        });

    }

    /**
     * Removes the first entry with the recalled fileId (so that fileId must be non-null),
     * reconciles placeholders and redraws. It then looks up the recalled id in what remains and,
     * only if it is found past index zero, moves to the page before it.
     */
    private void showPptDataRecall(PPTDataModel model) {
        Iterator<PPTDataModel> iterator = mPPTList.iterator();
        while (iterator.hasNext()) {
            PPTDataModel mPPTData = iterator.next();
            if (model.getFileId().equals(mPPTData.getFileId())) {
                try {
                    iterator.remove();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        notifyPpt();
        mPptAdapter.notifyDataSetChanged();
        if (mPPTList.size() > 0) {
            int position = -1;
            for (int i = 0; i < mPPTList.size(); i++) {
                if (model.getId().equals(mPPTList.get(i).getId())) {
                    position = i;
                    break;
                }
            }

            if (position > 0) {
                mPptViewPager.setCurrentItem(position - 1);
            }
        }

    }

    /**
     * 根据列表内容添加或移除占位页
     */
    private void notifyPpt() {
        List<PPTDataModel> models = new ArrayList<>();
        List<PPTDataModel> ppt = new ArrayList<>();
        for (PPTDataModel pptModel : mPPTList) {
            if (!"-1".equals(pptModel.getId())) {
                if ("-2".equals(pptModel.getId())) {
                    ppt.add(pptModel);
                } else {
                    models.add(pptModel);
                }
            }
        }
        if (models.size() == 0 && ppt.size() == 0) {
            PPTDataModel pptModel = new PPTDataModel();
            pptModel.setId("-2");
            mPPTList.add(pptModel);
        } else {
            if (models.size() > 0) {
                Iterator<PPTDataModel> iterator = mPPTList.iterator();
                while (iterator.hasNext()) {
                    PPTDataModel pptModel = iterator.next();
                    if ("-1".equals(pptModel.getId()) || "-2".equals(pptModel.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        models.clear();
        ppt.clear();
    }


    /**
     * Returns the fileId of the page on screen, or an empty string when the list is empty.
     */
    public String getCuttentItemFileId() {
        if (mPPTList != null && mPPTList.size() != 0) {
            int current = mPptViewPager.getCurrentItem();
            return mPPTList.get(current).getFileId();
        } else {
            return "";
        }
    }

    public void goToPpt(String fileId) {
        // A null id or one with no match leaves the current page unchanged; among duplicates the
        // first match wins.
        if (fileId != null) {
            for (int i = 0; i < mPPTList.size(); i++) {
                if (fileId.equals(mPPTList.get(i).getFileId())) {
                    mPptViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * ViewPager添加PPT
     *
     * @param model
     */
    public void addPPT(PPTDataModel model) {
        // The lock is the view itself. A fileId already in the list only moves the pager to it, so
        // repeated pushes of one slide never add a second page; model.getFileId() must be
        // non-null.
        synchronized (this) {
            for (int i = 0; i < mPPTList.size(); i++) {
                PPTDataModel existModel = mPPTList.get(i);
                if (model.getFileId().equals(existModel.getFileId())) {
                    mPptViewPager.setCurrentItem(i);
                    return;
                }
            }

            mPPTList.add(model);

            // Before setData the adapter is null, so the model is stored without placeholder
            // cleanup, redraw or page change. Afterwards [-2] plus slide A becomes [-2, A],
            // notifyPpt trims it to [A], and the pager moves to index 0.
            if (mPptAdapter != null) {
                notifyPpt();
                mPptAdapter.notifyDataSetChanged();
                mPptViewPager.setCurrentItem(mPPTList.size() - 1);
            }
        }
    }


    private void showPptData(PPTImageBean data, boolean needToLast) {
        // A full reload replaces the whole list, placeholders included. A failed load leaves only
        // the "-1" entry, and notifyPpt is not run for it; an empty file list yields only a "-2"
        // entry. data.getFiles() must be non-null.
        mPPTList.clear();
        if (data != null) {
            if (data.getFiles().size() != 0) {
                mPPTList.addAll(data.getFiles());
            }
            notifyPpt();
        } else {
            PPTDataModel model = new PPTDataModel();
            model.setId("-1");
            mPPTList.add(model);
        }

        mPptAdapter.notifyDataSetChanged();
        if (needToLast) {
            mPptViewPager.setCurrentItem(mPPTList.size() - 1);
        }
    }


    /**
     * Delivered on the main thread. The message is parsed twice: first untyped just to read
     * msgType, then with a TypeToken so data deserializes as a PPTDataModel. Messages of other
     * types or for other topics are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPptPushData(IndexedText event) {
        String response = event.getText();
        SocketMessageModel socketMessageModel = new Gson().fromJson(response, SocketMessageModel.class);

        String msgType = socketMessageModel.getMsgType();
        if ("CHANGE_PPTFILE".equals(msgType)) {
            SocketMessageModel<PPTDataModel> model = new Gson().fromJson(response, new TypeToken<SocketMessageModel<PPTDataModel>>() {
            }.getType());
            PPTDataModel pptDataModel = model.getData();
            if (pptDataModel != null) {
                if (mTopicId.equals(pptDataModel.getTopicId())) {
                    // Status "Y" adds or focuses the slide; any other status removes the entry
                    // with the matching id and rechecks placeholders, so removing the last slide
                    // leaves a "-2" page.
                    if ("Y".equals(pptDataModel.getStatus())) {
                        addPPT(pptDataModel);
                    } else {
                        int position = getPptListPositionById(pptDataModel.getId());
                        if (position >= 0) {
                            mPPTList.remove(position);
                        }
                        notifyPpt();
                    }
                    // addPPT already redraws when it adds; this call also covers its duplicate
                    // path and the removal branch.
                    mPptAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Linear search for the first entry whose id equals the given one, or -1 if none; id must be
     * non-null.
     */
    private int getPptListPositionById(String id) {
        if (mPPTList.size() > 0) {
            for (int i = 0; i < mPPTList.size(); i++) {
                if (id.equals(mPPTList.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Pairs with the registration in initData; call it when the view is discarded so EventBus no
     * longer holds it.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}
