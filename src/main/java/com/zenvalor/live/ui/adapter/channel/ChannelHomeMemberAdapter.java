/*
 * Adds one avatar view per head URL to a given LinearLayout, showing at most five, directly in the
 * constructor. It uses no ListView or RecyclerView; getCount caps the number and getView inflates
 * and fills each item.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class ChannelHomeMemberAdapter
{

    /**
     * Caps how many avatars are shown; any extra URLs in the list are ignored.
     */
    private static final int MAX_NUMBER = 5;

    private List<String> mHeadList;
    private Context  mContext;

    public ChannelHomeMemberAdapter( Context context, List<String> headList, LinearLayout linearLayout)
    {
        mContext = context;
        mHeadList = headList;

        // Clears earlier avatars so that building a new instance on the same layout replaces them
        // instead of adding more.
        linearLayout.removeAllViews();

        for (int i = 0; i < getCount(); i++)
        {
            linearLayout.addView(getView(i));
        }
    }

    public int getCount()
    {
        // A null list gives 0, and a list longer than MAX_NUMBER gives 5.
        return mHeadList == null ? 0 : mHeadList.size() > MAX_NUMBER ? MAX_NUMBER : mHeadList.size();
    }

    public View getView( int position)
    {
        View convertView = View.inflate(mContext, R.layout.item_member_home_channel, null);
        SimpleDraweeView headView = convertView.findViewById(R.id.head);
        String headUrl = mHeadList.get(position);
        // An empty or null URL leaves the avatar view with no image set.
        if (!TextUtils.isEmpty(headUrl))
        {
            //使用压缩后的图片地址
            headView.setImageURI(Utils.compressOSSImageUrl(headUrl));
        }

        return convertView;
    }
}
