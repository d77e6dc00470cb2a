/*
 * A dialog that cannot be dismissed by back or outside touch; it lists title strings, with a
 * delete row and a close icon, and reports choices to a ClickListener. The title list is held by
 * reference and read on each adapter call, so the caller can change its contents. Item and delete
 * clicks do not close the dialog; the listener must call cancel itself. Only the close icon
 * cancels it directly.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.StringUtils;

import java.util.List;

public class SetUserTitleDialog extends Dialog implements View.OnClickListener {

    private ListView mUserTitleListView;

    private ClickListener mClickListener;
    private Context mContext;

    private List<String> mTitleList;

    public SetUserTitleDialog(Context context, List<String> titleList, ClickListener listener) {
        super(context, R.style.MyAlertDialog);
        mContext = context;
        mTitleList = titleList;
        mClickListener = listener;
        // Back press and outside taps do not dismiss; only image_delete or the listener's own
        // cancel closes it.
        setCancelable(false);
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_set_user_info, null);

        mUserTitleListView = (ListView) view.findViewById(R.id.title_list);
        view.findViewById(R.id.image_delete).setOnClickListener(this);
        view.findViewById(R.id.ll_delete).setOnClickListener(this);
        setContentView(view);
        initData();
    }

    private void initData() {
        mUserTitleListView.setAdapter(new TitleAdapter());
        // The clicked position is forwarded unchanged as an index into mTitleList.
        mUserTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deleting is left entirely to the listener, which also decides whether to close the
            // dialog.
            case R.id.ll_delete:
                if (mClickListener != null) {
                    mClickListener.onDelete();
                }
                break;
            case R.id.image_delete:
                cancel();
                break;
        }
    }

    public interface ClickListener {

        void onDelete();

        void onItemClick(int position);
    }

    /**
     * Cached on each row view's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView userTitle;
    }

    private class TitleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null title list counts as empty.
            return mTitleList == null ? 0 : mTitleList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTitleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates and tags a new row only when no recycled view is offered.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.dialog_set_user_title_item, null);
                holder = new ViewHolder();
                holder.userTitle = (TextView) convertView.findViewById(R.id.title_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String title = mTitleList.get(position);
            // A blank title sets empty text, which also clears text left over from a recycled row.
            if (!StringUtils.isBlank(title)) {
                holder.userTitle.setText(title);
            } else {
                holder.userTitle.setText("");
            }

            return convertView;
        }
    }
}
