package com.zenvalor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.fragment.LiveFragment;
import com.zenvalor.live.fragment.LiveRoomFragment;
import com.zenvalor.live.fragment.MineFragment;
import com.zenvalor.live.fragment.TopicFragment;
import com.zenvalor.live.service.MessageService;
import com.zenvalor.live.socket.WebSocketManager;

import de.tavendo.autobahn.WebSocketConnection;

/**
 * The oldest version's shell, opened after its login: four tabs, the topics (TopicFragment), the
 * user's live rooms (LiveFragment), the own room's panel (LiveRoomFragment) and the account
 * (MineFragment). It starts the message service and connects the old chat socket, whose
 * connection the chat screens send on (client); the service's intent is kept so that logging out
 * can stop it.
 */
public class MainActivity extends BasicActivity implements View.OnClickListener {
    public static WebSocketConnection client;
    public static Intent intent;

    private static final int[] TABS = {R.id.old_main_tab_topic, R.id.old_main_tab_live,
            R.id.old_main_tab_room, R.id.old_main_tab_mine};
    private final Fragment[] mFragments = new Fragment[TABS.length];
    private int mCurrent = -1;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_old_main);
        intent = new Intent(this, MessageService.class);
        startService(intent);
        client = WebSocketManager.getInstance(getApplicationContext()).getClient();
    }

    @Override
    protected void setupView() {
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        select(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                select(i);
            }
        }
    }

    private void select(int index) {
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            ft.hide(mFragments[mCurrent]);
            mFragments[mCurrent].setUserVisibleHint(false);
            findViewById(TABS[mCurrent]).setSelected(false);
        }
        if (mFragments[index] == null) {
            mFragments[index] = index == 0 ? new TopicFragment() : index == 1 ? new LiveFragment()
                    : index == 2 ? new LiveRoomFragment() : new MineFragment();
            ft.add(R.id.old_main_content, mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commitNowAllowingStateLoss();
        mFragments[index].setUserVisibleHint(true);
        findViewById(TABS[index]).setSelected(true);
        mCurrent = index;
    }
}
