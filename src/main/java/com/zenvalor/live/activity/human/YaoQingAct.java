/*
 * Reads the live room, topic, logo and role from the extras, then fetches an invite link in
 * getData and keeps it in url, which the add button's click shares to WeChat. The request is
 * asynchronous, so url stays null until onSuccess runs; a tap before then, or after an error, does
 * nothing. The role check comes before the url check, so a manager is refused even when a link has
 * loaded.
 */
package com.zenvalor.live.activity.human;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.yaoqing.YaoQingModel;
import com.zenvalor.live.widget.TopBar;

/**
 * Invites a guest to a topic (from its participants, PersonCyActivity): asks the server for an
 * invite link of the topic (addInvite) and, on a tap, shares it to WeChat, as YaoQingManagerAct
 * does for a live room's managers. A manager may not invite.
 */
public class YaoQingAct extends BasicActivity {
    private String liveId;
    private String topicId;
    private String liveLogo;
    private String roleStr;
    private String url;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yaoqing_manager);
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a null check, so the intent must carry extras.
        liveId = extras.getString("liveId");
        topicId = extras.getString("topicId");
        // Defaults to "" so the trim in the click handler works when no logo is passed.
        liveLogo = extras.getString("liveLogo", "");
        // Defaults to "", which the click handler treats as any role other than "manager".
        roleStr = extras.getString("role", "");
        new TopBar(this, "邀请嘉宾");
    }

    @Override
    protected void getData() {
        // The loading dialog is closed in both callbacks, success and error.
        loading("加载中...");
        new YaoQingRequest().invite(liveId, topicId, new IHttpCallBack() {
            @Override
            public void onSuccess(Object object, String json) {
                destroyDialog();
                // The reply object is cast to YaoQingModel; only this assignment makes sharing
                // possible.
                url = ((YaoQingModel) object).getInviteUrl();
            }

            // On failure url is left as it was and the server's message is shown.
            @Override
            public void onError(int statusCode, String msg) {
                destroyDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected void addListener() {
        findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "manager" is matched exactly; any other role, including the "" default, may
                // invite.
                if ("manager".equals(roleStr)) {
                    showToast("没有邀请权限");
                } else if (!TextUtils.isEmpty(url)) {
                    // A blank or whitespace-only logo, such as "  ", falls back to the bundled
                    // default icon; otherwise the trimmed logo address is used as the picture.
                    UMImage image = TextUtils.isEmpty(liveLogo.trim())
                            ? new UMImage(YaoQingAct.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_logo))
                            : new UMImage(YaoQingAct.this, liveLogo.trim());
                    // Shares straight to WeChat with the fetched link as the target; the text
                    // tells the guest the link lasts 30 minutes.
                    new ShareAction(YaoQingAct.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withTitle("话题嘉宾邀请")
                            .withText("向你发出嘉宾邀请链接，点击同意，30分钟内有效")
                            .withTargetUrl(url)
                            .withMedia(image)
                            .share();
                }
            }
        });
    }
}
