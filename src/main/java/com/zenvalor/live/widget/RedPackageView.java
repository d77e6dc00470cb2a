/*
 * An overlay layout showing a sender's avatar, name, amount and message. setContent fills it and
 * shows it; when a Handler was supplied through setHandle, the view hides itself 3 seconds after
 * the latest call. Without a Handler, it stays visible until hidden elsewhere.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.util.Utils;

public class RedPackageView extends RelativeLayout {

    private Context mContext;
    private Handler mHandler;
    private CircleImageView cirHeader;
    private TextView tvRedPackageName;
    private TextView tvGiftMoney;
    private TextView tvRedPackageContent;

    /**
     * Kept as one instance so removeCallbacks can cancel a pending hide.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public RedPackageView(Context context) {
        this(context, null);
    }

    public RedPackageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPackageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void setHandle(Handler handler){
        mHandler = handler;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_red_package, this);

        cirHeader = (CircleImageView) findViewById(R.id.cirHeader);
        tvRedPackageName = (TextView) findViewById(R.id.tvRedPackageName);
        tvGiftMoney = (TextView) findViewById(R.id.tvGiftMoney);
        tvRedPackageContent = (TextView) findViewById(R.id.tvRedPackageContent);
    }

    public void setContent(String name,String money,String headerUrl,String content){
        // The amount gets a ¥ prefix, so "8.88" shows as "¥8.88".
        tvGiftMoney.setText("¥" + money);
        tvRedPackageName.setText(name);
        tvRedPackageContent.setText(content);

        // The avatar URL is run through compressOSSImageUrl before Glide loads it into the round
        // header image.
        String compressHeaderUrl = Utils.compressOSSImageUrl(headerUrl);
        Glide.with(mContext).load(compressHeaderUrl).into(cirHeader);

        setVisibility(View.VISIBLE);

        if (mHandler == null) return;
        // Removing first restarts the 3000 ms timer: calls at 0 s and 2 s keep the view up until 5
        // s.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable,3000);
    }
}
