/*
 * Places payment orders with the server and hands the returned prepay data to the WeChat SDK to
 * open its payment screen. The public order methods (course, channel, group, live VIP, member and
 * reward) each fill fixed positions of the thirteen-argument tryGetOrder. That method wraps the
 * values in UnifiedOrderParams and BaseParams and posts them through IOrderApis, while a map-based
 * overload posts a free-form body instead. On success, payment builds a PayReq, and the single
 * PayCallBack set through setPayCallBack hears the outcome. getCouponList returns an Observable of
 * coupons with an opt-out entry appended.
 */
package com.zenvalor.live.manager;

import android.text.TextUtils;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.CouponsModelList;
import com.zenvalor.live.model.OrderModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IOrderApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CouponListParams;
import com.zenvalor.live.net.params.UnifiedOrderParams;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderManager {

    /**
     * Scene codes placed in the order's scene field to tell the server which kind of purchase is
     * being made.
     */
    private static final String TYPE_CHANNEL = "CHANNEL";
    private static final String TYPE_COURSE_FEE = "COURSE_FEE";
    private static final String TYPE_LIVE_VIP = "LIVEVIP";
    private static final String TYPE_VIP_MEMBER = "MEMBER";
    private static final String TYPE_REWARD = "REWARD";

    public static final String TYPE_VIP_MEMBER_COURSE = "MEMBER_COURSE";

    //订单
    private IOrderApis mOrderApis;


    public OrderManager() {
        // One IOrderApis per manager, built from the shared Retrofit client; every request in the
        // class goes through it.
        mOrderApis = BaseRetrofitClient.getInstance().create(IOrderApis.class);
    }


    /**
     * 课程付费
     */
    public void courseFeeOrder(String id, int setPriceInt,
                               String showTopicId, String subjectId,
                               String address, String contact,
                               String phone, String name) {
        // Empty strings fill every slot this scene does not use, the price passes through
        // unchanged as finalPrice, and the topic id also becomes the business id in the success
        // log.
        tryGetOrder("", id, setPriceInt, TYPE_COURSE_FEE,
                "", "", showTopicId, "",
                name, phone, contact, subjectId, address);
    }

    /**
     * 课程付费 as the middle version's screens order it: the topic and its price only.
     */
    public void courseFeeOrder(String id, int setPriceInt) {
        // Reuses the full version with every delivery and contact field empty, so such orders
        // carry only the topic and its price.
        courseFeeOrder(id, setPriceInt, "", "", "", "", "", "");
    }

    /**
     * 打赏
     *
     * @param topicId  专题Id
     * @param targetId 被打赏对象的Id 可留空
     * @param amount   打赏金额
     */
    public void rewardOrder(String topicId, String targetId, int amount) {
        // targetId goes first in the params and may be empty; topicId lands in the topic slot and
        // so also becomes the log's business id.
        tryGetOrder(targetId, topicId, amount, TYPE_REWARD,
                "", "", "", "",
                "", "", "", "", "");
    }

    /**
     * 频道课程收费
     *
     * @param showTopicId 秀场id
     * @param channelId   频道id
     * @param amount      价格
     * @param subjectId   订单唯一标识
     * @param address     详细地址
     * @param contact     联系方式
     * @param phone       手机号 做校验
     * @param name        人名
     */
    public void channelOrder(String showTopicId, String channelId, int amount, String subjectId,
                             String address, String contact, String phone, String name, String remark) {
        // The topic id is the literal "0" and channelId goes into details; channelSpell differs
        // only by passing the group id as dataId.
        tryGetOrder("", "0", amount, TYPE_CHANNEL,
                //0是代表频道的topicid
                channelId, "", subjectId, "",
                remark, name, phone, address, contact);
    }

    /**
     * 频道课程拼团收费
     *
     * @param channelId   频道id
     * @param amount      价格
     * @param subjectId   订单唯一标识
     * @param address     详细地址
     * @param contact     联系方式
     * @param phone       手机号 做校验
     * @param name        人名
     * @param id          拼团id
     */
    public void channelSpell(String id, String channelId, int amount, String subjectId,
                             String address, String contact, String phone, String name, String remark) {
        tryGetOrder("", "0", amount, TYPE_CHANNEL,
                //0是代表频道的topicid
                channelId, "", subjectId, id,
                remark, name, phone, address, contact);
    }

    /**
     * 直播VIP收费
     *
     * @param showTopicId 秀场id
     * @param subjectId   价格id
     * @param address     详细地址
     * @param contact     联系方式
     * @param phone       手机号 做校验
     * @param name        人名
     * @param remark      备注
     */
    public void liveVipOrder(String showTopicId, String subjectId,
                             String address, String contact, String phone, String name, String remark) {
        // The price is sent as 0, subjectId goes into the details slot and the show topic id fills
        // the vipCardId slot.
        tryGetOrder("", "", 0, TYPE_LIVE_VIP,
                subjectId, showTopicId, "", "",
                remark, name, phone, address, contact);
    }


    /**
     * 频道课程免费
     *
     * @param showTopicId 秀场id
     * @param channelId   频道id
     * @param subjectId   订单唯一标识
     * @param address     详细地址
     * @param contact     联系方式
     * @param phone       手机号 做校验，可为空
     */
    public void channelFreeOrder(String showTopicId, String channelId, String subjectId,
                                 String address, String contact, String phone) {
        // Sent under the channel scene with a price of 0 and an empty topic id.
        tryGetOrder("", "", 0, TYPE_CHANNEL,
                showTopicId, "", "", "",
                phone, contact, address, channelId, subjectId);
    }


    /**
     * 会员收费
     */
    public void vipMemberOrder() {
        // Only the scene identifies this order: every other field is empty and the price is 0.
        tryGetOrder("", "", 0, TYPE_VIP_MEMBER,
                "", "", "", "",
                "", "", "", "", "");

    }


    /**
     * 下单请求
     *
     * @targetId 被打赏者或 邀请者 可空
     * @topicId 被打赏的专题Id 可空
     * @finalPrice 支付金额
     * @scene 业务类型
     * @details 秀场专题课程id
     * @vipCardId vipcard id
     * @subjectId 会员课程id
     * @dataId 拼团id
     */
    public void tryGetOrder(String targetId, String topicId, int finalPrice, String scene,
                            String details, String vipCardId, String subjectId, String dataId,
                            String remark, String name, String phone, String address, String contact) {

        // The source is fixed to "android". TextUtils.isEmpty treats null as empty, so contact is
        // sent only alongside a non-empty address; for example, address "" with contact "abc"
        // sends contact "".
        UnifiedOrderParams unifiedOrderParams = new UnifiedOrderParams(targetId, "android",
                topicId, finalPrice, scene, details, vipCardId, subjectId, dataId, remark, name, phone, address, TextUtils.isEmpty(address) ? "" : contact);
        BaseParams<UnifiedOrderParams> baseParams = new BaseParams<>(unifiedOrderParams);
        // The first Action1 runs on a delivered OrderModel, and the second runs on any error
        // raised by the request or by handleResult.
        mOrderApis.unifiedOrderv2(baseParams)
                .compose(RxUtil.<OrderModel>handleResult())
                .subscribe(new Action1<OrderModel>() {
                    @Override
                    public void call(OrderModel orderModel) {
                        // WeChat is asked to open its payment screen before the callback hears
                        // getOrderSuccess, so success here means the payment request was sent, not
                        // that money was paid.
                        payment(orderModel);
                        if (mPayCallBack != null) {
                            mPayCallBack.getOrderSuccess();
                        }

                        // Logs a course-finish event tagged with the topic id; the page and event
                        // name are fixed whichever order method started the request.
                        LogManager.getInstance()
                                .setPage("NewTopicDetailFragment")
                                .setName("QL_Android_Finish_Course_From_Play_Detail")
                                .setBusinessId(topicId)
                                .setBusinessType("")
                                .build(1, MyApplication.getInstance().getApplicationContext());

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof ApiException) {
                            // Status 20012 takes the success route without any PayReq:
                            // "pay_free_success" is posted on the default EventBus, then the
                            // callback and log run as in the paid path.
                            if (((ApiException) throwable).getStatus() == 20012) {
                                EventBus.getDefault().post("pay_free_success");
                                if (mPayCallBack != null) {
                                    mPayCallBack.getOrderSuccess();
                                }

                                LogManager.getInstance()
                                        .setPage("NewTopicDetailFragment")
                                        .setName("QL_Android_Finish_Course_From_Play_Detail")
                                        .setBusinessId(topicId)
                                        .setBusinessType("")
                                        .build(1, MyApplication.getInstance().getApplicationContext());


                            } else {
                                // Any other API error both fails the callback and shows the
                                // error's message as a toast.
                                if (mPayCallBack != null) {
                                    mPayCallBack.getOrderFail();
                                }
                                ToastUtil.shortShow(throwable.getMessage());
                            }
                        } else {
                            // Errors that are not ApiException fail the callback without showing a
                            // toast.
                            if (mPayCallBack != null) {
                                mPayCallBack.getOrderFail();
                            }
                        }


                    }
                });
    }

    /**
     * 下单请求 其他方式
     */
    public void tryGetOrder(HashMap<String, String> body) {

        // Mutates the caller's map: "source" is set to "android", replacing any value already
        // stored under that key.
        body.put("source", "android");

        BaseParams<HashMap<String, String>> baseParams = new BaseParams<>(body);
        // Same request and 20012 handling as the typed overload, but no log event is sent on
        // either success path.
        mOrderApis.unifiedOrderv2(baseParams)
                .compose(RxUtil.<OrderModel>handleResult())
                .subscribe(new Action1<OrderModel>() {
                    @Override
                    public void call(OrderModel orderModel) {

                        payment(orderModel);
                        if (mPayCallBack != null) {
                             mPayCallBack.getOrderSuccess();

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof ApiException) {
                            if (((ApiException) throwable).getStatus() == 20012) {
                                EventBus.getDefault().post("pay_free_success");
                                if (mPayCallBack != null) {
                                    mPayCallBack.getOrderSuccess();

                                }

                            } else {
                                if (mPayCallBack != null) {
                                    mPayCallBack.getOrderFail();
                                }
                                ToastUtil.shortShow(throwable.getMessage());
                            }
                        } else {
                            if (mPayCallBack != null) {
                                mPayCallBack.getOrderFail();
                            }
                        }


                    }
                });
    }


    //获取到信息之后，发送给微信，调起支付
    private void payment(OrderModel orderModel) {
        // Every PayReq field is copied from orderModel.getResult(), and the request is sent
        // through the app's shared IWXAPI.
        IWXAPI api = MyApplication.getWXApi();
        PayReq request = new PayReq();
        request.appId = orderModel.getResult().getAppid();
        request.partnerId = orderModel.getResult().getPartnerid();
        request.prepayId = orderModel.getResult().getPrepayid();
        request.packageValue = orderModel.getResult().getPackageValue();
        request.nonceStr = orderModel.getResult().getNoncestr();
        request.timeStamp = orderModel.getResult().getTimestamp();
        request.sign = orderModel.getResult().getSign();
        api.sendReq(request);
    }


    /**
     * Only one listener is kept, so a later setPayCallBack replaces the earlier one; while it is
     * null, outcomes surface only through WeChat, EventBus and toasts.
     */
    private PayCallBack mPayCallBack;

    public interface PayCallBack {
        void getOrderSuccess();

        void getOrderFail();
    }

    public void setPayCallBack(PayCallBack mPayCallBack) {
        this.mPayCallBack = mPayCallBack;
    }


    /**
     * 获取秀场专题和优惠券的列表
     *
     * @param vipKeyOfUser 1.vipKey为 用户id的导师 2.多个vipKey之间，用逗号隔开（如1,2,3）3.vipKey为-1，表示舞娘圈
     * @param topicId      秀场专题Id
     */
    public Observable<CouponsModelList> getCouponList(String vipKeyOfUser, String topicId) {

        // topicId comes first in the params, the reverse of this method's parameter order.
        CouponListParams couponListParams = new CouponListParams(topicId, vipKeyOfUser);

        BaseParams<CouponListParams> couponListParamsBaseParams = new BaseParams<>(couponListParams);

        return mOrderApis.getCouponList(couponListParamsBaseParams)
                .compose(RxUtil.<CouponsModelList>handleResult())
                .map(new Func1<CouponsModelList, CouponsModelList>() {
                    @Override
                    public CouponsModelList call(CouponsModelList data) {
                        // A non-empty list gets one extra entry appended at the end, with empty
                        // id, money 0.0 and the name "不使用优惠", so the user can pick no coupon. An
                        // empty list stays empty. For two coupons, subscribers see three entries.
                        if (data.getCouponList().size() > 0) {
                            CouponsModel couponsModel = new CouponsModel();
                            couponsModel.setId("");
                            couponsModel.setMoney(0.0);
                            couponsModel.setName("不使用优惠");
                            data.getCouponList().add(couponsModel);
                        }
                        return data;
                    }
                });

    }
}
