/*
 * Backs an ExpandableListView of help questions: each group is a category name from mGroupList,
 * and its children are the FaqModel entries stored in mFaqMap under that name. Group and child
 * views are recycled through holder objects kept in the view tag. Binding branches on one fixed
 * group name, which shows a single feedback label in place of the name and arrow, and shows each
 * child's answer in the plain qq view instead of the question-and-answer layout. Answers in every
 * other group are numbered and have their URLs linked, so a tap opens WebViewBrowser.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.AutoLinkTextView.AutoLinkMode;
import com.zenvalor.live.component.AutoLinkTextView.AutoLinkOnClickListener;
import com.zenvalor.live.component.AutoLinkTextView.AutoLinkTextView;
import com.zenvalor.live.model.FaqModel;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;

import java.util.List;
import java.util.Map;

public class HelpAdapter extends BaseExpandableListAdapter {


    /**
     * Sets the order of the groups; each name is also the key into mFaqMap.
     */
    private List<String> mGroupList;
    private Map<String, List<FaqModel>> mFaqMap;
    private Context mContext;

    public HelpAdapter(Context context, List<String> groupList, Map<String,
            List<FaqModel>> faqMap) {
        this.mContext = context;
        mGroupList = groupList;
        mFaqMap = faqMap;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name with no map entry counts as zero children instead of failing.
        return getFaqModelList(groupPosition) != null ?
                getFaqModelList(groupPosition).size() : 0;
    }

    /**
     * Returns null when there are no groups or when the map holds no list under the group's name;
     * every caller checks for null.
     */
    private List<FaqModel> getFaqModelList(int groupPosition) {
        if (mGroupList.size() == 0) {
            return null;
        }
        String typeName = mGroupList.get(groupPosition);
        return mFaqMap.get(typeName);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getFaqModelList(groupPosition) == null ? null : getFaqModelList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so child ids repeat across groups; returning false here tells the
     * list not to rely on them across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupHolder groupHolder;
        String groupName;
        groupName = mGroupList.get(groupPosition);

        // Only a new view gets a fresh holder; a recycled view brings its holder back through the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.item_help_group, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        bindGroupView(groupHolder, isExpanded, groupName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.item_help_child, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        String groupName = mGroupList.get(groupPosition);
        List<FaqModel> faqModelList = getFaqModelList(groupPosition);
        // Children are bound only when the group has a list; getChildrenCount returns zero
        // otherwise, so the list asks for no children of such a group.
        if (faqModelList != null) {
            FaqModel model = faqModelList.get(childPosition);
            bindChildView(groupName, childHolder, childPosition, model);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; a tap on a link inside an answer is handled by the listener
        // set in bindChildView.
        return false;
    }

    private void bindGroupView(GroupHolder groupHolder, boolean isExpanded, String groupName) {
        // Matched by exact group name: that one group shows only the feedback label, and every
        // other group shows its name with an arrow.
        if (TextUtils.equals(groupName, "用户反馈群")) {
            groupHolder.tv_feedback.setVisibility(View.VISIBLE);
            groupHolder.tvGroupName.setVisibility(View.GONE);
            groupHolder.ivArrow.setVisibility(View.GONE);
        } else {
            groupHolder.tv_feedback.setVisibility(View.GONE);
            groupHolder.tvGroupName.setVisibility(View.VISIBLE);
            groupHolder.ivArrow.setVisibility(View.VISIBLE);

            if (groupHolder.tvGroupName != null) {
                groupHolder.tvGroupName.setText(groupName);
            }

            if (groupHolder.ivArrow != null) {
                // The arrow points up while the group is expanded and down while it is collapsed.
                if (isExpanded) {
                    groupHolder.ivArrow.setImageResource(R.mipmap.arrow_top);
                } else {
                    groupHolder.ivArrow.setImageResource(R.mipmap.arrow_down);
                }
            }
        }
    }

    private void bindChildView(String groupName, ChildHolder childHolder, int childPosition, FaqModel model) {
        // The feedback group's answer goes to the qq view as plain text, with no numbering or
        // linking.
        if (TextUtils.equals(groupName, "用户反馈群")) {
            childHolder.layout1.setVisibility(View.GONE);
            childHolder.layout2.setVisibility(View.VISIBLE);
            childHolder.qq.setText(model.getAnswer());
        } else {
            childHolder.layout1.setVisibility(View.VISIBLE);
            childHolder.layout2.setVisibility(View.GONE);
            // Numbering is one-based: childPosition 0 shows "Q1:".
            childHolder.tvLineCount.setText("Q" + (childPosition + 1) + ":");
            childHolder.tvQuestion.setText(model.getQuestion());
            // URL mode, link color and click listener are set on every bind because a recycled
            // view may last have shown another child; a tapped URL opens in WebViewBrowser.
            childHolder.tvAnswer.addAutoLinkMode(AutoLinkMode.MODE_URL);
            childHolder.tvAnswer.setText("A:" + model.getAnswer());
            childHolder.tvAnswer.setUrlModeColor(mContext.getResources().getColor(R.color.color_424242));
            childHolder.tvAnswer.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                @Override
                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                    WebViewBrowser.startWebView(mContext, matchedText);
                }
            });
        }
    }

    /**
     * Keeps the group row's views so findViewById runs once per inflated view.
     */
    static class GroupHolder {
        TextView tvGroupName;
        ImageView ivArrow;
        TextView tv_feedback;

        public GroupHolder(View view) {
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
            tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
            tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
        }
    }

    /**
     * Keeps the child row's views; layout1 holds the question-and-answer form and layout2 holds
     * the feedback text.
     */
    static class ChildHolder {
        TextView tvLineCount;
        TextView tvQuestion;
        AutoLinkTextView tvAnswer;
        TextView qq;
        View layout1;
        View layout2;

        public ChildHolder(View view) {
            tvLineCount = (TextView) view.findViewById(R.id.tvLineCount);
            tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
            tvAnswer = (AutoLinkTextView) view.findViewById(R.id.tvAnswer);
            qq = (TextView) view.findViewById(R.id.qq);
            layout1 = view.findViewById(R.id.layout1);
            layout2 = view.findViewById(R.id.layout2);
        }
    }
}
