/*
 * Fills a home-page list with at most four master courses and steps through the full list in
 * groups of four. change moves a start offset forward by four and rebinds. getRealModel adds that
 * offset to each visible position and wraps past the end, so the groups cycle through the list.
 * reset only zeroes the offset and does not notify the adapter. Each bound row shows the learning
 * count, title, host name and a compressed head image. A tap passes the course url to
 * WebViewBrowser.startWebView.
 */
package com.zenvalor.live.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.model.MasterCourseModel;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class MasterCourseAdapter extends RecyclerView.Adapter<MasterCourseAdapter.ViewHolder> {

    Context mContext;

    private List<MasterCourseModel> mList;

    /**
     * Index in mList of the first course shown. It grows by four on every change and is only
     * wrapped when read, in getRealModel.
     */
    private int mStartIndex = 0;

    private final int SHOW_NUM = 4;

    public MasterCourseAdapter(Context context, List<MasterCourseModel> list) {
        super();
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 更换下一组
     */
    public void change() {
        mStartIndex += SHOW_NUM;
        notifyDataSetChanged();
    }

    public void reset() {
        // There is no notifyDataSetChanged here, so visible rows keep showing the old group until
        // something else rebinds them.
        mStartIndex = 0;
    }

    @Override
    public MasterCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_master_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * 从起始位置开始循环取数据
     */
    private MasterCourseModel getRealModel(int index) {
        int size = mList.size();
        index += mStartIndex;
        // Example with 6 courses after one change: the offset is 4, so positions 0 to 3 become 4,
        // 5, 6 and 7, and 6 and 7 wrap to 0 and 1. The modulo also handles offsets far past the
        // size. An empty list never reaches this code, because getItemCount is then 0.
        if (index >= size) {
            index = index % size;
        }

        MasterCourseModel masterCourseModel = mList.get(index);

        return masterCourseModel;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MasterCourseModel model = getRealModel(position);
        // A null or empty count shows blank text instead of a lone suffix. The else branch also
        // clears text left over when a row is recycled.
        if (!TextUtils.isEmpty(model.getLearningNum())) {
            holder.tv_home_master_study_num.setText(model.getLearningNum() + "次学习");
        } else {
            holder.tv_home_master_study_num.setText("");
        }
        holder.tv_home_master_course_name.setText(model.getTitle());
        holder.tv_home_master_name.setText(model.getComperetor());
        Glide.with(mContext).load(Utils.compressOSSImageUrl(model.getHeadImageUrl())).into(holder.iv_home_master_img);
        LogUtil.w("MasterCourseAdapter", position + "个人学习");

        //点击打开课程网页

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @BehaviorTrace("home_daka")
            @Override
            public void onClick(View v) {
                WebViewBrowser.startWebView(mContext, model.getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the rows at four. With fewer courses every row still wraps with the offset: for
        // example, with 3 courses after one change, position 0 reads index 4 % 3 = 1.
        return (mList.size() < SHOW_NUM) ? mList.size() : SHOW_NUM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_home_master_course_name; //课程名

        public TextView tv_home_master_name; //主持人名字

        public ImageView iv_home_master_img;

        public TextView tv_home_master_study_num; //学习人数

        public ViewHolder(View itemView) {
            super(itemView);
            tv_home_master_course_name = (TextView) itemView.findViewById(R.id.tv_home_master_course_name);
            tv_home_master_name = (TextView) itemView.findViewById(R.id.tv_home_master_name);
            iv_home_master_img = (ImageView) itemView.findViewById(R.id.iv_home_master_img);
            tv_home_master_study_num = (TextView) itemView.findViewById(R.id.tv_home_master_study_num);


        }
    }
}
