/*
 * Plays voice chat messages when their view is tapped, downloading remote ones first. onClick
 * decides whether the message is this account's own or received and resolves a local path under
 * the voice directory. It then plays the file through startPlayRecord, or fetches it with
 * listenNet, which plays on success. While audio plays, the image at index shows an animation
 * until completion calls stopPlayRecord. That restores the icon and, when continuation is on,
 * moves to the next entry in msgList.
 */
package com.zenvalor.live.record;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.config.BmobConfig;
import com.zenvalor.live.db.BmobMsg;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.utils.BmobUtils;
import com.zenvalor.live.widget.ProgressWheel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * One listener per voice message view. The static fields are shared by all instances, so a click
 * on any message can stop whichever is playing. Each constructor makes its own instance current
 * unless a message is playing.
 */
public class NewRecordPlayClickListener implements View.OnClickListener {

    /**
     * True from onPrepared until stopPlayRecord; the constructor and onClick read it to know
     * whether any message is playing.
     */
    public static boolean isPlaying = false;
    public static NewRecordPlayClickListener currentPlayListener = null;
    /**
     * Message last marked as playing; onClick compares it with its own message to decide whether a
     * tap only toggles playback off.
     */
    static BmobMsg currentMsg = null;
    ArrayList<ImageView> imageViewList2 = new ArrayList<>();
    Context context;
    BmobMsg message;
    private AnimationDrawable anim = null;
    String currentObjectId = "";
    MediaPlayer mediaPlayer = null;
    ArrayList<BmobMsg> msgList = new ArrayList<>();
    private boolean isContinue = false;
    private ArrayList<ProgressWheel> progressLoadList;
    ArrayList<TextView> textViewList2 = new ArrayList<>();
    /**
     * Position of the current message in msgList and of its views in the parallel lists; starts at
     * 0.
     */
    int index = 0;

    /**
     * Keeps the caller's lists by reference and, when nothing is playing, sets the shared
     * currentMsg and currentPlayListener.
     */
    public NewRecordPlayClickListener(Context context, BmobMsg msg, ArrayList<ImageView> imageViewList2, ArrayList<BmobMsg> msgList, ArrayList<ProgressWheel> progressLoadList, ArrayList<TextView> textViewList2,
                                      boolean isContinue) {
        super();
        this.imageViewList2 = imageViewList2;
        this.textViewList2 = textViewList2;
        this.message = msg;
        this.context = context;
        this.msgList = msgList;
        this.progressLoadList = progressLoadList;
        // Claims the shared slots only when idle, so building views while audio plays does not
        // redirect a later stop away from the listener that is playing.
        if (!isPlaying) {
            currentMsg = msg;
            currentPlayListener = this;
        }
        Log.e("XX", "ffffffffffffffffffffffffffffffffffffffffffffffffff:");

    }

