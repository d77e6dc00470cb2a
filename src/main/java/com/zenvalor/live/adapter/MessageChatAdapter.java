/*
 * Binds each BmobMsg of a caller-owned list to an item_old_chat_message row that holds both a
 * speaker block and a notice line, showing one or the other by msgType. A null type counts as 1,
 * and types 5 and up become a centred notice of the content. Below 5, type 2 shows a picture, type
 * 4 a voice icon with a heard or unheard label, and others plain text. setList swaps the list and
 * setVisitile moves the history marker, each redrawing at once.
 */
package com.zenvalor.live.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.human.VoicePlayClickListener;
import com.zenvalor.live.db.BmobMsg;

import java.util.List;

import de.tavendo.autobahn.WebSocketConnection;

/**
 * The messages of a topic's chat room (PersonDetailActivity): a speaker row (avatar, name, role)
 * with its text, picture or voice (tapping a voice plays it), and the room's pinned, setting,
 * start-time and notice rows (msgType 5-8) as centred lines. The row at the history index says
 * where the history pulled from the server begins.
 */
public class MessageChatAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private List<BmobMsg> mList;
    private final String mTopicId;
    private final String mLiveId;
    private final String mRoleStr;
    private final WebSocketConnection mClient;
    /**
     * -1 marks no row, since positions start at 0.
     */
    private int mHistoryIndex = -1;

    public MessageChatAdapter(Activity activity, List<BmobMsg> list, String topicId, String pwd, String pwdTs,
                              IWXAPI api, String liveId, String liveLogo, String roleStr, String liveRole,
                              WebSocketConnection client) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mList = list;
        mTopicId = topicId;
        mLiveId = liveId;
        mRoleStr = roleStr;
        mClient = client;
    }

    public List<BmobMsg> getList() {
        return mList;
    }

    /**
     * Keeps the caller's list itself and redraws, so later edits to that list show after the next
     * notify.
     */
    public void setList(List<BmobMsg> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /** The row at index is the first of the history rows. */
    public void setVisitile(int index) {
        // setVisitile(10) shows the history hint on row 10 and hides it everywhere else.
        mHistoryIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BmobMsg getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_old_chat_message, parent, false);
        }
        BmobMsg msg = mList.get(position);
        // A message with no type is drawn as type 1, plain text.
        int type = msg.getMsgType() == null ? 1 : msg.getMsgType();
        TextView history = (TextView) convertView.findViewById(R.id.chat_history_hint);
        // Reset on every row so a recycled row does not keep the hint.
        history.setVisibility(position == mHistoryIndex ? View.VISIBLE : View.GONE);
        View speaker = convertView.findViewById(R.id.chat_speaker);
        TextView notice = (TextView) convertView.findViewById(R.id.chat_notice);
        // Types 5 to 8, and any higher value, show only the content as a notice line and skip the
        // speaker views.
        if (type >= 5) {
            speaker.setVisibility(View.GONE);
            notice.setVisibility(View.VISIBLE);
            notice.setText(msg.getContent());
            return convertView;
        }
        speaker.setVisibility(View.VISIBLE);
        notice.setVisibility(View.GONE);
        SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.chat_avatar);
        // The avatar is set only when the message has one.
        if (msg.getBelongAvatar() != null) {
            avatar.setImageURI(Uri.parse(msg.getBelongAvatar()));
        }
        // The tag follows the name after a space: toId "A" with tag "嘉宾" reads "A 嘉宾", and a null
        // tag adds nothing.
        String role = msg.getTag() == null ? "" : " " + msg.getTag();
        ((TextView) convertView.findViewById(R.id.chat_name)).setText(msg.getToId() + role);
        TextView content = (TextView) convertView.findViewById(R.id.chat_content);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.chat_image);
        ImageView voice = (ImageView) convertView.findViewById(R.id.chat_voice);
        // Type 2 shows only the picture, type 4 shows the text and the voice icon, and types 1 and
        // 3 show text alone.
        content.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        image.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        voice.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        if (type == 2) {
            // For a picture the content holds the image address.
            image.setImageURI(Uri.parse(msg.getContent()));
        } else if (type == 4) {
            // isReaded equal to 0 gives "语音 未听"; null or any other value gives "语音", and equals
            // copes with null.
            content.setText("语音" + (Integer.valueOf(0).equals(msg.getIsReaded()) ? " 未听" : ""));
            // A fresh listener per bind ties the icon to this row's message, so a recycled icon
            // does not play the old voice.
            voice.setOnClickListener(new VoicePlayClickListener(msg, voice, this, mActivity));
        } else {
            content.setText(msg.getContent());
        }
        return convertView;
    }
}
