/*
 * Drives a VIP membership purchase page. It loads the VIP detail for vipId, turns it into a typed
 * item list for the view, loads the coupons that apply, and places an order for the checked plan.
 * Callers set vipId and the optional id and source fields before calling loadData. loadData stores
 * the detail, and bindHeader and buildItems then read it, so getCheckedConfig, isCreatorOrManager
 * and submitOrder need a successful load first. Paid orders go through OrderManager, whose
 * callback hides the loading dialog and records a tracking event. An order that a coupon makes
 * free is bought directly, and the page then reloads. The presenter also reacts to payment event
 * strings posted on the EventBus.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.aop.aspect.TestAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.CouponsModelList;
import com.zenvalor.live.model.ListVipDetailModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.model.vip.VipDetailModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.LiveVipDetailApisImpl;
import com.zenvalor.live.presenter.view.CouponListView;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveVipDetailPresenter extends BasePresenter<CouponListView> {

    /**
     * The id of the VIP being sold. It is also passed as the id for the coupon query and used as
     * the business id in tracking.
     */
    private String vipId;
    private VipDetailModel detail;//vip详情
    /**
     * The flat list behind the view. buildItems rebuilds it in place, and getVipDetails returns
     * this same list object, so a holder of it sees every rebuild.
     */
    private List<ListVipDetailModel> vipItems = new ArrayList<>();//详情所有item
    /**
     * 优惠券列表
     */
    List<CouponsModel> coupons = new ArrayList<>();
    private LiveVipDetailApisImpl vipApis = new LiveVipDetailApisImpl();
    private OrderManager orderManager = new OrderManager();
    /**
     * The coupon id to preselect when coupons load with no coupon chosen. If no loaded coupon
     * matches it, the first coupon is chosen instead.
     */
    private String initialCouponId;
    /**
     * The plan id that an ordinary user's list should show as checked. An empty or unmatched id
     * leaves the first plan checked.
     */
    private String selectedConfigId;
    private String shareSource;
    private String extra;
    private String sourceType;

    /**
     * 选中的优惠券，可以为空
     */
    CouponsModel coupon;

    public LiveVipDetailPresenter() {
        // The payment callback is set once here. Both outcomes hide the loading dialog first.
        orderManager.setPayCallBack(new OrderManager.PayCallBack() {
            @Override
            public void getOrderSuccess() {
                mViewRef.get().hideLoadingDialog();

                // Only a successful order creation is tracked, and it is recorded with "wechatPay"
                // as the pay way.
                trackPay("wechatPay");
            }

            @Override
            public void getOrderFail() {
                mViewRef.get().hideLoadingDialog();
                mViewRef.get().showError("生成订单失败");
            }
        });
        // Registering here is what lets topicEvent receive strings posted on the bus.
        registerEventBus();
    }

    public void setInitialCouponId(String couponId) {
        initialCouponId = couponId;
    }

    private void trackPay(String payWay) {
        // Tracking runs only when TestAspect.mOther is set. The previous page label comes from
        // TestAspect.mHistory when that is not empty, and from the current tag otherwise.
        if (!TestAspect.mOther) {
            return;
        }

        String previousPage = "";
        if (TextUtils.isEmpty(TestAspect.mHistory)) {
            // mCurrentTagId must not be null here, because equals is called on it before the empty
            // check.
            if (TestAspect.mCurrentTagId.equals("0")
                    || TextUtils.isEmpty(TestAspect.mCurrentTagId)) {
                previousPage = "千聊优课" + "推荐";
            } else {
                String region = "recommend_tag_" + TestAspect.mCurrentTagId;
                previousPage = "千聊优课" + TestAspect.mCurrentTagName;
            }
        } else {
            // Any non-empty history starts with the ranking label. The three distinct keys below
            // replace that label when one of them matches.
            previousPage = "排行榜";

            if (TestAspect.mHistory.equals("free-recommend")) {
                previousPage = "限时免费";
            }

            if (TestAspect.mHistory.equals("charge-recommend")) {
                previousPage = "精品内容";
            }

            if (TestAspect.mHistory.equals("low-price-recommend")) {
                previousPage = "低价专区";
            }
        }

        String businessId = vipId;
        // The event is logged only when the detail, its user info and its live entity are all
        // present; otherwise nothing is recorded.
        if (detail != null && detail.getVipUserInfoModel() != null && detail.getVipUserInfoModel().getLiveEntity() != null) {
            String activeName = detail.getVipUserInfoModel().getLiveEntity().getName();
            LogManager.getInstance().setRegion("live").setName(activeName).setBusinessId(businessId).setBusinessType("").setPage(previousPage).setCategory(payWay).setAction("success")
                    .build(1, MyApplication.getInstance().getApplicationContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String event) {
        // "command_pay_by_wx" clears the chosen coupon and reloads, so loadCoupons picks a coupon
        // again. Cancel and failure show an empty error text, and any other string is ignored.
        switch (event) {
            case "command_pay_by_wx"://微信支付
                coupon = null;
                loadData();
                break;
            case "cancel_pay"://取消支付
                mViewRef.get().showError("");
                break;
            case "pay_fail"://支付失败
                mViewRef.get().showError("");
                break;
        }
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }


    public List<ListVipDetailModel> getVipDetails() {
        return vipItems;
    }

    /**
     * 初始化数据和显示
     */
    public void loadData() {
        // The detail, the item list and the coupon load are all refreshed from this one response.
        addSubscribe(vipApis.tryInitData(vipId).subscribe(new ResultSubscriber<VipDetailModel>() {
            @Override
            public void onSuccess(VipDetailModel obj) {
                onDetailLoaded(obj);
            }

            public void onDetailLoaded(VipDetailModel vipDetailModel) {
                detail = vipDetailModel;

                // Order matters here: detail must be set before bindHeader and buildItems read it.
                // Coupon loading starts afterwards and completes separately, so onInitSuccess can
                // run before getCouponListSuccess.
                bindHeader();//绑定头部
                buildItems();//构造item数据

                loadCoupons(vipId);//加载优惠券

                mViewRef.get().onInitSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                // A failure only notifies the view; detail keeps its previous value.
                mViewRef.get().onInitFails();
            }
        }));
    }

    /**
     * 绑定头部数据
     */
    private void bindHeader() {

        /**
         * ======================设置标题开始======================
         */
        if (isCreatorOrManager()) {
            // A creator or manager gets the viewing title with the flag true; everyone else gets
            // the purchase title with false.
            mViewRef.get().onSetTitle("查看VIP", true);
        } else {
            mViewRef.get().onSetTitle("开通会员", false);
        }
        /**
         * ======================设置标题结束======================
         */


        /**
         * ======================购买/续费，开始======================
         */
        if ("Y".equals(detail.getVipUserInfoModel().getUser().getIsVip())) {//如果已经是vip了，显示续费
            // Only the exact string "Y" counts as already being a VIP; null or any other value
            // shows the buy text.
            mViewRef.get().onSetBuyText("续费");
        } else {
            mViewRef.get().onSetBuyText("购买");
        }
        /**
         * ======================购买/续费，结束======================
         */


        /**
         * ======================优惠券状态，开始======================
         */
        if ("Y".equals(detail.getLiveChargeModel().getIsCouponOpen())) {//是否开启了优惠券
            // The coupon row uses the same rule: it is shown only for "Y" and is GONE otherwise.
            mViewRef.get().onShowCouponOpen(View.VISIBLE);
        } else {
            mViewRef.get().onShowCouponOpen(View.GONE);
        }
        /**
         * ======================优惠券状态，结束======================
         */

    }

    /**
     * 是否创建者或管理员
     */
    public boolean isCreatorOrManager() {
        boolean role = false;
        // Needs a loaded detail with user info and a role entity; a null anywhere along this chain
        // throws.
        String entityRole = detail.getVipUserInfoModel().getRoleEntity().getEntityRole();
        // equals is called on the constants, so a null entityRole simply gives false.
        if ((RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole))) {
            role = true;
        }
        return role;
    }

    public void setSelectedConfigId(String selectedConfigId) {
        this.selectedConfigId = selectedConfigId;
    }


    /**
     * 构造所有的item数据
     */
    private void buildItems() {
        /**
         * ======================构造VIP详情数据结构，开始======================
         */
        vipItems.clear();

        //==========头部==========
        addItem(5, detail.getVipUserInfoModel());//vip头图

        //==========会员福利==========
        addItem(7, detail.getVipUserListModel());//会员福利

        //==========间隔==========
        addItem(0, null);//间隔

        //==========套餐==========
        addItem(2, detail.getVipUserInfoModel());//套餐类型
        // Managers see every plan as a type 6 item with its check flag left as received. Other
        // users see type 3 items, and their check flags are reset below.
        List<LiveChargeModel.Configs> configs = detail.getLiveChargeModel().getConfigs();
        if (configs != null) {
            if (isCreatorOrManager()) {
                for (int i = 0; i < configs.size(); i++) {
                    addItem(6, configs.get(i));
                }
            } else {//普通用户
                boolean containsSelectedConfigId = false;
                for (int i = 0; i < configs.size(); i++) {
                    LiveChargeModel.Configs conf = configs.get(i);

                    // For example, with plans A, B and C and selectedConfigId B, only B ends up
                    // checked. With an empty or unknown id all three are cleared, and then the
                    // first plan is checked.
                    if (!TextUtils.isEmpty(selectedConfigId)) {
                        if (selectedConfigId.equals(conf.getId())) {
                            containsSelectedConfigId = true;
                            conf.setCheck(true);
                        } else {
                            conf.setCheck(false);
                        }
                    } else {
                        conf.setCheck(false);
                    }
                    // The item holds the same Configs object whose flag was set, so later setCheck
                    // calls on it show up in both the list and getCheckedConfig.
                    addItem(3, conf);
                }
                if (!containsSelectedConfigId && configs.size() > 0) {//选中第一个配置
                    configs.get(0).setCheck(true);
                }
            }
        }
        //==========间隔==========
        addItem(0, null);//间隔

        //==========精品课程==========
        addItem(1, detail);//精品课程，直接传入整个数据模型

        //==========说明==========
        addItem(4, detail.getVipUserInfoModel());//说明
        /**
         * ======================构造VIP详情数据结构，结束======================
         */

    }

    /**
     * 获取用户选中的配置
     */
    public LiveChargeModel.Configs getCheckedConfig() {
        // Returns the first checked plan, or null if none is checked. The plan list must not be
        // null here. For a manager the flags are the ones the server sent, because buildItems does
        // not reset them.
        List<LiveChargeModel.Configs> configs = detail.getLiveChargeModel().getConfigs();
        for (int i = 0; i < configs.size(); i++) {
            LiveChargeModel.Configs config = configs.get(i);
            if (config.isCheck()) {
                return config;
            }
        }
        return null;
    }

    private void addItem(int type, Object object) {
        ListVipDetailModel item = new ListVipDetailModel();
        item.setType(type);
        item.setObject(object);
        vipItems.add(item);
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        LiveChargeModel.Configs config = getCheckedConfig();
        if (null == config) {
            ToastUtil.shortShow("请选择要购买的包月套餐");
            return;
        }
        String configId = config.getId();
        // The amount is parsed as a whole number, so an amount that is not an integer throws
        // NumberFormatException.
        int price = Integer.valueOf(config.getAmount());
        if (coupon != null) {//选择了优惠券,需要计算价钱
            // For example, a plan of 30 with a coupon worth 10 leaves 20, which is greater than 0,
            // so a paid order is placed with the coupon. A coupon worth 30 or 50 leaves zero or
            // less, so the VIP is bought as free.
            if (price - coupon.getMoney() > 0) {
                orderManager.liveVipOrder(vipId, configId, coupon.getId(), coupon.getType(), shareSource, extra, sourceType);
            } else {
                buyFreeVip(configId, coupon.getId(), coupon.getType());
            }
        } else {//不使用优惠券
            // Without a coupon, the coupon id and coupon type are sent as empty strings.
            orderManager.liveVipOrder(vipId, configId, "", "", shareSource, extra, sourceType);
        }
    }


    // 购买一个免费的VIP
    private void buyFreeVip(String configId, String couponId, String couponType) {
        // On success the page reloads, so the header and items reflect the new membership.
        addSubscribe(vipApis.tryBuyFreeVip(vipId, configId, couponId, couponType).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object obj) {
                ToastUtil.shortShow("购买成功");
                loadData();
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("购买失败");
                }
            }
        }));
    }

    public List<CouponsModel> getCoupons() {
        return coupons;
    }

    public void loadCoupons(String liveid) {
        // Coupons are requested with the "vip" kind for the given id.
        addSubscribe(orderManager.getCouponList(liveid, "vip").subscribe(new ResultSubscriber<CouponsModelList>() {
            @Override
            public void onSuccess(CouponsModelList obj) {
                onCouponsLoaded(obj);
            }

            public void onCouponsLoaded(CouponsModelList couponsModelList) {
                // coupons is cleared and refilled in place, so a list obtained from getCoupons
                // stays current.
                coupons.clear();
                coupons.addAll(couponsModelList.getCouponList());
                // A coupon is picked automatically only when none is chosen yet. A coupon set
                // through setCoupon, or picked on an earlier load, therefore survives reloads; the
                // WeChat pay event clears it to force a new pick.
                if (couponsModelList.getCouponList().size() > 0 && coupon == null) {
                    coupon = pickCoupon(couponsModelList.getCouponList(), initialCouponId);
                }
                mViewRef.get().getCouponListSuccess(couponsModelList.getCouponList());
            }

            // Failures are ignored: coupons and coupon keep their earlier values, and the view
            // gets no callback.
            @Override
            public void onFailure(Throwable e) {
            }
        }));
    }

    /**
     * 选择优惠券，优先选择指定id的优惠券，否则选择第一张
     */
    private CouponsModel pickCoupon(List<CouponsModel> coupons, String initialCouponId) {
        // Returns the coupon whose id equals initialCouponId, or the first coupon otherwise. For
        // example, with ids c1 and c2, an initial id of c2 gives c2, while c9 or an empty id gives
        // c1. Every coupon compared must have a non-null id.
        if (coupons.size() == 0) {
            return null;
        }
        CouponsModel bestCoupon;
        CouponsModel conff;
        if (!TextUtils.isEmpty(initialCouponId)) {
            bestCoupon = coupons.get(0);
            for (int i = 0; i < coupons.size(); i++) {
                conff = coupons.get(i);
                if (conff.getId().equals(initialCouponId)) {
                    return conff;
                }
            }
        } else {
            bestCoupon = coupons.get(0);
        }
        return bestCoupon;
    }

    /**
     * Setting null means the order is placed without a coupon. A non-null value also stops
     * loadCoupons from picking one automatically.
     */
    public void setCoupon(CouponsModel coupon) {
        this.coupon = coupon;
    }


    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public CouponsModel getCoupon() {
        return coupon;
    }
}
