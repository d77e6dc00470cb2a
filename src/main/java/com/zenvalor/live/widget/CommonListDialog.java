/*
 * Shows a list of strings in a dialog, by default stretched across the bottom of the screen, and
 * marks one entry with a sign icon. The dialog and its adapter share one list instance: assignData
 * replaces that list's contents in place, and show passes the selected title to the adapter,
 * refreshes it and opens the dialog. Row clicks go only to the listener set through
 * setRecyclerViewItemClick and do not close the dialog, so the caller decides when to call
 * dismiss.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;

import java.util.ArrayList;
import java.util.List;

public class CommonListDialog {

    private Dialog mDialog;
    /**
     * The same object is handed to the adapter in init, so it must only be changed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<String> mList;
    private RecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;

    /** A list that rises from the bottom of the screen. */
    public CommonListDialog(Context context) {
        this(context, true);
    }

    public CommonListDialog(Context context, boolean isBottom) {
        init(context, isBottom);
    }

    private void init(Context context, boolean isBottom) {
        mList = new ArrayList<>();
        mDialog = new Dialog(context, R.style.transparentFrameWindowStyleFull);
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_list, null);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        // Returns true for every back key event, down and up, so back never closes the dialog; a
        // touch outside or dismiss() closes it.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Bottom mode needs an Activity context, because the display height is read through a cast
        // to Activity and any other Context throws ClassCastException.
        if (isBottom) {
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            Display d = window.getWindowManager().getDefaultDisplay();
            wl.x = 0;
            // A y offset equal to the full display height pushes the window as far down as it can
            // go, so it sits on the bottom edge.
            wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            // Full display width plus zero decor padding below lets the list span edge to edge.
            wl.width = d.getWidth();
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(wl);
            mDialog.onWindowAttributesChanged(wl);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CommonListAdapter(context, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Does not notify the adapter; the rows update on the next show(), which calls
     * notifyDataSetChanged. A null list throws from addAll.
     */
    public void assignData(List<String> list) {
        mList.clear();
        mList.addAll(list);
    }

    /**
     * selectTitle is compared with equals to each item; null or a title not in the list leaves no
     * row marked.
     */
    public void show(String selectTitle) {
        mAdapter.setSelect(selectTitle);
        mAdapter.notifyDataSetChanged();
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void setRecyclerViewItemClick(CommonListAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Binds each string to a row with a title and a sign image, the image shown only on the row
     * equal to the selected text.
     */
    public static class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {

        private Context mContext;
        private OnItemClickListener mListener;
        private String mSelectText;
        private List<String> mList;

        public CommonListAdapter(Context context, List<String> list) {
            mContext = context;
            mList = list;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }

        public void setSelect(String title) {
            mSelectText = title;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_common_list, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String item = mList.get(position);
            // For list ["A", "B"] with selection "B", row 0 hides the sign and row 1 shows it. A
            // null item would throw here.
            if (item.equals(mSelectText)) {
                holder.ivSign.setVisibility(View.VISIBLE);
            } else {
                holder.ivSign.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(item);
            // mListener is read at click time, so a listener set after binding still receives
            // clicks; the captured item is the row's string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public ImageView ivSign;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                ivSign = (ImageView) itemView.findViewById(R.id.ivSign);
            }
        }

        public interface OnItemClickListener {
            void onItemClick(String title);
        }
    }
}
