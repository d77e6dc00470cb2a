/*
 * Fills the header of the live-room screen from a LiveInfoBean: logo, name, fan count, a profit
 * figure and a V mark. It also wires each tappable area to a callback on
 * INewLiveRoomClickListener. Every click handler reads mClickListener at tap time, so
 * setClickListener may be called at any point, and taps are ignored while it is null. After the
 * data is set, a one-shot layout listener shows a popup anchored to the new-topic entry when the
 * room has no topics yet.
 */
package com.zenvalor.live.ui.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.ui.listener.INewLiveRoomClickListener;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.NewLiveRoomPopUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;

/**
 * 新的直播中心-微直播-顶部View
 */
public class LiveRoomTopViewHolder extends RecyclerView.ViewHolder {

    private RoundImageView logoView;
    private TextView titleView;
    private TextView changeRoomView;    //切换直播间
    private TextView fansNumView;
    private TextView profitView;
    private LinearLayout newLiveRoomView;   //个人新建新的直播间入口
    private LinearLayout fansNumArea;    //新的粉丝区域
    private LinearLayout yesterdayProfitArea;   //昨日收益区域
    private View newChannelView;//活动创建入口,新建频道
    private ImageView markIconView;//微直播V标识

    private INewLiveRoomClickListener mClickListener;
    /**
     * Created lazily when the popup is first needed, then reused by later binds of this holder.
     */
    private NewLiveRoomPopUtils mNewLiveRoomPopUtils;
    private Context mContext;

    public LiveRoomTopViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        logoView = (RoundImageView) itemView.findViewById(R.id.sv_logo);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        changeRoomView = (TextView) itemView.findViewById(R.id.tv_change_live_room);
        fansNumView = (TextView) itemView.findViewById(R.id.tv_fans_num);
        profitView = (TextView) itemView.findViewById(R.id.tv_yesterday_profit);
        newLiveRoomView = (LinearLayout) itemView.findViewById(R.id.tv_new_live_room_area);
        fansNumArea = (LinearLayout) itemView.findViewById(R.id.ll_fans_num_area);
        yesterdayProfitArea = (LinearLayout) itemView.findViewById(R.id.ll_yesterday_profit_area);
        newChannelView = itemView.findViewById(R.id.llNewChannel);
        markIconView = (ImageView) itemView.findViewById(R.id.iv_v_mark);
    }

    /**
     * A null bean leaves every view and listener as it was. A non-null bean must return a non-null
     * getLiveEntityView, which is called again for each field.
     */
    public void initData(LiveInfoBean liveInfoBean) {

        if (liveInfoBean != null) {
            String logo = liveInfoBean.getLiveEntityView().getLogo();
            // An empty logo skips loading, so the view keeps whatever image it already shows.
            if (!TextUtils.isEmpty(logo)) {
                ImageUtil.displayImage(logoView, Utils.compressOSSImageUrl(logo));
            }

            // A blank name clears the title, so a recycled header does not show an earlier room's
            // name.
            String name = liveInfoBean.getLiveEntityView().getName();
            if (!StringUtils.isBlank(name)) {
                titleView.setText(name);
            } else {
                titleView.setText("");
            }

            // A blank fan count shows "0" rather than clearing the text.
            String fansNum = liveInfoBean.getLiveEntityView().getFansNum();
            if (!StringUtils.isBlank(fansNum)) {
                fansNumView.setText(fansNum);
            } else {
                fansNumView.setText("0");
            }

            // The profit string is parsed with Double.valueOf, so text that is not a number throws
            // NumberFormatException. A positive value goes through Utils.div with divisor 100 and
            // scale argument 2. A zero or negative value such as "0" or "-3" shows "0.00", and so
            // does a blank string.
            if (!StringUtils.isBlank(liveInfoBean.getLiveEntityView().getProfit())) {
                double profit = Double.valueOf(liveInfoBean.getLiveEntityView().getProfit());
                String profitStr;
                if (profit > 0) {
                    profitStr = String.valueOf(Utils.div(profit, 100, 2));
                } else {
                    profitStr = "0.00";
                }

                profitView.setText(profitStr);
            } else {
                profitView.setText("0.00");
            }

            //新建话题入口
            newLiveRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onNewTopic();
                    }
                }
            });

            //新的活动入口
            newChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onNewChannel();
                    }
                }
            });

            //切换
            changeRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onSwitchoverLive();
                    }
                }
            });

            //新粉丝
            fansNumArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onFansClick();
                    }
                }
            });
            //昨日收益明细
            yesterdayProfitArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onProfitClick();
                    }
                }
            });

            //V标
            final String isLiveV = liveInfoBean.getLiveEntityView().getIsLiveV();
            final String introduce = liveInfoBean.getLiveEntityView().getIntroduce();
            final String vTime = liveInfoBean.getLiveEntityView().getLiveVTime();
            // Only an exact "Y" shows the mark and attaches its listener. introduce and vTime are
            // captured at bind time and passed unchanged on tap. On the hidden paths, any earlier
            // listener stays attached, but a GONE view receives no taps.
            if (!StringUtils.isBlank(isLiveV)) {
                if ("Y".equals(isLiveV)) {
                    markIconView.setVisibility(View.VISIBLE);
                    markIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mClickListener != null) {
                                mClickListener.onVMarkClick(introduce, vTime);
                            }
                        }
                    });
                } else {
                    markIconView.setVisibility(View.GONE);
                }
            } else {
                markIconView.setVisibility(View.GONE);
            }

            // The listener waits for the next layout pass, so newLiveRoomView has its final
            // position before the popup is anchored to it. The popup appears only when the topic
            // count is exactly zero.
            final int totalTopicCount = liveInfoBean.getLiveEntityView().getTotalTopicCount();
            newLiveRoomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (totalTopicCount == 0) {
                        if (mNewLiveRoomPopUtils == null) {
                            mNewLiveRoomPopUtils = new NewLiveRoomPopUtils(mContext);
                        }
                        mNewLiveRoomPopUtils.show(newLiveRoomView);
                    }
                    // The listener removes itself after its first call, so the popup shows at most
                    // once per initData. Below API 16 only the older removeGlobalOnLayoutListener
                    // exists.
                    if (Build.VERSION.SDK_INT < 16) {
                        newLiveRoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        newLiveRoomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

        }
    }

    /**
     * Stored here and read at tap time by every click handler above, including handlers attached
     * before this call.
     */
    public void setClickListener(INewLiveRoomClickListener clickListener) {
        mClickListener = clickListener;
    }

}
