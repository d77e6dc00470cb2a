/*
 * Edits a channel's video introduction, stored as the videoDesc profile, as one pasted video link.
 * On creation it fetches the existing videoDesc profiles, fills the input with the first one and
 * remembers that profile's id. submit checks the text, wraps it in a single video item carrying
 * that id and saves it. A successful save records the item count in ChannelCatesObsver and closes
 * the screen. A failed save shows the error and leaves the screen open for another attempt.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.ChannelCatesObsver;
import com.zenvalor.live.model.channel.NewChannelProfileListModel;
import com.zenvalor.live.model.channel.NewChannelProfileModel;
import com.zenvalor.live.net.apiserviceimpl.ChannelHomeApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.MatchUtil;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChannelSaveVideoIntroActivity extends QLActivity implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    @BindView(R.id.etInput)
    EditText etInput;

    /**
     * Created in init before the first request. Both the load and the save go through it.
     */
    ChannelHomeApisImpl channelHomeService;

    private String mChannelId;

    /**
     * Id of the profile loaded in getProfiles. It stays null when the channel has none, and it is
     * sent with the saved item in submit.
     */
    private String mId;

    static {
        initStaticParts();
    }

    // Describes onClick so each click can be reported to ClickAspect
    private static void initStaticParts() {
        Factory factory = new Factory("ChannelSaveVideoIntroActivity.java", ChannelSaveVideoIntroActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.channel.ChannelSaveVideoIntroActivity",
                "android.view.View", "view", "", "void"), 114);
    }

    public static void startThisActivity(Context context,  String channelId){
        Intent intent = new Intent(context, ChannelSaveVideoIntroActivity.class);
        // Uses the literal "channelId" key, which initParam reads back.
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }

    private void init(){
        channelHomeService = new ChannelHomeApisImpl();
        initParam();
        // The fetch starts before the listeners are attached. Its result fills etInput only when
        // it arrives.
        getProfiles("videoDesc", mChannelId);
        tvSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_save_video_intro;
    }

    private void initParam(){
        mChannelId = getIntent().getStringExtra("channelId");
    }

    private void getProfiles(String category, String channelId) {

        channelHomeService.getProfiles(category, channelId).subscribe(new ResultSubscriber<NewChannelProfileListModel>() {
            @Override
            public void onSuccess(NewChannelProfileListModel models) {

                // Only the first profile is used. An empty list leaves the input blank and mId
                // null, so a later save sends an item without an id.
                if (models.getProfiles().size() > 0) {
                    mId = models.getProfiles().get(0).getId();
                    etInput.setText(models.getProfiles().get(0).getContent());
                    // Puts the cursor at the end of the loaded text.
                    etInput.setSelection(models.getProfiles().get(0).getContent().length());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A load failure is passed to ResultSubscriber's own handling, and the input stays
                // as it was.
                super.onFailure(e);
            }
        });
    }

    public void saveProfiles(final String category, String channelId, final List<NewChannelProfileModel> list) {

        // The dialog is hidden on both success and failure, so a failed save leaves the screen
        // usable.
        showLoadingDialog("保存中...");
        channelHomeService.saveProfiles(category, channelId, list).subscribe(new ResultSubscriber<NewChannelProfileListModel>() {
            @Override
            public void onSuccess(NewChannelProfileListModel models) {

                ToastUtil.shortShow("保存成功");

                // Records list.size() as the count for this category in the shared observer. Calls
                // from submit always pass 1.
                ChannelCatesObsver.getInstance().setCount(category, list.size());

                hideLoadingDialog();
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                // Shows the exception message and stays on the screen, so the user can edit the
                // link and retry.
                ToastUtil.shortShow(e.getMessage());
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);
        switch (view.getId()){

            case R.id.ivBack:

                finish();
                break;

            case R.id.tvSubmit:

                submit();
                break;
        }
    }

    private void submit(){

        // Checks run in order. Empty text such as "" gets the first toast. Text that
        // MatchUtil.matchCommon rejects gets the second. In both cases no request is sent.
        String profileName = etInput.getText().toString();

        if(TextUtils.isEmpty(profileName)){
            ToastUtil.shortShow("路径不能为空");
            return;
        } else if(!MatchUtil.matchCommon(profileName)){
            ToastUtil.shortShow("请粘贴视频通用代码链接，支持腾讯视频、优酷视频");
            return;
        } else {
            // The save always sends exactly one item of type video, reusing mId from the earlier
            // load.
            List<NewChannelProfileModel> list = new ArrayList<>();
            NewChannelProfileModel item = new NewChannelProfileModel();
            item.setId(mId);
            item.setType("video");
            item.setContent(profileName);
            list.add(item);
            saveProfiles("videoDesc", mChannelId, list);
        }
    }
}
