/*
 * Shows topics as a single-choice list in a RecyclerView, where each TopicModel's check flag
 * decides which row shows the active radio icon. Topics that are open for audition, sold singly or
 * in status plan get a text label and no click handler, so they cannot be chosen. Tapping a
 * selectable row notifies the OnItemSeleteListener, moves the check flag in the shared list to
 * that row and refreshes the changed rows through itemUpdate. The list is held by reference, so
 * the selection is kept in the models themselves.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicModel;

import java.util.List;

public class InviteTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<TopicModel> list;
    /**
     * Called on each selection tap before the flags change; it is called without a null check, so
     * it must be set before a selectable row can be tapped.
     */
    private OnItemSeleteListener oisl;

    public InviteTopicListAdapter(Context context, List<TopicModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_topic_list, parent, false);
        return new ItemContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemContentViewHolder){
            ((ItemContentViewHolder)holder).setData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    public void setOnItemSeleteListener(OnItemSeleteListener oisl) {
        this.oisl = oisl;
    }

    private class ItemContentViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_title;
        private TextView tv_state;
        private ImageView iv_check;
        private View ll_parent;

        public ItemContentViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            ll_parent = view.findViewById(R.id.ll_parent);
        }

        public void setData(TopicModel model) {


            tv_title.setText(model.getTopic());
            // Holders are recycled, so any listener left from an earlier selectable row is removed
            // first; only the last branch adds one back.
            ll_parent.setOnClickListener(null);

            // The check flag is tested first, so a checked row shows the active icon whatever its
            // audition, single-purchase and status fields say.
            if(model.isCheck()){
                tv_state.setVisibility(View.GONE);
                iv_check.setVisibility(View.VISIBLE);
                iv_check.setImageResource(R.mipmap.ic_radiobutton_active);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.color_f73657));
            }else{
                // The three label cases are tried in this order, so a topic that is both
                // audition-open and sold singly shows only the audition label.
                if (TextUtils.equals(model.getIsAuditionOpen(),"Y")){
                    tv_state.setText("试听");
                    tv_state.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(itemView.getResources().getColor(R.color.color_bbbbbb));
                    iv_check.setVisibility(View.GONE);
                }else if (TextUtils.equals(model.getIsSingleBuy(),"Y")){
                    tv_state.setText("单节付费");
                    tv_state.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(itemView.getResources().getColor(R.color.color_bbbbbb));
                    iv_check.setVisibility(View.GONE);
                }else if (TextUtils.equals(model.getStatus(),"plan")){
                    tv_state.setText("未开播");
                    tv_state.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(itemView.getResources().getColor(R.color.color_bbbbbb));
                    iv_check.setVisibility(View.GONE);
                }else{
                    tv_title.setTextColor(itemView.getResources().getColor(R.color.black_font));
                    tv_state.setVisibility(View.GONE);
                    iv_check.setVisibility(View.VISIBLE);
                    iv_check.setImageResource(R.mipmap.ic_radiobutton_default);
                    ll_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oisl.selete();
                            // Walks the whole list, unchecking and refreshing every checked row,
                            // then checking this holder's row. Example: with row 3 checked,
                            // tapping row 5 clears 3 at i = 3 and sets 5 at i = 5, leaving exactly
                            // one checked row.
                            for(int i = 0 ; i < list.size() ; i ++ ){
                                if(list.get(i).isCheck()){
                                    list.get(i).setCheck(false);
                                    itemUpdate(i);
                                }
                                // Uses the layout position at tap time, not the position from the
                                // last bind.
                                if(i == getLayoutPosition()){
                                    list.get(i).setCheck(true);
                                    itemUpdate(i);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Posts notifyItemChanged to a Handler on the calling thread's looper, so the rebind runs
     * after the click callback returns rather than inside it. The payload is not read here; since
     * only the two-argument onBindViewHolder is overridden, the row is rebound in full.
     */
    public void itemUpdate(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position, "InviteTopicListAdapter");
            }
        });
    }

    public interface OnItemSeleteListener {
        void selete();
    }
}
