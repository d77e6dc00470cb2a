/*
 * Shows a Weibo account next to an optional WeChat account and reports back to the caller whether
 * a WeChat account was supplied. startThis puts whichever accounts are non-null into the Intent
 * and starts the screen for a result. onCreateBaseView reads them back and fills the avatars,
 * names and status label. The button ends the screen with BIND_NEED or BINDED, returning the Weibo
 * model under "weibo".
 */
package com.zenvalor.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.databinding.WeiboBindWechatBinding;
import com.zenvalor.live.base.BaseDataBindingActivity;
import com.zenvalor.live.model.WechatInfoModel;
import com.zenvalor.live.model.WeiboInfoModel;

public class WeiBoBindWXActivity extends BaseDataBindingActivity<WeiboBindWechatBinding> {

    /**
     * Result codes passed to setResult in place of RESULT_OK, so the caller's onActivityResult
     * must compare resultCode against these two values.
     */
    public static final int BIND_NEED = 1001;
    public static final int BINDED = 1002;
    private WeiboInfoModel weiboInfo;
    private WechatInfoModel wechatInfo;
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extras are optional because startThis skips null models, so either field can stay
        // null here.
        if (intent.hasExtra("weibo")){
            weiboInfo = intent.getParcelableExtra("weibo");
        }
        if (intent.hasExtra("wechat")){
            wechatInfo = intent.getParcelableExtra("wechat");
        }
        mViewBinding.toolbar.setTitleCenter("微信授权绑定");
        mViewBinding.toolbar.isNeedGlobalPlay(false);
        // The placeholder stays visible while Glide loads, and whenever there is no Weibo model at
        // all.
        if(weiboInfo!=null){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.weibo);
            Glide.with(this)
                    .load(weiboInfo.getHeadImgUrl())
                    .apply(requestOptions)
                    .into(mViewBinding.wbIcon);
            mViewBinding.wbTitle.setText(weiboInfo.getName());
        }
        if (wechatInfo!=null){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.wechat);
            Glide.with(this)
                    .load(wechatInfo.getHeadImgUrl())
                    .apply(requestOptions)
                    .into(mViewBinding.wxIcon);
            mViewBinding.wxTitle.setText(wechatInfo.getName());
            mViewBinding.bindButton.setText("绑定");
            mViewBinding.bindText.setText("(已绑定)");
        }else{
            mViewBinding.bindText.setText("(未绑定)");
            mViewBinding.bindText.setTextColor(getResources().getColor(R.color.color_999999));
        }

        mViewBinding.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code depends only on whether a WeChat model arrived with the Intent, not on
                // anything the user did here.
                int backCode = BIND_NEED;
                if(wechatInfo!=null){
                    backCode = BINDED;
                }
                Intent data = new Intent();
                // The Weibo model goes back even when it is null, and the caller then gets a null
                // "weibo" extra.
                data.putExtra("weibo",weiboInfo);
                setResult(backCode, data);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_bind_wechat;
    }

    @Override
    protected void onDestroy() {
        mViewBinding.toolbar.destroy();
        super.onDestroy();
    }

    public static void startThis(Activity activity, WeiboInfoModel weiboInfo, WechatInfoModel wechatInfo){
        Intent weiBoBindWXActivityIntent = new Intent(activity,WeiBoBindWXActivity.class);
        if(weiboInfo !=null){
            weiBoBindWXActivityIntent.putExtra("weibo",weiboInfo);
        }
        if(wechatInfo!=null){
            weiBoBindWXActivityIntent.putExtra("wechat",wechatInfo);
        }
        // The caller's onActivityResult sees request code 1000, together with one of the two
        // result codes above.
        activity.startActivityForResult(weiBoBindWXActivityIntent, 1000);
    }
}
