/*
 * Binds a list of master-class courses into RecyclerView rows, showing a price, a member price or
 * a bought or claimed state from the account's VIP level and its include setting, and lets the
 * user pick courses with a checkbox in each row. Selection lives on each course bean;
 * refreshMaster supplies a list of selected courses, and onBindViewHolder copies their flags back
 * onto beans with the same business ID. Every holder subscribes to the RxBus for TokenHolder
 * events, and on the current tab every checkbox change posts the course bean to the RxBus. All
 * holder subscriptions go into one CompositeSubscription, which clearSubscription ends together.
 */
package com.zenvalor.live.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.component.RxBus;
import com.zenvalor.live.event.TokenHolder;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.MasterClassBean;
import com.zenvalor.live.model.MasterClassCourseBean;
import com.zenvalor.live.model.vip.VipMemberInfoBean;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 大师课列表adapter
 *
 */

public class MasterClassAdapter extends RecyclerView.Adapter<MasterClassAdapter.MasterClassHolder> {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up here;
     * getItemCount treats null as empty.
     */
    private List<MasterClassCourseBean> mDatas; //课程数据集合
    /**
     * Starts empty, so the sync loop in onBindViewHolder does nothing until refreshMaster replaces
     * this with the caller's list.
     */
    private List<MasterClassCourseBean> mSelectMaster=new ArrayList<>(); //已选大师课
    private OnMasterOnClickListener mOnMasterOnClickListener; //点击事件
    private CompositeSubscription mSubscription;  //订阅事件管理类
    /**
     * Only the most recently created holder is kept; each onCreateViewHolder call overwrites it.
     */
    private MasterClassHolder mHolder;
    /**
     * When true, checkbox changes write to the bean and post it, and refreshSelMaster does
     * nothing; when false, the reverse holds.
     */
    private boolean mIsCurTab = true; //是否当前tab，设置已选在当前tab生效

    public MasterClassAdapter(List<MasterClassCourseBean> mDatas) {
        this.mDatas = mDatas;
        // Created once here, so every holder's RxBus subscription joins the same composite for the
        // adapter's lifetime.
        mSubscription = new CompositeSubscription();
    }

    /**
     * 设置当前视图，默认当前tab
     * @param isCurTab 是否当前tab
     */
    public void setCurTab(boolean isCurTab) {
        mIsCurTab = isCurTab;
    }

    public void setOnMasterOnClickListener(OnMasterOnClickListener onMasterOnClickListener) {
        mOnMasterOnClickListener = onMasterOnClickListener;
    }

