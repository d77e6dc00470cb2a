/*
 * Shows the downloaded content of one channel and the storage it uses. The channel id and name
 * come from intent extras: the id is passed to a ChannelDownloadedFragment placed in the content
 * container, and the name becomes the title. The storage line shows text cached in
 * SharedPreferences, after which a background thread recomputes that text and saves it for a later
 * visit. The back icon finishes with RESULT_OK, and "download more" opens the channel home for the
 * same id.
 */
package com.zenvalor.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.databinding.ActivityChannelDownloadBinding;
import com.zenvalor.live.base.BaseDataBindingActivity;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.fragment.ChannelDownloadedFragment;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StorageUtils;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class ChannelDownloadActivity extends BaseDataBindingActivity<ActivityChannelDownloadBinding> implements View.OnClickListener {

    private String channelId;

    /**
     * Started for a result with request code 1. The caller gets RESULT_OK only when the back icon
     * is used.
     */
    public static void startThis(QLActivity activity, String channelId, String channelName) {
        Intent intent = new Intent(activity, ChannelDownloadActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_download;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        channelId = getIntent().getStringExtra("channelId");
        String channelName = getIntent().getStringExtra("channelName");

        mViewBinding.tvTitle.setText(channelName);
        ChannelDownloadedFragment channelDownloadedFragment = ChannelDownloadedFragment.newInstance(channelId);
        // replace puts this fragment in R.id.content in place of any fragment already attached
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, channelDownloadedFragment).commit();

        mViewBinding.ivBack.setOnClickListener(this);
        mViewBinding.downloadMore.setOnClickListener(this);

        setSdUsedStatus();
    }

    private void setSdUsedStatus() {
        // Reads the text from the last completed computation. The recount started below writes
        // only to preferences, so this screen shows its result on the next visit rather than now.
        String show = SharedPreferenceUtil.getInstance(this).getString("storage_show", "");
        if (TextUtils.isEmpty(show)) {
            mViewBinding.internalStorage.setVisibility(View.GONE);
        } else {
            mViewBinding.internalStorage.setText(show);
            mViewBinding.internalStorage.setVisibility(View.VISIBLE);
        }
        initUsedStorage();
    }

    /**
     * Static so it can be called without an activity. It runs on a new thread and does nothing
     * while the download manager's map holds entries, which leaves the cached text unchanged.
     */
    public static void initUsedStorage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DownloadManager.getInstance().getmDownloadMap().size() == 0) {
                    long internalAvailableSize = StorageUtils.getSDAvailableSize();
                    // Opens a separate Realm on this worker thread, because Realm instances are
                    // confined to the thread that opened them. It is closed once the total has
                    // been built.
                    Realm realm = MyApplication.newRealm();
                    RealmResults<DownloadTopicRealmModel> all = realm.where(DownloadTopicRealmModel.class).findAll();
                    long size = 0L;
                    // Adds up the voice directory size for every downloaded topic. A directory
                    // that does not exist adds 0, and a folder whose size throws is logged and
                    // skipped, so the total can come out lower than the real usage.
                    for (DownloadTopicRealmModel model : all) {
                        String dirVoice = Utils.getVoiceDirectory(model.getTopicId());
                        File dir = new File(dirVoice);
                        try {
                            if (dir.exists()) {
                                long dirSize = FileUtils.getFolderSize(dir);
                                size = size + dirSize;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Builds the "used … , available …" text from the summed folder sizes and the
                    // free space read before the loop.
                    String internal = "已经占用" + FileUtil.FormetFileSize(size) + "，可用" + StorageUtils.getFormatSize(internalAvailableSize);
                    realm.close();
                    // Uses the application's context because this static method has no activity
                    // instance.
                    SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString("storage_show", internal);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Only this path sets RESULT_OK. Leaving with the system back key keeps the
                // default canceled result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.downloadMore:
                startActivity(NewChannelHomeActivity.newIntent(this, channelId));
                break;
        }
    }
}
