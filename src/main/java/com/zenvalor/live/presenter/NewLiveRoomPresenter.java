/*
 * Loads a live room's details and builds the item list the room screen renders, fetches the
 * remaining topic-creation count, and decides on a one-time float box prompt. setLiveId must be
 * called before loadRoomInfo or loadTopicTimes, since both send liveId. A successful room load
 * stores roomModel, rebuilds itemList (info row, then subtitle moved to the front and panel groups
 * appended), checks the float box, and finally asks the view to refresh its adapter. Whether a
 * float box was shown is kept in ACache under the box id and written only by markFloatBoxShown.
 * The constructor registers this presenter for EventBus events.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.live.LiveRoomIconModel;
import com.zenvalor.live.model.live.LiveRoomItemModel;
import com.zenvalor.live.model.live.LiveRoomSubtitleModel;
import com.zenvalor.live.model.live.NewLiveRoomModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.NewLiveApisImpl;
import com.zenvalor.live.presenter.view.LiveFloatBoxView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLiveRoomPresenter extends BasePresenter<LiveFloatBoxView> {
    /**
     * Rebuilt in place on each successful room load; getItemList returns this same list.
     */
    private List<LiveRoomItemModel> itemList = new ArrayList<>();

    private NewLiveApisImpl liveApis = new NewLiveApisImpl();
    private String liveId;// 直播ID
    private NewLiveRoomModel roomModel;// 直播房间信息数据
    private ACache cache;// 本地minicache

    public NewLiveRoomPresenter() {
        cache = ACache.get();
        // Registration lets switchoverLiveEvent receive posted strings; only "switchover_live"
        // triggers the view.
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchoverLiveEvent(String msg) {
        switch (msg) {
            case "switchover_live":
                mViewRef.get().switchoverLive();
                break;
            default:
                break;
        }
    }

    // 设置liveId
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    // 获取顾问链接
    public String getConsultantUrl2(){
        // Needs roomModel to be set by loadRoomInfo or setRoomModel first; before that, roomModel
        // is null.
        return roomModel.getLiveInfoBean().getConsultantUrl();
    }

    public NewLiveRoomModel getRoomModel(){
        return roomModel ;
    }

    public void setRoomModel(NewLiveRoomModel newLiveRoomModel){
        this.roomModel = newLiveRoomModel;
    }

    // 获取直播间基本信息
    public void loadRoomInfo() {
        addSubscribe(liveApis.getLiveRoomInfoById(liveId)
                .subscribe(new ResultSubscriber<NewLiveRoomModel>() {
                    @Override
                    public void onSuccess(NewLiveRoomModel newLiveRoomModel) {
                        // buildLiveInfoItem must run before buildSubtitleItems because it clears
                        // the list. Example: a subtitle plus three panel groups, one without
                        // icons, gives subtitle, info, group one, group two.
                        mViewRef.get().onInitSuccess();
                        roomModel = newLiveRoomModel;
                        buildLiveInfoItem();
                        buildSubtitleItems();
                        showFloatBoxIfNeeded();
                        mViewRef.get().adapterNotify();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only API errors pass their message; any other failure passes null.
                        String errorMessage = (e instanceof ApiException) ? e.getMessage() : null;
                        mViewRef.get().onInitError(errorMessage);
                    }
                }));
    }

    // 获取创建话题剩余次数
    public void loadTopicTimes() {
        addSubscribe(liveApis.getCreateTopicTimes(liveId)
                .subscribe(new ResultSubscriber<LivePushTimesBean>() {
                    @Override
                    public void onSuccess(LivePushTimesBean livePushTimesBean) {
                        mViewRef.get().getCreateTopicTimesSuccess(livePushTimesBean.getTimes());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            // Non-API failures show a fixed check-your-network message.
                            mViewRef.get().showError("网络异常，请检查网络");
                        }
                    }
                }));
    }

    // 获取 直播信息部分model
    private void buildLiveInfoItem() {
        itemList.clear();

        LiveRoomItemModel itemMoudle = new LiveRoomItemModel();// 创建直播信息item
        itemMoudle.setType(1);
        itemMoudle.setObject(roomModel.getLiveInfoBean());
        itemList.add(itemMoudle);
    }

    // 构建字幕与功能面板item
    private void buildSubtitleItems() {
        LiveRoomSubtitleModel subtitleModel = roomModel.getFunctionPanelBean().getSubtitle();
        if (subtitleModel != null) {
            LiveRoomItemModel itemModel = new LiveRoomItemModel();// 创建实时字幕item
            itemModel.setType(4);
            itemModel.setObject(subtitleModel);
            // Inserted at index 0, so the subtitle row comes before the info row added just before
            // it.
            itemList.add(0, itemModel);
        }

        List<FunctionPanelBean.Items> modelItems = roomModel.getFunctionPanelBean().getSoduko().getItems();
        for (FunctionPanelBean.Items modelItem : modelItems) {
            List<LiveRoomIconModel> iconModels = modelItem.getIcons();
            // Panel groups with null or empty icon lists get no row.
            if (iconModels != null && iconModels.size() > 0) {
                LiveRoomItemModel itemModel = new LiveRoomItemModel();
                itemModel.setType(2);
                itemModel.setObject(modelItem);
                itemList.add(itemModel);
            }
        }
    }

    // 悬浮框弹框
    private void showFloatBoxIfNeeded() {

        LiveFloatBoxModel.LiveFloatBox liveFloatBox = roomModel.getLiveFloatBoxModel().getLiveFloatBox();

        // The dialog is skipped when there is no box, no link URL, no id, or the id is already
        // marked shown.
        if (liveFloatBox == null) {
            return;
        }
        if (TextUtils.isEmpty(liveFloatBox.getLinkUrl())) {
            return;
        }
        // 判断是否弹出
        String key = liveFloatBox.getId();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only the exact cached value "Y" suppresses the dialog. This method never writes the
        // cache, so the box keeps reappearing until markFloatBoxShown is called with its id.
        if ("Y".equals(cache.getAsString(key))) {
            return;
        }

        mViewRef.get().showFloatBoxDialog(liveFloatBox);
    }

    public void markFloatBoxShown(String id){
        cache.put(id, "Y");
    }

    public List<LiveRoomItemModel> getItemList() {
        return itemList;
    }
}
