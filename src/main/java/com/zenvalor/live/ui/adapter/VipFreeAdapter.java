/*
 * Lists course items, each row showing a cover image, title, teacher, lesson count, study count
 * and a struck-through price. onCreateViewHolder stores the parent's Context in a field, and the
 * row click handler later passes that Context to QLUtil.homepageClickItem. On click, the handler
 * looks the item up again by layout position instead of keeping the bean it was bound with.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.MasterClassCourseBean;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.OvalImageView;

import java.text.DecimalFormat;
import java.util.List;

public class VipFreeAdapter extends RecyclerView.Adapter<VipFreeAdapter.VipFreeViewHolder> {

    /**
     * Overwritten on every onCreateViewHolder and read by the click handler. It stays null until
     * the first holder is created.
     */
    private Context mContext;

    private List<MasterClassCourseBean> mDatas;

    /**
     * The list may be null; getItemCount then reports zero rows.
     */
    public VipFreeAdapter(List<MasterClassCourseBean> datas) {
        mDatas = datas;
    }

    @Override
    public VipFreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        VipFreeViewHolder holder = new VipFreeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_free, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(VipFreeViewHolder holder, int position) {
        MasterClassCourseBean data = getData(position);
        ImageUtil.displayImage(holder.head_iv, data.getLogo());
        holder.topic_tv.setText(data.getBusinessName());
        holder.teacher_tv.setText(data.getTeacherName() + "-" + data.getTeacherIntro());
        // Rows whose business type is "topic" show a fixed single-lesson label. Any other type
        // shows its topic count followed by the lesson suffix.
        if (TextUtils.equals("topic", data.getBusinessType())) {
            holder.class_num_tv.setText("单课");
        } else {
            holder.class_num_tv.setText(data.getTopicCount() + "课");
        }

        // The learning count is formatted by Utils.div3 before the study suffix is appended.
        holder.study_num_tv.setText(Utils.div3(data.getLearningNum()) + "次学习");
        // The amount is divided by 100f before formatting: 1990 becomes 19.9f, which saveOneBitTwo
        // turns into "19.90" after the yuan sign.
        holder.money_tv.setText("¥" + saveOneBitTwo(data.getAmount() / 100f));
        // The strike-through flag is OR-ed into the existing paint flags so the other flags stay
        // set. Applying it again on every bind changes nothing, because the OR is idempotent.
        holder.money_tv.setPaintFlags(holder.money_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;

    }

    /**
     * Always prints two decimals and a leading zero: 0.5f gives "0.50" and 12f gives "12.00".
     */
    public String saveOneBitTwo(float count) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(count);
    }

    /**
     * Returns null for a position at or past the end instead of throwing; the click handler checks
     * for that null.
     */
    private MasterClassCourseBean getData(int position) {
        if (getItemCount() > position) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    public class VipFreeViewHolder extends RecyclerView.ViewHolder {
        OvalImageView head_iv;
        TextView study_num_tv;
        TextView topic_tv;
        TextView teacher_tv;
        TextView class_num_tv;
        TextView money_tv;
        TextView menber_tv;


        public VipFreeViewHolder(View itemView) {
            super(itemView);
            head_iv = (OvalImageView) itemView.findViewById(R.id.head_iv);
            study_num_tv = (TextView) itemView.findViewById(R.id.study_num_tv);
            topic_tv = (TextView) itemView.findViewById(R.id.topic_tv);
            teacher_tv = (TextView) itemView.findViewById(R.id.teacher_tv);
            class_num_tv = (TextView) itemView.findViewById(R.id.class_num_tv);
            money_tv = (TextView) itemView.findViewById(R.id.money_tv);
            menber_tv = (TextView) itemView.findViewById(R.id.menber_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition returns -1 (NO_POSITION) while the row has no layout
                    // position. That case and an out-of-range index both end the click without
                    // navigating.
                    MasterClassCourseBean data = getLayoutPosition() < 0 ? null : getData(getLayoutPosition());
                    if (data == null) {
                        return;
                    }
                    QLUtil.homepageClickItem(mContext,data.getBusinessType(),data.getBusinessId(),data.getUrl());
                }
            });
        }
    }
}
