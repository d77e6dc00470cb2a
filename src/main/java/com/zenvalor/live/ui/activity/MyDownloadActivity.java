/*
 * Screen for managing offline audio. It has two pager tabs (downloaded and downloading), a
 * storage-usage line and an animated "now playing" icon. onCreateBaseView wires the clicks, grabs
 * the icon's AnimationDrawable and calls init, which starts the animation if something is playing,
 * builds the tabs and shows the cached storage text. A background thread then recomputes that
 * text, so the figure shown is the one saved on an earlier run. Global play events start the
 * animation only while the screen is resumed, and stop it otherwise. Leaving the screen stores "N"
 * under key_download in ACache.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.ui.fragment.DownloadedContainChannelFragment;
import com.zenvalor.live.ui.fragment.DownloadingFragment;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StorageUtils;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownloadActivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.internal_storage)
    TextView mInternalStorage;
    @BindView(R.id.ivGlobalPlay)
    ImageView ivGlobalPlay;
    /**
     * SharedPreferences key for the cached storage summary that initUsedStorage writes and
     * setSdUsedStatus reads.
     */
    public static final String STORAGE_SHOW = "storage_show";
    /**
     * True only between onResume and onPause, so play events received in the background do not
     * start the animation.
     */
    private boolean isInTop = false;

    DownloadedContainChannelFragment downloadedContainChannelFragment;

    @Override
    @BehaviorTrace("mine_download")
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.ivBack).setOnClickListener(this);
        ivGlobalPlay.setOnClickListener(this);
        ivGlobalPlay.setImageResource(R.drawable.anim_black_playing);
        // Must be assigned before init() and registerEventBus(), because play() and the event
        // handler use it without a null check.
        mAnimationDrawable = (AnimationDrawable) ivGlobalPlay.getDrawable();
        init();
        registerEventBus();
        LogManager.getInstance().setPage("MyDownloadActivity").setRegion("trace").build(1,this);


    }

    public static Intent newIntent(Context activity) {
        Intent intent = new Intent(activity, MyDownloadActivity.class);
        return intent;
    }

    /**
     * Declared here, but first assigned in onCreateBaseView.
     */
    AnimationDrawable mAnimationDrawable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveGlobalMessage(PlayGlobalEvent event) {
        // Status 1 starts the animation only if the screen is in front and a song is actually
        // playing. Any other status stops it, whether or not the screen is in front.
        if (event.getStatus() == 1) {
            if (isInTop) {
                play();
            }
        } else {
            mAnimationDrawable.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isInTop = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isInTop = false;
    }

    @Override
    public void finish() {
        // The value is written only when it is not already "N", and a missing value counts as not
        // "N".
        if (!"N".equals(ACache.get().getAsString("key_download"))) {
            ACache.get().put("key_download", "N");
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mAnimationDrawable.stop();
        super.onDestroy();
    }

    private void play() {
        // Both checks are needed: a current song alone does not mean playback is running.
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null && MinimalModeManager.getInstance().isPlaying()) {
            mAnimationDrawable.start();
        }
    }

    private void init() {
        play();
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The field is set when the pager creates or restores tab 0. Until that happens it
                // stays null, which is why onActivityResult checks it first.
                return position == 0 ? (downloadedContainChannelFragment =  DownloadedContainChannelFragment.newInstance()) : DownloadingFragment.newInstance();
            }

            // When the pager restores its pages after recreation, the existing fragment comes back
            // from here without getItem being called, so the field is captured here as well.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    downloadedContainChannelFragment = (DownloadedContainChannelFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab 0 is "downloaded" and tab 1 is "downloading", matching the fragments
                // returned by getItem.
                return position == 0 ? "已下载" : "下载中";
            }
        };

        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        setSdUsedStatus();


    }

    private void setSdUsedStatus() {
        // The default is empty, so before the first background computation has saved a value the
        // storage line is hidden.
        String sdStatus = SharedPreferenceUtil.getInstance(this).getString(STORAGE_SHOW, "");
        if (TextUtils.isEmpty(sdStatus)) {
            mInternalStorage.setVisibility(View.GONE);
        } else {
            mInternalStorage.setText(sdStatus);
            mInternalStorage.setVisibility(View.VISIBLE);
        }
        // The recomputation starts after the text is shown, so its result only appears the next
        // time this method runs.
        initUsedStorage();
    }


    /**
     * Static, and starts a new thread on every call. It writes through the application context, so
     * it holds no reference to the activity.
     */
    public static void initUsedStorage() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sizes are recomputed only when the download map is empty. Otherwise the stored
                // summary is left unchanged.
                if (DownloadManager.getInstance().getmDownloadMap().size() == 0) {
                    long availableSize = StorageUtils.getSDAvailableSize();
                    long folderSize = 0;
                    Realm realm = MyApplication.newRealm();
                    // Sums the voice directory of every stored topic. A missing directory adds
                    // nothing, and a folder whose size lookup throws is logged and skipped, so the
                    // total covers only readable folders.
                    for (DownloadTopicRealmModel rm : realm.where(DownloadTopicRealmModel.class).findAll()) {
                        String filePath = Utils.getVoiceDirectory(rm.getTopicId());
                        File topicDirectory = new File(filePath);
                        try {
                            if (topicDirectory.exists()) {
                                folderSize += FileUtils.getFolderSize(topicDirectory);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Produces text of the form "已经占用" + used size + "，可用" + free size, for
                    // example used 12 MB and free 3 GB.
                    String status = "已经占用" + FileUtil.FormetFileSize(folderSize) + "，可用" + StorageUtils.getFormatSize(availableSize);
                    // Closed on the same thread that opened it with newRealm, after the loop has
                    // finished reading results.
                    realm.close();
                    SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(STORAGE_SHOW, status);
                }
            }
        });
        thread.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // The field is null until the pager has created or restored tab 0. Only request code 1
       // tells the downloaded tab to update.
       if(downloadedContainChannelFragment!= null){
           switch (requestCode){
               case 1:
                   downloadedContainChannelFragment.update();
                   break;

           }
       }
    }

    public interface INotifyDataChange {
        boolean isShowDelete();

        void notifyDataChange();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }


}
