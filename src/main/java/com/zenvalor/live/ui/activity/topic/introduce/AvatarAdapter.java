/*
 * Fills a LinearLayout with at most four avatar views, all built in the constructor. Nothing is
 * recycled and nothing updates later, so new data needs a new instance.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class AvatarAdapter {
    private List<String> mAvatarUrlList;
    private Context mContext;

    public AvatarAdapter(LinearLayout layout, Context context, List<String> avatarUrlList) {
        this.mContext = context;
        this.mAvatarUrlList = avatarUrlList;

        // Clears earlier children so that rebuilding on the same layout does not stack avatars.
        layout.removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            layout.addView(getView(i));
        }
    }


    /**
     * 获取总共需要加载的头像数量
     */
    public int getCount() {
        // A null list gives 0 and more than four URLs gives 4; with six URLs only the first four
        // are shown.
        return mAvatarUrlList == null ? 0 : mAvatarUrlList.size() > 4 ? 4 : mAvatarUrlList.size();
    }



    public View getView(int position) {
        View view = View.inflate(mContext, R.layout.item_layout_avatar_mid, null);
        CircleImageView imgAvatar = (CircleImageView) view.findViewById(R.id.img_avatar);

        //加载头像
        if (!TextUtils.isEmpty(mAvatarUrlList.get(position))) {
            Glide.with(mContext).load(Utils.compressOSSImageUrl(mAvatarUrlList.get(position))).into(imgAvatar);
        }
        return view;
    }

}
