/*
 * Shows the live room's introduction text and, when the room is marked as verified, a badge with
 * the verification date, all in one RecyclerView row. The row exists only while the LiveInfoBean
 * passed to the constructor is non-null.
 */
package com.zenvalor.live.ui.adapter.live;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.TimeUtil;

/**
 * Description：直播简介adapter
 */
public class LiveIntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LiveInfoBean mLiveInitData;

    public LiveIntroduceAdapter(LiveInfoBean liveData) {
        mLiveInitData = liveData;
    }

    @Override
    public int getItemCount() {
        // There is at most one row, and none without data.
        return mLiveInitData == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntroduceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introduce_live_home, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mLiveInitData != null) {
            IntroduceViewHolder introduceViewHolder = (IntroduceViewHolder) holder;
            // getLiveEntityView() is dereferenced here without a check, so it must be non-null
            // whenever the bean is.
            String introduce = mLiveInitData.getLiveEntityView().getIntroduce();
            if (!TextUtils.isEmpty(introduce)) {
                introduceViewHolder.mIntroduce.setText(introduce);
            } else {
                // A placeholder is used when the introduction is null or empty.
                introduceViewHolder.mIntroduce.setText("暂无简介");
            }

            // Only the exact string "Y" shows the badge. Null or any other value hides it.
            if ("Y".equals(mLiveInitData.getLiveEntityView().getIsLiveV())) {
                introduceViewHolder.mCertification.setVisibility(View.VISIBLE);
                String liveVTime = mLiveInitData.getLiveEntityView().getLiveVTime();
                // When the time is empty, the badge stays visible but its time text is left as it
                // was.
                if (!TextUtils.isEmpty(liveVTime)) {
                    // The time is parsed with Long.valueOf, so a non-numeric value throws
                    // NumberFormatException. It is then formatted with a year-month-day pattern
                    // and placed into the certification_time string resource.
                    String s = TimeUtil.longToString(Long.valueOf(liveVTime), "yyyy年MM月dd日");

                    String time = String.format(ResourceHelper.getString(R.string.certification_time), s);
                    introduceViewHolder.mCertificationTime.setText(time);
                }
            } else {
                introduceViewHolder.mCertification.setVisibility(View.GONE);
            }
        }
    }

    class IntroduceViewHolder extends RecyclerView.ViewHolder {
        public TextView mIntroduce;
        public View mCertification;
        public TextView mCertificationTime;

        public IntroduceViewHolder(View itemView) {
            super(itemView);
            mIntroduce = (TextView) itemView.findViewById(R.id.introduce);
            mCertification = itemView.findViewById(R.id.certification);
            mCertificationTime = (TextView) itemView.findViewById(R.id.certification_time);
        }
    }

}
