/*
 * Loads a user's purchase records for one of five kinds, keeps them in per-kind lists plus one
 * merged list, and reports each result to a HideItemView. setRecordType picks the kind and
 * loadRecords dispatches to that kind's loader. The loader's RecordCallback merges the response
 * into allRecords and lets the subclass fill its typed list. It then shows either the empty state
 * or the list with a has-more flag. A "login_success" event reloads from scratch, and hideRecord
 * drops one record locally once the server accepts the hide.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.buy.BaseBuyModel;
import com.zenvalor.live.model.buy.FileBuyRecordModel;
import com.zenvalor.live.model.buy.GiftBuyRecordModel;
import com.zenvalor.live.model.buy.NewChannelBuyRecordModel;
import com.zenvalor.live.model.buy.NewTopicBuyRecordModel;
import com.zenvalor.live.model.buy.VIPBuyRecordModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.apiserviceimpl.BoughtApiSImpl;
import com.zenvalor.live.net.apiserviceimpl.BuyApisImpl;
import com.zenvalor.live.presenter.view.HideItemView;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseBuyPresenter extends BasePresenter<HideItemView> {

    /*记录场景类型，表明是哪个模块的购买记录*/
    private int recordType;

    /**
     * Registers with the event bus so loginEvent can receive posted strings from creation onward.
     */
    public BaseBuyPresenter() {
        registerEventBus();
    }

    /**
     * Only "login_success" is handled: it reloads the current kind as a refresh, replacing what is
     * shown; other strings fall through the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(String event) {
        switch (event) {
            case "login_success":
                loadRecords(true);
                break;
        }
    }


    /**
     * Holds the loaded records of whatever kind was last fetched, untyped; RecordCallback uses it
     * only to decide between the empty state and the list, and hideRecord removes from it too.
     */
    private List<Object> allRecords = new ArrayList<>();


    /**
     * Each typed list is the same object the matching getter returns, so the view sees later
     * clears and additions without calling the getter again.
     */
    List<NewTopicBuyRecordModel.Record> topicRecords = new ArrayList<>();
    List<NewChannelBuyRecordModel.Record> channelRecords = new ArrayList<>();
    List<VIPBuyRecordModel.Record> vipRecords = new ArrayList<>();
    List<GiftBuyRecordModel.Record> giftRecords = new ArrayList<>();
    List<FileBuyRecordModel.Record> fileRecords = new ArrayList<>();

    /**
     * Becomes false on the first successful response and is never reset; until then a failure
     * shows the init-failure page instead of an error hint.
     */
    private boolean isFirstLoad = true;


    private BuyApisImpl buyApis = new BuyApisImpl();

    /**
     * Values 0 to 4 select topics, channels, VIP, gifts and files in loadRecords; any other value
     * makes loadRecords do nothing. Call it before the first load, since the default 0 means
     * topics.
     */
    public void setRecordType(int type) {
        this.recordType = type;
    }

    public List<NewTopicBuyRecordModel.Record> getTopics() {
        return topicRecords;
    }

    public List<NewChannelBuyRecordModel.Record> getChannels() {
        return channelRecords;
    }

    public List<VIPBuyRecordModel.Record> getVips() {
        return vipRecords;
    }

    public List<GiftBuyRecordModel.Record> getGifts() {
        return giftRecords;
    }

    public List<FileBuyRecordModel.Record> getFiles() {
        return fileRecords;
    }

    /**
     * Hides a bought topic or channel (long press in its tab): it leaves this list and shows up in
     * the recycle bin (RecycleActivity), from where it can be put back.
     */
    public void hideRecord(final Object record, String id) {
        // The local lists change only after the server reports success; on failure nothing is
        // removed.
        new BoughtApiSImpl().updateStatus(id, "hide").subscribe(new ApiSubscriber<LogModel>() {
            @Override
            public void onSuccess(LogModel data) {
                // recordType 0 selects the topic list and any other value selects the channel
                // list.
                List<?> records = recordType == 0 ? topicRecords : channelRecords;
                // indexOf matches by equals. If the record is no longer in the list, for example
                // after a refresh replaced it, the method returns without telling the view. The
                // index is taken before removal, so the view receives the row's old position.
                int position = records.indexOf(record);
                if (position < 0) {
                    return;
                }
                records.remove(position);
                allRecords.remove(record);
                mViewRef.get().hideItemSuccess(position);
            }

            @Override
            public void onFailure(Throwable e) {
                // A failure both notifies the view and shows a short toast.
                mViewRef.get().hideItemFailure();
                ToastUtil.shortShow("隐藏失败");
            }
        });
    }

    /**
     * Set by loadRecords. Each callback copies it when created and uses its own copy when the
     * response arrives.
     */
    boolean isRefresh = true;


    public void loadRecords(boolean isRefresh) {
        // Must be stored before dispatch, because each loader's RecordCallback copies this field
        // when it is constructed.
        this.isRefresh = isRefresh;
        switch (recordType) {
            case 0:
                loadTopicRecords();
                break;
            case 1:
                loadChannelRecords();
                break;
            case 2:
                loadVipRecords();
                break;
            case 3:
                loadGiftRecords();
                break;
            case 4:
                loadFileRecords();
                break;
        }
    }


    /**
     * Passes the refresh flag to the request, then on success replaces or extends topicRecords
     * through storeRecords; the other loaders below repeat this pattern for their own list and
     * model type.
     */
    private void loadTopicRecords() {
        buyApis.topicBuyRecord(isRefresh)
                .subscribe(new RecordCallback<NewTopicBuyRecordModel>() {
                    @Override
                    public void storeRecords(BaseBuyModel model) {
                        if (isRefresh) {
                            topicRecords.clear();
                        }
                        List<NewTopicBuyRecordModel.Record> record = ((NewTopicBuyRecordModel) model).getRecord();
                        if (record != null) {
                            topicRecords.addAll(record);
                        }
                    }
                });
    }

    private void loadChannelRecords() {
        buyApis.channelBuyRecord(isRefresh)
                .subscribe(new RecordCallback<NewChannelBuyRecordModel>() {
                    @Override
                    public void storeRecords(BaseBuyModel model) {
                        if (isRefresh) {
                            channelRecords.clear();
                        }
                        List<NewChannelBuyRecordModel.Record> record = ((NewChannelBuyRecordModel) model).getRecord();
                        if (record != null) {
                            channelRecords.addAll(record);
                        }
                    }
                });
    }

    private void loadVipRecords() {
        buyApis.vipBuyRecord(isRefresh)
                .subscribe(new RecordCallback<VIPBuyRecordModel>() {
                    @Override
                    public void storeRecords(BaseBuyModel model) {
                        if (isRefresh) {
                            vipRecords.clear();
                        }
                        List<VIPBuyRecordModel.Record> record = ((VIPBuyRecordModel) model).getRecord();
                        if (record != null) {
                            vipRecords.addAll(record);
                        }
                    }
                });
    }

    private void loadGiftRecords() {
        buyApis.giftBuyRecord(isRefresh)
                .subscribe(new RecordCallback<GiftBuyRecordModel>() {
                    @Override
                    public void storeRecords(BaseBuyModel model) {
                        if (isRefresh) {
                            giftRecords.clear();
                        }
                        List<GiftBuyRecordModel.Record> record = ((GiftBuyRecordModel) model).getRecord();
                        if (record != null) {
                            giftRecords.addAll(record);
                        }
                    }
                });
    }

    private void loadFileRecords() {
        buyApis.fileBuyRecord(isRefresh)
                .subscribe(new RecordCallback<FileBuyRecordModel>() {
                    @Override
                    public void storeRecords(BaseBuyModel model) {
                        if (isRefresh) {
                            fileRecords.clear();
                        }
                        List<FileBuyRecordModel.Record> record = ((FileBuyRecordModel) model).getRecord();
                        if (record != null) {
                            fileRecords.addAll(record);
                        }
                    }
                });
    }


    /**
     * Extends the raw ApiSubscriber, so onSuccess gets an Object and casts it; T only names the
     * expected model, and each subclass casts again in storeRecords to reach its typed records.
     */
    abstract class RecordCallback<T extends BaseBuyModel> extends ApiSubscriber {

        /**
         * Example: a refresh starts, then a load-more starts before the refresh returns; the
         * refresh callback still holds true and clears, while the later one holds false and
         * appends.
         */
        final boolean isRefresh = BaseBuyPresenter.this.isRefresh;

        @Override
        public void onSuccess(Object model) {
            handleRecords((BaseBuyModel) model);
        }

        public void handleRecords(BaseBuyModel baseBuyModel) {
            if (isFirstLoad) {
                isFirstLoad = false;
            }
            // getRecord on the base model gives an untyped list, which is merged here; a null list
            // adds nothing.
            List records = baseBuyModel.getRecord();
            //如果是刷新则全部清除
            if (isRefresh) {
                allRecords.clear();
            }
            if (records != null) {
                allRecords.addAll(records);
            }
            // storeRecords always runs, so a refresh that returns nothing clears the typed list.
            // When the merged list is empty, the empty state is shown.
            storeRecords(baseBuyModel);
            if (allRecords.size() == 0) {
                mViewRef.get().setEmptyShow();
            } else {
                // Has-more assumes pages of 20. A response with exactly 20 records enables more
                // loading, while 19 records, or an empty load-more page over existing records,
                // disables it.
                if (records != null && records.size() == 20) {
                    mViewRef.get().setHasMore(true);
                } else {
                    mViewRef.get().setHasMore(false);
                }
                mViewRef.get().onInitSuccess();
            }
        }

        public abstract void storeRecords(BaseBuyModel baseBuyModel);

        @Override
        public void onFailure(Throwable e) {
            // Before any success the init-failure page is shown; afterwards showError receives the
            // ApiException message, or a fixed network hint for any other error.
            if (isFirstLoad) {
               mViewRef.get().onInitFail();
            } else {
                String hint;
                if (e instanceof ApiException) {
                    hint = e.getMessage();
                } else {
                    hint = "网络异常，请检查网络";
                }
                mViewRef.get().showError(hint);
            }
        }
    }

}
