/*
 * Builds the live room screen: a pull-to-refresh list whose rows describe one live room, plus the
 * actions those rows trigger. refresh() runs from onResume, from the network-error view and from
 * pull-down. It either loads a room by the id saved under "switchover_live_id", or looks up the
 * user's rooms as "creater" and then as "manager" and loads the first room found by id. A
 * room-by-id success clears the rows and adds a header row built from the response, then requests
 * a function panel that adds a subtitle row at the top and an icon-grid row at the end. onAttach
 * must run before onCreateView, since mActivity feeds the loading dialog and the layout manager,
 * and EventBus events clear the saved room id on a failed login and show a cover image.
 */
package com.zenvalor.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.live.livedetail.LiveDetailActivity;
import com.zenvalor.live.activity.live.livedetail.model.LiveEntityBean;
import com.zenvalor.live.activity.live.livedetail.model.LiveEntityInfo;
import com.zenvalor.live.activity.live.livedetail.model.ParamsInfo;
import com.zenvalor.live.activity.make.MakeTopicActivity;
import com.zenvalor.live.activity.manager.ManagerActivity;
import com.zenvalor.live.activity.web.WebViewBrowserParams;
import com.zenvalor.live.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.fragment.adapter.LiveRoomAdapter;
import com.zenvalor.live.fragment.model.IconInfo;
import com.zenvalor.live.fragment.model.JTBFunctionPanelInfo;
import com.zenvalor.live.fragment.model.LiveRoomBean;
import com.zenvalor.live.fragment.model.LiveRoomInfo;
import com.zenvalor.live.fragment.model.LiveRoomItemInfo;
import com.zenvalor.live.fragment.model.SubtitleInfo;
import com.zenvalor.live.fragment.request.LiveRoomRequest;
import com.zenvalor.live.manager.account.AccountChangeState;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.MarkIconDialog;
import com.zenvalor.live.widget.QrCodeDialog;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 直播室
 */

public class LiveRoomFragment extends Fragment implements View.OnClickListener {
    private XRecyclerView mRecyclerView;//直播详情的RecyclerView
    private LiveRoomAdapter mLiveRoomAdapter;//直播详情的 直播间列表 适配器
    private Activity mActivity;
    /**
     * Rows shown by the adapter. Every by-id success and every empty-list result clears it with
     * reset() before adding rows, so rows from earlier loads don't pile up.
     */
    private List<LiveRoomItemInfo> mLiveRoomItemList = new ArrayList<>();//直播间列表对象
    private List<IconInfo> mLiveRoomGridInfoList = new ArrayList<>();//直播间GridInfo
    /**
     * Id of the room whose details were last requested or loaded; it is sent as liveId with the
     * panel request.
     */
    private String mLiveId;
    private LiveRoomRequest mLiveRoomRequest;
    private String mToken;
    /**
     * Id read from shared preferences in refresh(); when not blank it overrides mLiveRoomInfo's id
     * for the home and settings grid actions.
     */
    private String mSelecedLiveId;
    /**
     * Room shown in the header row: first picked from the list response, then filled or created by
     * the by-id success. It is null until one of those runs, and the topic-entry handler does
     * nothing while it is null.
     */
    private LiveRoomInfo mLiveRoomInfo;
    private LiveEntityInfo mLiveEntityInfo;
    private CommonPromptDialog commonPromptDialog;
    private LinearLayout mNetView;
    private LoadingDialog mLoading;
    /**
     * Consultant link from the by-id response; the ONE_TO_ONE grid action shows it as a QR code
     * only when it is not null.
     */
    private String mConsultantUrl;
    private View rlCover;
    private SimpleDraweeView rlCoverContent;
    private boolean mGetRoomListIsFirst = true;      //直播室列表是否尚未请求成功过
    private boolean mGetRoomByIdIsFirst = true;  //直播室详情是否尚未请求成功过

