/*
 * Shows a full-screen, swipeable set of four onboarding pages and, on the last page, reveals an
 * enter button that sends the user onward. initView first fills mGuideInfoList through
 * initGuideInfoList, then hands that list to the banner. The banner's adapter binds each page's
 * two images and passes the page position to checkIsLastView. That method wires the enter button
 * to open login when no account is logged in, or the main screen otherwise, and finishes this
 * activity in both cases.
 */
package com.zenvalor.live.ui.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.stx.xhb.xbanner.XBanner;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    private XBanner mXBanner;
    private List<GuideInfo> mGuideInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_start);
        // Hides the status bar so the guide pages cover the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    /**
     * 检查是否为最后一个view
     */
    private void checkIsLastView(View view, int position) {
        // Only the final position matches; with the four entries built by initGuideInfoList, that
        // is position 3.
        if (position == mGuideInfoList.size() - 1) {
            TextView guide_enter_tv = (TextView) view.findViewById(R.id.guide_enter_tv);
            guide_enter_tv.setVisibility(View.VISIBLE);
            guide_enter_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.getInstance().isLogin()) {
                        Intent intent = new Intent(GuideActivity.this, LoginMainActivity.class);
                        // Uses the same is_start_app extra that SplashActivity puts when it sends
                        // a logged-out user to login.
                        intent.putExtra("is_start_app", true);
                        startActivity(intent);
                        // Finishing removes the guide from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    } else {
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Must run before setData, because the banner takes this list as its page data.
        initGuideInfoList();

        mXBanner = (XBanner) findViewById(R.id.guide_xbanner);
        mXBanner.setData(R.layout.start_guide_banner_item, mGuideInfoList, null);
        mXBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, Object o, View view, int i) {
                // The cast holds because the banner's data list contains only GuideInfo entries.
                GuideInfo info = (GuideInfo) o;
                ImageView guide_item_sentence_iv = (ImageView) view.findViewById(R.id.guide_item_sentence_iv);
                guide_item_sentence_iv.setImageResource(info.sentenceImageResource);

                ImageView guide_item_center_iv = (ImageView) view.findViewById(R.id.guide_item_center_iv);
                guide_item_center_iv.setImageResource(info.centerImageResource);
                // Passes the position the banner is binding, so the enter button is set up only
                // when the final page is bound.
                checkIsLastView(view, i);
            }
        });
    }

    /**
     * 初始化引导图资源
     */
    private void initGuideInfoList() {
        // Pages appear in the order they are added below; each pairs a sentence image with a
        // centre image.
        GuideInfo guideInfo1 = new GuideInfo(R.mipmap.guide_pic_sentence1, R.mipmap.guide_pic_centerpic1);
        GuideInfo guideInfo2 = new GuideInfo(R.mipmap.guide_pic_sentence2, R.mipmap.guide_pic_centerpic2);
        GuideInfo guideInfo3 = new GuideInfo(R.mipmap.guide_pic_sentence3, R.mipmap.guide_pic_centerpic3);
        GuideInfo guideInfo4 = new GuideInfo(R.mipmap.guide_pic_sentence4, R.mipmap.guide_pic_centerpic4);

        mGuideInfoList.add(guideInfo1);
        mGuideInfoList.add(guideInfo2);
        mGuideInfoList.add(guideInfo3);
        mGuideInfoList.add(guideInfo4);
    }

    /**
     * 引导图实体
     */
    static class GuideInfo {
        /**
         * Resource id set on guide_item_sentence_iv when the page is bound; centerImageResource
         * goes to guide_item_center_iv.
         */
        public int sentenceImageResource;
        public int centerImageResource;

        public GuideInfo(int sentenceImageResource, int centerImageResource) {
            this.sentenceImageResource = sentenceImageResource;
            this.centerImageResource = centerImageResource;
        }
    }
}