    public void startPlayRecord(String filePath, boolean isUseSpeaker) {
        // A missing file is ignored with no toast and no state change.
        if (new File(filePath).exists()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Releases any earlier player of this instance before creating a new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // The speaker route uses normal mode with speakerphone on and the ring stream;
            // otherwise audio goes to the earpiece through in-call mode and the voice-call stream.
            // Every call in this class passes true.
            if (isUseSpeaker) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

            } else {
                audioManager.setSpeakerphoneOn(false);//关闭扬声器
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            try {
                mediaPlayer.reset();
                // The stream is closed in finally once setDataSource returns or throws, so the
                // descriptor is not held open.
                FileInputStream fis = new FileInputStream(new File(filePath));
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                // prepare is synchronous and throws on an unreadable file, which lands in the
                // catch below.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 播放
                    // 录音
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPlaying = true;
                        currentMsg = message;
                        mp.start();
                        // 开启话筒动画
                        startRecordAnimation();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 完成录音回调

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Natural end of playback goes through the same teardown as a tap,
                        // including auto-advance.
                        stopPlayRecord();
                    }
                });
                // 记录当前正在播放的监听器
                currentPlayListener = this;
            } catch (Exception e) {
                // Any setup failure logs and shows a short toast; isPlaying is left unchanged.
                Log.e("voice", "play failed", e);
                Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void stopPlayRecord() {
        Log.e("XX", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb:" + index);
        // Stops the icon at the current index before index may advance below.
        stopRecordAnimation();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;

        // continue play
        if (isContinue) {
                // With three messages and index 0, playback advances to 1. At index 1 the check
                // 1+1 == 2 turns continuation off and index moves to 2, so the last message plays
                // and then playback stops.
                if (index != msgList.size() - 1) {
                    if (index + 1 == msgList.size() - 1) {
                        isContinue = false;
                    }
                    index++;
                    this.message = msgList.get(index);
                    // Content containing http is remote and maps to a path under the voice
                    // directory. A null path skips playback, and a file not yet downloaded is
                    // ignored by startPlayRecord.
                    if (msgList.get(index).getContent().contains("http")) {// 服务器
                        String localPath = getVoiceFilePath(msgList.get(index));
                        Log.i("voice", "收到的语音存储的地址:" + localPath);
                        if (localPath != null) {
                            startPlayRecord(localPath, true);
                        }
                    } else {// 本地
                        // Otherwise the content itself is taken as a local file path.
                        String localPath = msgList.get(index).getContent();
                        startPlayRecord(localPath, true);
                    }
                }

        }
    }

    private void startRecordAnimation() {
        // Requires an image view at index; a list shorter than index+1 throws.
        imageViewList2.get(index).setImageResource(R.drawable.anim_chat_voice_left);
        Log.e("XX","XXXXXXXXXXXXX:语音图片第几个："+index);
        anim = (AnimationDrawable) imageViewList2.get(index).getDrawable();
        anim.start();
    }

    private void stopRecordAnimation() {
        // Resets the icon at index to the static drawable; anim is stopped only if an animation
        // was started.
        imageViewList2.get(index).setImageResource(R.drawable.voice_right3);
        if (anim != null) {
            anim.stop();
        }
    }

    @Override
    public void onClick(View view) {
        // The stop goes to whichever listener played last, which may be another instance.
        if (isPlaying) {// 在播放录音
            // 停止动画和释放播放
            currentPlayListener.stopPlayRecord();
            // A tap on the message already playing only stops it: currentMsg is cleared and
            // nothing new starts. Messages are matched by hashCode.
            if (currentMsg != null && currentMsg.hashCode() == message.hashCode()) {// 说明触发的是同一个
                currentMsg = null;
                return;
            }
        }
        // 正常情况下点击播放语音的话，会覆盖播放内容，目前没有队列的
        isContinue = false;
        Log.e("voice", "点击事件"+isContinue);
        //判断语音的网址
        Log.e("XX", "语音网址："+message.getContent());
        if (isContinue && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                if (message.getContent().equals(msgList.get(i).getContent())) {

                    index = i;
                    Log.e("XX", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa:" + index);
                    break;
                }
            }
        }

        // 判断是接受还是发出，如果是接收需要判断本地是否存在，不存在需要下载
        if (message.getBelongId().equals(AccountManager.getInstance().getAccountInfo().getUserId())) {
            Log.e("XX","11111111111111111111111111111111111111111111:");
            // 发送
            // 含有http的是网络录音
            if (message.getContent().contains("http")) {// 服务器

                String localPath = getVoiceFilePath(message);
                Log.i("voice", "收到的语音存储的地址:" + localPath);
                if (localPath == null) {
                    return;
                }
                // A sent remote file is replayed only if it exists and is non-empty; a zero-length
                // file is downloaded again.
                if (new File(localPath).exists() && new File(localPath).length() != 0) {// 本地已经存在该文件的时候采取播放
                    Log.e("XX","3333333333333333333333333333333");
                    startPlayRecord(localPath, true);
                } else {
                    // 直接点击播放，未先下载到本地
                    Log.e("XX","222222222222222222222222222");
                    // The download URL is the trimmed content with .amr appended.
                    String urlPath = message.getContent().toString().trim()+".amr";
                    Log.i("voice", "aaaaaaaaaaaaaaa收到的语音存储的地址:" + urlPath);
                    listenNet(localPath, urlPath);
                }
            } else {// 本地
                String localPath = message.getContent();
                startPlayRecord(localPath, true);
            }
        } else {// 接收
            String localPath = getVoiceFilePath(message);
            Log.i("voice", "收到的语音存储的地址:" + localPath);
            if (localPath == null) {
                return;
            }
            // Only existence is checked here, so a zero-length file goes straight to the player.
            if (!new File(localPath).exists()) {  //本地没有存在

                String urlPath = message.getContent().toString().trim() + ".amr";
                listenNet(localPath, urlPath);
            } else {
                startPlayRecord(localPath, true);
            }
        }

    }

    private static String getVoiceFilePath(BmobMsg msg) {
        // Builds voice dir / sender nick / message time + .amr.
        String localPath = BmobConfig.BMOB_VOICE_DIR + File.separator + msg.getBelongNick() + File.separator + msg.getMsgTime() + ".amr";
        try {
            String basePath = new File(BmobConfig.BMOB_VOICE_DIR).getCanonicalPath();
            // The trailing separator keeps a sibling directory whose name merely begins with the
            // base name from passing the prefix test.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // Rejects a nick or time that resolves outside the base directory, such as a nick of
            // ../x; null tells callers to skip playback.
            if (!new File(localPath).getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return localPath;
    }

    private void listenNet(final String filePath, String urlPath) {
        // Downloads urlPath into filePath; the callbacks drive the progress wheel at index and
        // start playback on success.
        FinalHttp fh = new FinalHttp();
        fh.download(urlPath, // 这里是音频文件的地址
                filePath, new AjaxCallBack<File>() {

                    @Override
                    public void onLoading(long count, long current) {
                        // Shown on every progress callback; progressLoadList needs an entry at
                        // index.
                        progressLoadList.get(index).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(File t) {
                        progressLoadList.get(index).setVisibility(View.GONE);
                        startPlayRecord(filePath, true);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the wheel is hidden and nothing plays.
                        Toast.makeText(context, "播放失败", 2000).show();
                        progressLoadList.get(index).setVisibility(View.GONE);
                    }
                });
    }


    // 获取下载语音文件的本地路径，不存在时创建
    public String getDownLoadFilePath(BmobMsg msg) {
        // Directory segment built through BmobUtils.string2MD5 from a fixed literal, with one
        // subdirectory per sender id. The empty target file is created ahead of time and any
        // IOException is ignored.
        String accountDir = BmobUtils.string2MD5("1111111111111111");
        File dir = new File(BmobConfig.BMOB_VOICE_DIR + File.separator + accountDir + File.separator + msg.getBelongId());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File audioFile = new File(dir.getAbsolutePath() + File.separator + msg.getMsgTime() + ".amr");
        try {
            if (!audioFile.exists()) {
                audioFile.createNewFile();
            }
        } catch (IOException e) {
        }
        return audioFile.getAbsolutePath();
    }

}
