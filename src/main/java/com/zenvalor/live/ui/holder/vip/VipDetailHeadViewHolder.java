/*
 * Writes a one-line VIP status message into a single text view. Live-room creators and managers
 * see a fixed label; VIP users see either their remaining time, highlighted in a colored span, or
 * an expired notice; everyone else sees a prompt to open VIP.
 */
package com.zenvalor.live.ui.holder.vip;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.TimeUtil;

public class VipDetailHeadViewHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    public VipDetailHeadViewHolder(View itemView) {
        super(itemView);
        mText = (TextView) itemView.findViewById(R.id.text);
    }

    public void setData(VipUserInfoModel model) {
        String role = model.getRoleEntity().getEntityRole();
        String isVip = model.getUser().getIsVip();
        // The role is checked before the VIP flag, so a creator or manager gets the fixed label
        // even when also marked as VIP.
        if (RoleUtils.LiveRoleCreater.equals(role)||RoleUtils.LiveRoleManager.equals(role)){
            mText.setText("直播间VIP");
        }else if ("Y".equals(isVip)){
            // Remaining time in milliseconds is expiry minus now; for example, an expiry 90,000 ms
            // ahead gives 90000, while a past expiry gives a negative value.
            long time = model.getUser().getExpiryTime() - System.currentTimeMillis();
            String name = model.getUser().getName();
            // Exactly zero still counts as not yet expired and takes the countdown branch.
            if (time >= 0) {
                String content = TimeUtil.getDayTime(time);

                String all = "Hi,"+name+",你的VIP会员还有";
                SpannableStringBuilder spanStr = new SpannableStringBuilder(all);

                ForegroundColorSpan span = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_a27115));
                ForegroundColorSpan span1 = new ForegroundColorSpan(ResourceHelper.getColor(R.color.red));
                ForegroundColorSpan span2 = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_a27115));

                // index1 marks the end of the greeting; the spans split the text into greeting,
                // remaining time and the suffix, colored gold, red and gold.
                int index1 = spanStr.length();
                spanStr.setSpan(span, 0, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // An empty duration string is shown as "0分钟", so the red segment is never empty.
                if (TextUtils.isEmpty(content)){
                    spanStr.append("0分钟");
                }else {
                    spanStr.append(content);
                }

                int index2 = spanStr.length();
                spanStr.setSpan(span1, index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.append("过期");
                // The last span runs from index2 to the end and covers only the appended suffix.
                spanStr.setSpan(span2, index2, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mText.setText(spanStr);

            }else{
                String dateText = "Hi,"+name+",你的VIP会员已过期";
                mText.setText(dateText);
            }
        }else {
            mText.setText("开通直播间VIP");
        }
    }
}
