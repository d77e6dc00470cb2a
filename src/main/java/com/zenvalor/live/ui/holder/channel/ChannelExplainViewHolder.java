/*
 * Shows a channel's tip strings in an embedded ListView and controls a "put" button by the
 * viewer's role. setData copies the tips into mList, which the inner ExplainAdapter reads for
 * every row, and then notifies it. The button is visible only to creator or manager roles. Its
 * click goes to the listener given through setListener, which is read when the click happens, so
 * the two calls may come in either order.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.RoleUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelExplainViewHolder extends RecyclerView.ViewHolder {

    private ListView mListView;
    private TextView mBtnPut;
    private ExplainAdapter mExplainAdapter;
    /**
     * Single backing list shared with ExplainAdapter. It is cleared and refilled in place on each
     * bind, so the adapter never needs a new list reference.
     */
    private List<String> mList = new ArrayList<>();

    /**
     * Per-row view cache stored as the row's tag, so findViewById runs only once for each inflated
     * row and not on every recycle.
     */
    public class ViewHolder {
        public TextView mContent;
    }

    public class ExplainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A null convertView means the ListView has no recycled row to offer, so one is
            // inflated and tagged. Otherwise the tag set here earlier is read back.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_explain_home_channel, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            String content = mList.get(position);

            // An empty or null tip sets "" explicitly, so a recycled row does not keep the text of
            // the tip it showed before.
            if (!TextUtils.isEmpty(content)) {
                mViewHolder.mContent.setText(content);
            } else {
                mViewHolder.mContent.setText("");
            }

            return convertView;
        }
    }

    private INewChannelHomeClickListener mListener;

    public ChannelExplainViewHolder(View itemView) {
        super(itemView);
        mBtnPut = (TextView) itemView.findViewById(R.id.btn_put);
        mListView = (ListView) itemView.findViewById(R.id.list_view);
    }

    public void setData(NewChannelHomeModel.ChannelBean bean) {

        List<String> tips = bean.getTips();

        // The adapter is created and attached on the first bind only. Later binds reuse it and
        // just refresh mList.
        if (mExplainAdapter == null) {
            mExplainAdapter = new ExplainAdapter();
            mListView.setAdapter(mExplainAdapter);
        }

        // Clear then addAll replaces the previous tips completely. getTips() must be non-null,
        // because addAll(null) throws NullPointerException.
        mList.clear();
        mList.addAll(tips);
        mExplainAdapter.notifyDataSetChanged();

        bean.getAuth().getIsVip();
        String entityRole = bean.getRoleEntity().getEntityRole();

        // equals is called on the role constants, so a null entityRole matches neither and the
        // button is hidden. Any role other than creator or manager hides it too.
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            mBtnPut.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each bind. A click while mListener is still null
            // does nothing.
            mBtnPut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPut();
                    }
                }
            });
        } else {
            mBtnPut.setVisibility(View.GONE);
        }
    }

    public void setListener(INewChannelHomeClickListener mListener) {
        this.mListener = mListener;
    }
}
