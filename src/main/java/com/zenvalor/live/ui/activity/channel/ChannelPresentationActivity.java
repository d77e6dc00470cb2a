/*
 * Lists a channel's introduction categories and opens the matching editor when one is tapped. The
 * list copies what the ChannelCatesObsver singleton holds at creation time. The activity registers
 * with that observer while it exists, and each onUpdate redraws the adapter. Tapping the videoDesc
 * category opens the video-link editor, and any other category opens ChannelIntroActivity with
 * that category.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.ChannelCatesObsver;
import com.zenvalor.live.model.ChannelCatesModel;
import com.zenvalor.live.ui.adapter.channel.ChannelPresentationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChannelPresentationActivity extends QLActivity implements View.OnClickListener, ChannelCatesObsver.UpdateNotify {

    /**
     * Extra key that startThisActivity writes and initParam reads for the channel id.
     */
    public static final String CHANNELID = "channelId";

    public static final String LIST = "list";

    private static JoinPoint.StaticPart onClickStaticPart;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.text_title)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled in initParam with addAll, which copies references. The adapter therefore shows the
     * same ChannelCatesModel objects the observer holds.
     */
    List<ChannelCatesModel> mList;

    ChannelPresentationAdapter mAdapter;

    private String mChannelId;

    static {
        initStaticParts();
    }

    // Describes onClick so each click can be reported to ClickAspect
    private static void initStaticParts() {
        Factory factory = new Factory("ChannelPresentationActivity.java", ChannelPresentationActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.channel.ChannelPresentationActivity",
                "android.view.View", "view", "", "void"), 92);
    }

    public static void startThisActivity(Context context, String channelId){
        Intent intent = new Intent(context, ChannelPresentationActivity.class);
        intent.putExtra(CHANNELID, channelId);
        context.startActivity(intent);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_presentation;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with removeNotify in onDestroy, so the singleton does not
        // keep calling a destroyed activity.
        ChannelCatesObsver.getInstance().addNotify(this);
        initParam();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens after super.onDestroy, and onUpdate can arrive until this line
        // runs.
        ChannelCatesObsver.getInstance().removeNotify(this);
    }

    private void initParam(){
        mList = new ArrayList<>();
        mChannelId = getIntent().getStringExtra(CHANNELID);
        mList.addAll(ChannelCatesObsver.getInstance().getList());
    }

    private void init(){
        ivBack.setOnClickListener(this);
        tvTitle.setText("系列课介绍");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChannelPresentationAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new ChannelPresentationAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ChannelCatesModel models) {
                // The category string decides the target screen, and getCategory() must not be
                // null here. "videoDesc" goes to the video-link editor, which takes only the
                // channel id; every other category is passed on to ChannelIntroActivity.
                if(models.getCategory().equals("videoDesc")){

                    ChannelSaveVideoIntroActivity.startThisActivity(ChannelPresentationActivity.this, mChannelId);
                } else {

                    ChannelIntroActivity.startThisActivity(ChannelPresentationActivity.this, mChannelId, models.getCategory());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The click is reported to ClickAspect before the switch runs. Only the back button has an
        // action.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);
        switch (view.getId()){

            case R.id.iv_back:

                finish();
                break;
        }
    }


    @Override
    public void onUpdate() {
        mAdapter.notifyDataSetChanged();
    }
}
