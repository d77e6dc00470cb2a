/*
 * Binds a two-card homepage row from a data-binding layout. The first two list entries fill the
 * left and right cards with an image and a title, and each card gets a click target that opens the
 * URL stored in its tag. Each card then shows either its flag label or a combined tag line, never
 * both.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.LayoutNewHomepageDujiaBinding;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;

import java.util.List;

/**
 * homepage dujia holder
 */
public class DuJiaViewHolder extends RecyclerView.ViewHolder {

    public LayoutNewHomepageDujiaBinding binding;

    public DuJiaViewHolder(final LayoutNewHomepageDujiaBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Only indexes 0 and 1 are read, so the list needs at least two entries; a shorter list throws
     * IndexOutOfBoundsException.
     */
    public void setData(List<HomepageCourseModel> mDatas) {

        HomepageCourseModel homepageCourseModeleft = mDatas.get(0);
        HomepageCourseModel homepageCourseModelright = mDatas.get(1);

        ImageUtil.displayImage(binding.imgLeft, homepageCourseModeleft.getIndexLogo());
        ImageUtil.displayImage(binding.imgRight, homepageCourseModelright.getIndexLogo());
        binding.titleLeft.setText(homepageCourseModeleft.getBusinessName());
        binding.titleRight.setText(homepageCourseModelright.getBusinessName());
        // The listener reads the URL from the view tag when clicked rather than capturing the
        // model, so a rebind only has to refresh the tag set below; any exception, such as a
        // ClassCastException from a non-String tag, is caught and logged.
        binding.layoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = (String) v.getTag(R.id.tag_first);
                    QLUtil.jump(itemView.getContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        binding.layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = (String) v.getTag(R.id.tag_first);
                    QLUtil.jump(itemView.getContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The order relative to the listeners does not matter, because the tags are read only at
        // click time.
        binding.layoutLeft.setTag(R.id.tag_first, homepageCourseModeleft.getUrl());
        binding.layoutRight.setTag(R.id.tag_first, homepageCourseModelright.getUrl());
        // A non-empty flag replaces the tag line. For example, with no flag, live tag "A" and
        // course tag "B", the card shows "A·B" and hides the flag label. A null tag part is
        // printed as "null" by string concatenation. Any flag text shows the flag label and hides
        // the tag line.
        if (TextUtils.isEmpty(homepageCourseModeleft.getFlag())) {

            binding.editorLeft.setVisibility(View.GONE);
            String tag = homepageCourseModeleft.getLiveTagName() + "·" + homepageCourseModeleft.getCourseTagName();
            binding.tagLeft.setText(tag);
            binding.tagLeft.setVisibility(View.VISIBLE);
        } else {

            binding.editorLeft.setVisibility(View.VISIBLE);
            binding.tagLeft.setVisibility(View.GONE);
            binding.editorLeft.setText(homepageCourseModeleft.getFlag());
        }

        // Same rule as the left card, applied to the second entry.
        if (TextUtils.isEmpty(homepageCourseModelright.getFlag())) {

            binding.editorRight.setVisibility(View.GONE);
            String tag = homepageCourseModelright.getLiveTagName() + "·" + homepageCourseModelright.getCourseTagName();
            binding.tagRight.setText(tag);
            binding.tagRight.setVisibility(View.VISIBLE);
        } else {

            binding.editorRight.setVisibility(View.VISIBLE);
            binding.tagRight.setVisibility(View.GONE);
            binding.editorRight.setText(homepageCourseModelright.getFlag());
        }
    }
}