    /**
     * Registers for EventBus before inflating, and builds the request and loading objects before
     * initUI, which shows the loading dialog at once; the matching unregister is in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_live_room_main, container, false);
        mLiveRoomRequest = new LiveRoomRequest();
        mLoading = new LoadingDialog(mActivity);
        initData();
        initUI(view);
        return view;
    }

    /**
     * On a failed login the saved room id is blanked, so the next refresh() falls back to the room
     * list lookup instead of a by-id load. Other states are ignored.
     */
    @Subscriber(tag = "account_change")
    public void accountChange(AccountChangeState state) {
        switch (state) {
            case login_fail:
                SharedPreferenceUtil.getInstance(getContext()).setString("switchover_live_id", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the token once per view creation; it later fills the "#token#" placeholder in grid
     * links and the QLTOKEN panel parameter.
     */
    private void initData() {
        mToken = AccountManager.getInstance().getAccountInfo().getToken();
    }

    /**
     * Wires the view: title, cover overlay, network-error view, and a list with load-more turned
     * off whose pull-down calls refresh(). The grid callback handles every row action, and the
     * prompt dialog used when no topics are left is built here too.
     */
    private void initUI(View view) {
        //刚进来先打开loading
        mLoading.show(ResourceHelper.getString(R.string.loading_hint));
        TextView tv = (TextView) view.findViewById(R.id.center_top_bar_title);
        tv.setText(getResources().getString(R.string.studio_detail_flow_text_title));
        rlCover = view.findViewById(R.id.rlCover);
        rlCoverContent = (SimpleDraweeView) view.findViewById(R.id.ivBackground);
        mNetView = (LinearLayout) view.findViewById(R.id.ll_net);
        mNetView.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.rv_live_room);
        mRecyclerView.setItemAnimator(null);
        //设置布局器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mLiveRoomAdapter = new LiveRoomAdapter(getContext(), mLiveRoomItemList);
        //设置mAdapter
        mRecyclerView.setAdapter(mLiveRoomAdapter);
        //关闭加载更多
        mRecyclerView.setLoadingMoreEnabled(false);
        //设置上拉下滑监听
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Shows the loading dialog before reloading; the request callbacks cancel it.
                mLoading.show(ResourceHelper.getString(R.string.loading_hint));
                refresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mLiveRoomAdapter.setOnGridItemClickCallback(new LiveRoomAdapter.OnGridItemClickCallback() {
            @Override
            public void onGridItemClick(View v) {
                // Repeated taps inside FastClickUtils' window are dropped, so one tap opens one
                // screen.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // The tapped view carries its IconInfo as its tag, and the icon code picks the
                // action.
                IconInfo iconInfo = (IconInfo) v.getTag();
                String type = iconInfo.getCode();
                if ("LIVE_FIRST".equals(type)) {
                    //直播首页
                    Intent intent = new Intent(mActivity, LiveDetailActivity.class);
                    // A room chosen through the saved id wins; otherwise the header room's id is
                    // used.
                    intent.putExtra("liveId", !StringUtils.isBlank(mSelecedLiveId) ? mSelecedLiveId : mLiveRoomInfo.getId());
                    startActivity(intent);
                } else if ("LIVE_SET".equals(type)) {
                    //直播设置
                    Intent intent = new Intent(mActivity, ManagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("liveId", !StringUtils.isBlank(mSelecedLiveId) ? mSelecedLiveId : mLiveRoomInfo.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("ONE_TO_ONE".equals(type)) {
                    if (mConsultantUrl != null) {
                        QrCodeDialog qrCodeDialog = new QrCodeDialog(mActivity);
                        qrCodeDialog.showQrDialog(mConsultantUrl, ResourceHelper.getString(R.string.qrcode_dialog_title));
                    }
                } else {
                    //除以上几个之外，其他Url拼接地址
                    String url = iconInfo.getLink();
                    // Any other code opens its link in the in-app browser with the token swapped
                    // in, e.g. link "a?t=#token#" with token "abc" becomes "a?t=abc".
                    String needUrl = url.replace("#token#", mToken);
                    WebViewBrowserParams params = new WebViewBrowserParams();
                    params.url = needUrl;
                    Intent intent = new Intent(mActivity, WebViewSimpleBrowser.class);
                    intent.putExtra("key_params", params);
                    startActivity(intent);
                }
            }

            @Override
            public void onIntoLiveClick(LiveRoomInfo liveRoomInfo) {
                // The remaining-topic count comes from the header room, while the opened topic
                // screen gets the qrCode and id of the clicked room.
                if (mLiveRoomInfo != null) {
                    int liveLeftTopicCount = 0;
                    // A blank count is treated as 0, and a count of 0 or less shows the prompt
                    // dialog instead of the topic screen; e.g. "3" parses to 3 and opens
                    // MakeTopicActivity.
                    if (!StringUtils.isBlank(mLiveRoomInfo.getLeftTopicCount())) {
                        liveLeftTopicCount = Integer.parseInt(mLiveRoomInfo.getLeftTopicCount());
                    }
                    if (liveLeftTopicCount > 0) {
                        Intent intent = new Intent(mActivity, MakeTopicActivity.class);
                        intent.putExtra("qrCode", liveRoomInfo.getQrCode());
                        intent.putExtra("liveId", liveRoomInfo.getId());
                        startActivity(intent);
                    } else {
                        commonPromptDialog.show();
                    }
                }
            }

            @Override
            public void onSubtitleClick(String title, String urlLink) {
                String url = urlLink;
                WebViewBrowserParams params = new WebViewBrowserParams();
                params.url = url;
                Intent intent = new Intent(mActivity, WebViewSimpleBrowser.class);
                intent.putExtra("key_params", params);
                startActivity(intent);
            }

            @Override
            public void onVmarkClick(LiveRoomInfo liveRoomInfo) {
                // The V mark dialog gets the room's introduce text and V time, with mode 1.
                MarkIconDialog dialog = new MarkIconDialog(mActivity, liveRoomInfo.getIntroduce(), liveRoomInfo.getLiveVTime(), 1);
                dialog.show();
            }

            @Override
            public void onTmarkClick(LiveRoomInfo liveRoomInfo) {
                // The T mark dialog uses mode 2 and is given empty strings instead of room data.
                MarkIconDialog dialog = new MarkIconDialog(mActivity, "", "", 2);
                dialog.show();
            }
        });
        commonPromptDialog = new CommonPromptDialog(mActivity);
        commonPromptDialog.setPromptText("当前已有10个话题在同时进行,不能再继续创建了");
        rlCover.setOnClickListener(this);
    }

    /**
     * Fetches the rooms for a role, "creater" or "manager". handleGetLiveRoomListSuccess may call
     * this method again with "manager", so one refresh can send two list requests.
     */
    private void tryGetLiveRoomListRequest(final String role) {
        // Only before the first successful list load does an offline check swap the list for the
        // network-error view; the request is sent either way.
        if (mGetRoomListIsFirst) {
            boolean isNet = Utils.isNetworkAvailable(mActivity);
            if (!isNet) {
                mNetView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
        LiveRoomRequest.LiveRoomListCallback liveRoomListCallback = new LiveRoomRequest.LiveRoomListCallback() {
            @Override
            public void onError(int code, String error) {
                mLoading.cancel();
                mRecyclerView.refreshComplete();
                // The same rule holds on failure: before any success the error view replaces the
                // list, and afterwards the existing rows stay and only the toast is shown.
                if (mGetRoomListIsFirst) {
                    mNetView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                handleGetLiveRoomListFail(code, error);
            }

            @Override
            public void onSuccess(LiveRoomBean result) {
                // A null result returns without touching the loading dialog or the refresh state.
                if (result != null) {
                    handleGetLiveRoomListSuccess(role, result);
                }
            }
        };
        mLiveRoomRequest.startLiveRoomListRequest(role, liveRoomListCallback);
    }

    /**
     * Handles a "teacher_pic" event whose payload is a JSON object with a "url" field; a blank
     * payload, invalid JSON or a blank url leaves the cover hidden.
     */
    @Subscriber(tag = "teacher_pic")
    public void messageTeacherDay(String img) {
        if (StringUtils.isBlank(img)) {
            return;
        }
        String url = null;
        try {
            JSONObject object = new JSONObject(img);
            url = object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isBlank(url)) {
            return;
        }
        // The image URL goes through Utils.compressOSSImageUrl before loading; the cover stays
        // until tapped, when onClick hides it.
        rlCoverContent.setImageURI(Utils.compressOSSImageUrl(url));
        rlCover.setVisibility(View.VISIBLE);
    }

    /**
     * Loads one room's details; mGetRoomByIdIsFirst does the same job here that
     * mGetRoomListIsFirst does for the list.
     */
    private void tryGetLiveRoomByIdRequest(String liveId) {
        if (mGetRoomByIdIsFirst) {
            boolean isNet = Utils.isNetworkAvailable(mActivity);
            if (!isNet) {
                mNetView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
        LiveRoomRequest.LiveRoomCallback liveRoomCallback = new LiveRoomRequest.LiveRoomCallback() {
            @Override
            public void onError(int code, String error) {
                mLoading.cancel();
                mRecyclerView.refreshComplete();
                if (mGetRoomByIdIsFirst) {
                    mNetView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                handleGetLiveRoomFail(code, error);
            }

            // Unlike the list callback, this one cancels the loading dialog before checking for a
            // null result.
            @Override
            public void onSuccess(LiveEntityBean liveEntityBean) {
                mLoading.cancel();
                if (liveEntityBean != null) {
                    handleGetLiveRoomSuccess(liveEntityBean);
                }
            }
        };
        mLiveRoomRequest.startGetLiveRoomByIdRequest(liveId, liveRoomCallback);
    }

    /**
     * Both fail handlers only toast the error text, which showToast skips when blank.
     */
    private void handleGetLiveRoomListFail(int code, String error) {
        showToast(error);
    }

    private void handleGetLiveRoomFail(int code, String error) {
        showToast(error);
    }

    /**
     * Marks the list as loaded once, restores the list view and stops the pull-down spinner before
     * choosing what to show.
     */
    private void handleGetLiveRoomListSuccess(String role, LiveRoomBean liveRoomBean) {
        mGetRoomListIsFirst = false;
        mNetView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.refreshComplete();
        if (liveRoomBean != null) {
            //有直播室 请求直播室详情页
            if (liveRoomBean.getCreateViews() != null && liveRoomBean.getCreateViews().size() > 0) {
                mLiveRoomInfo = liveRoomBean.getCreateViews().get(0);
                mLiveId = mLiveRoomInfo.getId();
                if (!StringUtils.isBlank(mLiveId)) {
                    //传入新的ID 请求直播详情
                    tryGetLiveRoomByIdRequest(mLiveId);
                }
            } else if (liveRoomBean.getManageViews() != null && liveRoomBean.getManageViews().size() > 0) {
                //有直播室 请求直播室详情页
                mLiveRoomInfo = liveRoomBean.getManageViews().get(0);
                mLiveId = mLiveRoomInfo.getId();
                if (!StringUtils.isBlank(mLiveId)) {
                    //传入新的ID 请求直播详情
                    tryGetLiveRoomByIdRequest(mLiveId);
                }
            } else {
                //没有直播室
                reset();
                // With no rooms as "creater" the lookup repeats as "manager". If that is empty
                // too, the only row is the create-room entry with no data object; e.g. a user with
                // neither kind of room sees just that row.
                if ("manager".equals(role)) {
                    //展示创建直播室
                    mLoading.cancel();
                    LiveRoomItemInfo itemInfo = new LiveRoomItemInfo();
                    //创建直播室 类型 3
                    itemInfo.setType(LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_NEW_TOPIC);
                    itemInfo.setObject(null);
                    mLiveRoomItemList.add(itemInfo);
                    mLiveRoomAdapter.notifyDataSetChanged();
                } else {
                    //查管理的直播室
                    tryGetLiveRoomListRequest("manager");
                }
            }
        }
    }

    /**
     * Rebuilds the rows for one room. reset() runs before any row is added, so a second success
     * replaces rows rather than duplicating them, but the panel rows arrive later and are added to
     * whatever the list holds by then.
     */
    private void handleGetLiveRoomSuccess(LiveEntityBean liveEntityBean) {
        mGetRoomByIdIsFirst = false;
        mNetView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.refreshComplete();
        if (liveEntityBean != null) {
            // mLiveId is replaced by the id in the response, so the panel request below uses the
            // loaded room's id.
            mLiveId = liveEntityBean.getLiveEntityView().getId();
            mConsultantUrl = liveEntityBean.getConsultantUrl();
            reset();
            mLiveEntityInfo = liveEntityBean.getLiveEntityView();
            //直播间
            if (mLiveRoomInfo == null) {
                mLiveRoomInfo = new LiveRoomInfo();
            }
            //粉丝数
            String fansNum = "0";
            if (!StringUtils.isBlank(liveEntityBean.getFansNum())) {
                fansNum = liveEntityBean.getFansNum();
            }
            mLiveRoomInfo.setFansNum(fansNum);
            //收益
            String profitNum = "0";
            if (!StringUtils.isBlank(liveEntityBean.getProfit())) {
                profitNum = liveEntityBean.getProfit();
            }
            mLiveRoomInfo.setLogo(mLiveEntityInfo.getLogo());
            mLiveRoomInfo.setName(mLiveEntityInfo.getName());
            mLiveRoomInfo.setProfit(profitNum);
            mLiveRoomInfo.setConsultantUrl(liveEntityBean.getConsultantUrl());
            mLiveRoomInfo.setId(liveEntityBean.getLiveEntityView().getId());
            mLiveRoomInfo.setLeftTopicCount(liveEntityBean.getLeftTopicCount());
            mLiveRoomInfo.setIsLiveV(mLiveEntityInfo.getIsLiveV());
            mLiveRoomInfo.setIsLiveT(mLiveEntityInfo.getIsLiveT());
            mLiveRoomInfo.setLiveVTime(mLiveEntityInfo.getLiveVTime());
            //直播门面
            LiveRoomItemInfo liveRoomItemInfo = new LiveRoomItemInfo();
            liveRoomItemInfo.setType(LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_TOP);
            liveRoomItemInfo.setObject(mLiveRoomInfo);
            mLiveRoomItemList.add(liveRoomItemInfo);
            mLiveRoomAdapter.notifyDataSetChanged();
            // The panel parameters are the token from initData and the room id set above.
            ParamsInfo paramsInfo = new ParamsInfo();
            paramsInfo.setQLTOKEN(mToken);
            paramsInfo.setLiveId(mLiveId);
            mLiveRoomRequest.getLiveDetailBottomItem(paramsInfo, new LiveRoomRequest.RequestGetLiveDetailBottomItemResultCallback() {
                @Override
                public void onResultFail(int errorCode, String errorMsg) {
                    showToast(errorMsg);
                }

                @Override
                public void onResultSuccess(JTBFunctionPanelInfo panelInfo) {
                    // A panel with no data shows its msg instead of adding rows.
                    if (panelInfo.getData() != null) {
                        List<IconInfo> icons = panelInfo.getData().getIcons();
                        SubtitleInfo subtitleInfo = panelInfo.getData().getSubtitle();
                        //标题栏
                        if (subtitleInfo != null) {
                            LiveRoomItemInfo itemInfo = new LiveRoomItemInfo();
                            itemInfo.setType(LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_SUBTITLE);
                            itemInfo.setObject(subtitleInfo);
                            // Inserted at index 0 so the subtitle sits above the header; with both
                            // extras present the order ends as subtitle, header, grid.
                            mLiveRoomItemList.add(0, itemInfo);
                        }
                        //图标栏
                        if (icons != null && icons.size() > 0) {
                            //直播工具按钮
                            LiveRoomItemInfo liveRoomItemInfo = new LiveRoomItemInfo();
                            liveRoomItemInfo.setType(LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_GRID);
                            liveRoomItemInfo.setObject(icons);
                            mLiveRoomItemList.add(liveRoomItemInfo);
                        }
                        // The adapter is told again about the rows added by the panel
                        // request.
                        mLiveRoomAdapter.notifyDataSetChanged();
                    } else {
                        showToast(panelInfo.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Toasts against the attached activity and skips blank text, so error callbacks with no
     * message stay silent.
     */
    private void showToast(String msg) {
        if (!StringUtils.isBlank(msg)) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads every time the fragment resumes, including the first time after onCreateView, so the
     * saved room id is read again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Chooses the load path. A non-blank saved room id loads that room directly; otherwise the
     * room list is looked up starting with the "creater" role.
     */
    private void refresh() {
        mLiveRoomGridInfoList.clear();
        //获取SharePreferenceUtil
        mSelecedLiveId = SharedPreferenceUtil.getInstance(mActivity).getString("switchover_live_id", "");
        if (!StringUtils.isBlank(mSelecedLiveId)) {
            //传入选中的ID
            tryGetLiveRoomByIdRequest(mSelecedLiveId);
        } else {
            tryGetLiveRoomListRequest("creater");
        }
    }

    //列表项类型：head为1，gridview为2，创建直播室为3，标题栏为4
    private void reset() {
        // Clears both lists but does not notify the adapter; notification is left to the code that
        // adds rows afterwards.
        mLiveRoomItemList.clear();
        mLiveRoomGridInfoList.clear();
    }

    /**
     * Tapping the network-error view retries the same load path as resume; tapping the cover hides
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_net:
                refresh();
                break;
            case R.id.rlCover:
                rlCover.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps the activity for dialogs, intents, toasts and preferences; onCreateView needs it and
     * runs after attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
}