    @Override
    public MasterClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder subscribes to the RxBus in its constructor, so the number of
        // subscriptions grows with holders created, not with items.
        mHolder = new MasterClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_master, parent, false));
        return mHolder;
    }


    /**
     * 绑定课程数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(MasterClassHolder holder, int position) {
        //根据数据判断是是否开通或用户是否设置为不包含会员大师课
        VipMemberInfoBean vipMemberInfoBean= AccountManager.getInstance().getVipMemberInfoBean();
        // Only level 2 leads into the member branches below; any other level gets the non-member
        // layout with the checkbox.
        boolean isVip=vipMemberInfoBean.getLevel()==2;

        // getData returns null for an out-of-range position, so the bean calls below need a valid
        // position.
        MasterClassCourseBean bean = getData(position);
        //同步已选状态
        for (int i=0;i<mSelectMaster.size();i++){
            // If the business ID appears more than once in the selected list, the last match sets
            // the flag.
            if(TextUtils.equals(bean.getBusinessId(),mSelectMaster.get(i).getBusinessId())){
                bean.setIs_selected(mSelectMaster.get(i).isSelected());
            }
        }
        //课程头像
        ImageUtil.displayImage(holder.ivHead, bean.getLogo());
        //老师-简介
        holder.tvNameIntro.setText(bean.getTeacherName()+"-"+bean.getTeacherIntro());
        //课程学习次数
        holder.tvStudyNum.setText(Utils.div3(bean.getLearningNum()) + "次学习");
        //课程话题
        holder.tvTopic.setText(bean.getBusinessName());
        //购买状态
        if(bean.getIsBuy()!=null&&bean.isBuy()){
            //已购买
            holder.tvMoney.setText("永久回听");
            holder.tvMenber.setText("");
            holder.tvBuyStatus.setVisibility(View.VISIBLE);
            holder.tvBuyStatus.setText("已购");
            holder.selectView.setVisibility(View.GONE);
            // The strike-through flag is cleared because a recycled view may still carry it from
            // an unbought row.
            holder.tvMoney.setPaintFlags(holder.tvMoney.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }else {
            // Reached both when getIsBuy is null and when it is false.
            if (isVip) {
                //已开通会员
                if (vipMemberInfoBean != null && vipMemberInfoBean != null && TextUtils.equals(vipMemberInfoBean.getIsUserSelect(), "Y")) {
                    //会员且包含（Y：包含）
                    holder.tvMoney.setTextColor(Color.parseColor("#999999"));
                    // With the include flag "Y" the checkbox area is hidden; the row shows either
                    // the claimed state or the struck original price beside the member price.
                    holder.selectView.setVisibility(View.GONE);
                    //用户已领取
                    if(bean.isSelected()) {
                        // A selected course counts as claimed here and is shown like a bought one.
                        holder.tvBuyStatus.setVisibility(View.VISIBLE);
                        holder.tvBuyStatus.setText("已领取");
                        holder.tvMenber.setText("");
                        holder.tvMoney.setText("永久回听");
                        holder.tvMoney.setPaintFlags(holder.tvMoney.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }else{
                        //用户未领取
                        //原价
                        holder.tvMoney.setText("¥" + saveOneBitTwo(bean.getAmount() / 100f));
                        holder.tvMoney.setPaintFlags(holder.tvMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        //会员价
                        holder.tvMenber.setText(" 会员价: ¥" + saveOneBitTwo(bean.getMemberPrice() / 100f));
                        holder.tvBuyStatus.setVisibility(View.GONE);
                    }
                }else{
                    //会员但不包含-> 右侧显示单选框
                    holder.cbSelect.setChecked(bean.isSelected());
                    // Members who did not choose to include courses still see the checkbox, with
                    // the original price struck through.
                    holder.tvMenber.setText(" 会员免费");
                    holder.tvMoney.setTextColor(Color.parseColor("#999999"));
                    holder.tvMoney.setText("¥" + saveOneBitTwo(bean.getAmount() / 100f));
                    holder.tvMoney.setPaintFlags(holder.tvMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvBuyStatus.setVisibility(View.GONE);
                    // Visibility is set in every branch because recycled holders keep whatever the
                    // previous row set.
                    holder.selectView.setVisibility(View.VISIBLE);
                }
            } else {
                //非会员->显示单选框
                holder.cbSelect.setChecked(bean.isSelected());
                holder.tvMenber.setText(" (会员免费)");
                holder.tvMoney.setTextColor(Color.parseColor("#333333"));
                // getAmount is divided by 100 before formatting, so 12990 shows as ¥129.90 and 5
                // shows as ¥0.05.
                holder.tvMoney.setText("¥" + saveOneBitTwo(bean.getAmount() / 100f));
                // Non-members see the plain price, so any strike-through left by a recycled member
                // row is removed.
                holder.tvMoney.setPaintFlags(holder.tvMoney.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.tvBuyStatus.setVisibility(View.GONE);
                holder.selectView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 保留两位小数
     * @param num
     * @return
     */
    public String saveOneBitTwo(float num) {
        // The pattern 0.00 keeps two decimals and a leading zero, so 0.5f gives 0.50;
        // DecimalFormat rounds half-even and uses the default locale's separator.
        DecimalFormat df = new DecimalFormat("0.00");
        String formate = df.format(num);
        return formate;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * 获取当前数据
     * @param position
     * @return
     */
    public MasterClassCourseBean getData(int position) {
        // Returns null when the list is null or empty, or when the position is negative or at or
        // past the end.
        return getItemCount() > 0 && position >= 0 && position < getItemCount() ? mDatas.get(position) : null;
    }

    /**
     * 刷新所有已选大师课
     * @param selectMaster
     */
    public void refreshMaster(List<MasterClassCourseBean> selectMaster) {
        // Keeps the given list by reference for later binds. Only rows whose business ID appears
        // in it are rebound, once per matching pair, so a row dropped from the selection keeps its
        // previous bean flag.
        mSelectMaster=selectMaster;
        for (int i=0;i<selectMaster.size();i++){
            for (int j=0;j<mDatas.size();j++){
                if(TextUtils.equals(selectMaster.get(i).getBusinessId(),mDatas.get(j).getBusinessId())){
                    notifyItemChanged(j);
                }
            }
        }
    }

    /**
     * 刷新当前已选课程
     * @param masterClassCourseBean
     */
    public void refreshSelMaster(MasterClassCourseBean masterClassCourseBean) {
       //如果不是当前tab，刷新当前数据的是否已选
        if(!mIsCurTab){
            // Every row with a matching business ID is updated and rebound, so duplicates in
            // mDatas all follow.
            for (int i=0;i<mDatas.size();i++) {
                MasterClassCourseBean bean=mDatas.get(i);
                if (TextUtils.equals(masterClassCourseBean.getBusinessId(),bean.getBusinessId())) {
                    bean.setIs_selected(masterClassCourseBean.isSelected());
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Wires three inputs per row: RxBus token events, a row click that goes to the listener, and a
     * checkbox-area click that decides whether a selection may change.
     */
    public class MasterClassHolder extends RecyclerView.ViewHolder {
        RoundImageView ivHead;
        TextView tvMoney, tvBuyStatus,tvStudyNum,tvNameIntro,tvMenber,tvTopic;
        CheckBox cbSelect;
        LinearLayout mainView;
        View selectView;
        public MasterClassHolder(View view) {
            super(view);
            tvMoney= (TextView) view.findViewById(R.id.tv_money);
            tvStudyNum= (TextView) view.findViewById(R.id.tv_study_num); //学习次数
            tvNameIntro= (TextView) view.findViewById(R.id.tv_name_intro);//老师名称+简介
            tvTopic= (TextView) view.findViewById(R.id.tv_topic);//课程话题
            ivHead = (RoundImageView) view.findViewById(R.id.iv_head);
            tvBuyStatus = (TextView) view.findViewById(R.id.tv_buy_status);
            cbSelect= (CheckBox) view.findViewById(R.id.cb_select);//单选按钮
            selectView=view.findViewById(R.id.ry_select);
            tvMenber= (TextView) view.findViewById(R.id.tv_menber);//会员价
            mainView= (LinearLayout) view.findViewById(R.id.ly_main);

            //订阅课程事件
            Subscription subscription = RxBus.getDefault().toObserverable(TokenHolder.class)
                    .subscribe(new ResultSubscriber<TokenHolder>() {
                        @Override
                        public void onSuccess(TokenHolder result) {
                            //课程ID相同且已选时，取消选中
                            MasterClassCourseBean bean = getData(getLayoutPosition());
                            // getLayoutPosition is read when the event arrives, so a recycled
                            // holder matches the token against the course it shows now;
                            // performClick toggles the checkbox and fires its change listener.
                            if(bean!=null&&TextUtils.equals(result.getToken(),bean.getBusinessId())&&cbSelect.isSelected()){
                                cbSelect.performClick();
                            }
                        }
                    });
            // The subscription lasts as long as the adapter-wide composite, not the row.
            mSubscription.add(subscription);

            //item点击事件
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, so the listener gets the course the holder
                    // currently shows; a null lookup ignores the click.
                    if (mOnMasterOnClickListener != null && getData(getLayoutPosition()) != null) {
                        mOnMasterOnClickListener.itemOnClick(getData(getLayoutPosition()));
                    }
                }
            });

            //复选框点击事件
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new selection passes three checks in order: the cap from the listener, a
                    // cached buy state, then an asynchronous buy lookup.
                    final MasterClassCourseBean courseBean=getData(getLayoutPosition());
                    if(courseBean==null){
                        return;
                    }
                    if(!cbSelect.isSelected()){
                        if(mOnMasterOnClickListener!=null) {
                            // The cap itself comes from the listener; only the toast text names
                            // two.
                            if(mOnMasterOnClickListener.isFullSelected()) {
                                ToastUtil.shortShow("最多选择2个");
                            }else if(courseBean.getIsBuy()!=null){
                                // With a cached buy state, a bought course is left unchecked and
                                // an unbought one is toggled at once.
                                if(!courseBean.isBuy()){
                                   cbSelect.performClick();
                                }
                            }else {
                                // getIsBuy is null until a lookup succeeds; storing isAuth on the
                                // bean sends the next tap to the cached branch.
                                mOnMasterOnClickListener.isBuy(getData(getLayoutPosition()), new ResultSubscriber<MasterClassBean>() {
                                    @Override
                                    public void onSuccess(MasterClassBean result) {
                                        courseBean.setIsBuy(result.isAuth());//更新购买状态
                                        if(result.isAuth()){
                                            ToastUtil.shortShow("你已购买该课");
                                            // The holder may have been recycled before the result
                                            // arrives, so the row is found by looking up the bean
                                            // in the list rather than by the holder's position.
                                            int pos = mDatas.indexOf(courseBean);
                                            if (pos >= 0) {
                                                notifyItemChanged(pos);
                                            }
                                        }else if(getData(getLayoutPosition())==courseBean){
                                            // Toggles only if this holder still shows the same
                                            // bean instance, compared by reference, so a late
                                            // result cannot check another course.
                                            cbSelect.performClick();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // On failure getIsBuy stays null, so the next tap repeats
                                        // the lookup.
                                        ToastUtil.shortShow(e.getMessage());
                                    }
                                });
                            }
                        }
                    }else{
                        // Unchecking skips the cap and buy checks.
                        cbSelect.performClick();
                    }
                }
            });

            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked in onBindViewHolder also fires this listener when the state
                    // differs, so binding a row on the current tab writes the bean and posts it as
                    // well.
                    mainView.setSelected(isChecked);
                    //当前tab，选中时更新数据，其他状态由点击事件performClick()改变
                    if(mIsCurTab) {
                        MasterClassCourseBean bean = getData(getLayoutPosition());
                        bean.setIs_selected(isChecked);
                        // The bean itself is posted, so subscribers receive the same instance this
                        // list holds.
                        RxBus.getDefault().post(bean);
                    }
                }
            });
        }
    }

    /**
     * 大师课点击回调
     */
    public interface OnMasterOnClickListener {
        void itemOnClick(MasterClassCourseBean info);  //item点击事件
        /**
         * Asked before every new selection; true blocks it with a toast.
         */
        boolean isFullSelected(); //是否满了
        /**
         * The adapter acts only when onSuccess or onFailure is called on the given subscriber;
         * onSuccess stores result.isAuth() as the course's buy state.
         */
        void isBuy(MasterClassCourseBean info,ResultSubscriber<MasterClassBean> resultSubscriber); //是否购买
    }

    /**
     * 清除订阅事件
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            // After this, CompositeSubscription unsubscribes anything added to it right away, so
            // holders created later get no live RxBus subscription.
            mSubscription.unsubscribe();
        }
    }
}
