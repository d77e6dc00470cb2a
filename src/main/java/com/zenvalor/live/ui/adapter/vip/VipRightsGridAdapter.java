/*
 * Fills a grid of membership rights, either from server beans or, while none are set, from six
 * built-in names and icons. Member status is fixed at construction, with -1 meaning non-member. It
 * sets the icon size and text color when a cell is first inflated, and it picks which built-in set
 * is shown. With server beans, each cell loads the bean's image and title and dims and grays
 * rights whose auth flag is not "Y".
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipRightsBean;
import com.zenvalor.live.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益展示
 */
public class VipRightsGridAdapter extends BaseAdapter {


    /**
     * Set by the constructor; -1 means not a member, any other value a member.
     */
    private int mVipStatus = 0;

    /**
     * 图标
     */
    int[] mRightsIcons = {R.mipmap.vip_icon_master, R.mipmap.vip_icon_discounts,
            R.mipmap.vip_icon_ticket, R.mipmap.vip_icon_free, R.mipmap.vip_icon_card, R.mipmap.vip_icon_time};
    /**
     * The members' small icons pair by index with mRightsSmallName, as mRightsIcons pairs with
     * mRightsName. All four arrays hold six entries, and the fallback count uses mRightsName's
     * length to index them.
     */
    int[] mRightsSmallIcons = {R.mipmap.vip_icon_discounts_small, R.mipmap.vip_icon_free_small,
            R.mipmap.vip_icon_tickets_small, R.mipmap.vip_icon_time_small, R.mipmap.vip_icon_master_small,
            R.mipmap.vip_icon_card_small};

    /**
     * 标题
     */
    String[] mRightsName = {"大师课免费2门", "会员买课8折优惠", "任领优惠卷后再8折", "免费畅听会员专区", "会员体验卡送亲友", "打卡赠送会员时长"};

    String[] mRightsSmallName = {"8折购课", "畅听会员专区", "专属优惠劵", "赠送会员时长", "大师免费课", "会员卡送亲友"};
    private Context mContext;

    // 会员权益bean list
    List<VipRightsBean> mVipRightsBeanList;


    public VipRightsGridAdapter(Context context, int isMemeber) {
        mContext = context;
        mVipStatus = isMemeber;
        mVipRightsBeanList = new ArrayList<>();
    }

    /**
     * 设置会员权益数据
     *
     * @param vipRightsBeanList
     */
    public void setDatas(List<VipRightsBean> vipRightsBeanList) {
        // getCount and getItem call size on this list, so null must not be passed. An empty list
        // brings back the six built-in entries.
        mVipRightsBeanList = vipRightsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty bean list still yields six cells, taken from the built-in names.
        return mVipRightsBeanList.size() > 0 ? mVipRightsBeanList.size() : mRightsName.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns a VipRightsBean when beans are set and a String name otherwise, so callers must
        // check the type.
        return mVipRightsBeanList.size() > 0 ? mVipRightsBeanList.get(position) : mRightsName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_rights, null);
            holder.rights_icon_img = (ImageView) convertView.findViewById(R.id.rights_icon_img); // 权益图标

            // Status cannot change after construction, so a recycled cell already has the right
            // icon size and text color. That is why both are applied only at inflation: 30 dp
            // icons and white text for members, 44 dp icons and color_6b523e for non-members.
            if (mVipStatus != -1) {// 已经是会员
                holder.rights_icon_img.getLayoutParams().width = ScreenUtils.dp2px(mContext, 30);
                holder.rights_icon_img.getLayoutParams().height = ScreenUtils.dp2px(mContext, 30);

            } else {
                holder.rights_icon_img.getLayoutParams().width = ScreenUtils.dp2px(mContext, 44);
                holder.rights_icon_img.getLayoutParams().height = ScreenUtils.dp2px(mContext, 44);

            }
            holder.rights_name_tv = (TextView) convertView.findViewById(R.id.rights_name_tv);// 权益名称

            holder.rights_name_tv.setTextColor(getTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The built-in set chosen follows the same status test as the icon size: large icons with
        // long names for non-members, small icons with short names for members.
        if (mVipRightsBeanList.size() == 0) {
            if (mVipStatus == -1) {
                // 使用默认
                holder.rights_icon_img.setImageResource(mRightsIcons[position]);
                holder.rights_name_tv.setText(mRightsName[position]); // 权益名称
            } else {
                holder.rights_icon_img.setImageResource(mRightsSmallIcons[position]);
                holder.rights_name_tv.setText(mRightsSmallName[position]); // 权益名称
            }

        } else {
            VipRightsBean vipRightsBean = mVipRightsBeanList.get(position);
            // 是否被赋权
            boolean isAuth = TextUtils.equals(vipRightsBean.getIsAuth(), "Y") ? true : false;
            Glide.with(mContext).load(vipRightsBean.getImage()).into(holder.rights_icon_img);
            holder.rights_name_tv.setText(vipRightsBean.getTitle());
            // Granted rights get 0.8 text alpha and no color filter. Others get 0.3 alpha and a
            // zero-saturation filter that renders the icon in grayscale. Both states are set on
            // every bind because a cell may be recycled from the other state.
            holder.rights_name_tv.setAlpha(isAuth ? 0.8f : 0.3f);
            // 设置图片为黑白色
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.rights_icon_img.setColorFilter(isAuth ? null : filter);
        }



        return convertView;
    }

    static class ViewHolder {
        ImageView rights_icon_img; // 权益图片
        TextView rights_name_tv; // 权益名称
    }


    /**
     * Members get white text; non-members get the color_6b523e resource.
     */
    private int getTextColor(){
        int defTextColor =  mContext.getResources().getColor(R.color.color_6b523e);
        boolean isVip = mVipStatus == -1 ? false :true;
        int textColor=   isVip ? 0xffffffff : defTextColor;
        return textColor;

    }

}
