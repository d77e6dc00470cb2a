/*
 * Binds a three-card featured block on the home page: the first course fills the large left slot
 * and the next two fill the two right slots. For each card, setData writes the title, cover image,
 * learner count and optional flag label, then stores the course URL as a view tag for its click
 * listener. It also logs one exposure event per card. All of this goes through the data-binding
 * object created with the holder.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.databinding.LayoutNewHomepageJingxuanBinding;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class JingPingViewHolder extends RecyclerView.ViewHolder{
  private final LayoutNewHomepageJingxuanBinding binding;
  /**
   * Page name passed to every exposure event logged from this holder.
   */
  private static final String RECOMMEND_PAGE="HomePageFragment";
  public JingPingViewHolder(LayoutNewHomepageJingxuanBinding binding) {
    super(binding.getRoot());
    this.binding = binding;

  }

  /**
   * The list must hold at least three courses, or List.get throws IndexOutOfBoundsException;
   * entries past index 2 are ignored. Each bind installs new click listeners and logs three
   * exposure events again.
   */
  public void setData(List<HomepageCourseModel> modelList,ReginModel<HomepageCourseModel> reginModel){
    final  HomepageCourseModel left = modelList.get(0);
    final  HomepageCourseModel right1 = modelList.get(1);
    final  HomepageCourseModel right2 = modelList.get(2);

    binding.titleLeft.setText(left.getBusinessName());
    binding.titleLeftRight1.setText(right1.getBusinessName());
    binding.titleLeftRight2.setText(right2.getBusinessName());

    // Only the left image gets a default logo resource, and it uses the compressOSSImageUrl5
    // variant; the right images use compressOSSImageUrl with no default.
    ImageUtil.displayImage(binding.titleImageLeft, Utils.compressOSSImageUrl5(left.getIndexLogo()), R.mipmap.icon_default_logo);
    ImageUtil.displayImage(binding.right1Image, Utils.compressOSSImageUrl(right1.getIndexLogo()));
    ImageUtil.displayImage(binding.right2Image, Utils.compressOSSImageUrl(right2.getIndexLogo()));

    // The URL is kept on the view under R.id.tag_first so each listener reads it from the clicked
    // view rather than capturing the model.
    binding.titleImageLeft.setTag(R.id.tag_first, left.getUrl());
    binding.right1Image.setTag(R.id.tag_first, right1.getUrl());
    binding.right2Image.setTag(R.id.tag_first,right2.getUrl());


    // Any exception from the tag cast or from QLUtil.jump is caught and printed, so a bad tag or
    // URL does not crash the click.
    binding.titleImageLeft.setOnClickListener(new View.OnClickListener() {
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


    binding.right1Image.setOnClickListener(new View.OnClickListener() {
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


    binding.right2Image.setOnClickListener(new View.OnClickListener() {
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



    // Counts above 10000 are passed to Utils.div2 with divisor 10000 and scale 1, then get the "万"
    // suffix; e.g. 25000 becomes div2(25000.0, 10000.0, 1) + "万". Exactly 10000 is not greater
    // than 10000, so it shows as "10000".
    String leftPlayNum="";
    if (left.getLearningNum()>10000){
      leftPlayNum=Utils.div2((double) left.getLearningNum(),10000.00,1)+"万";
    }else {
      leftPlayNum=left.getLearningNum()+"";
    }

    String rightPlayNum1="";
    if (right1.getLearningNum()>10000){
      rightPlayNum1=Utils.div2((double) right1.getLearningNum(),10000.00,1)+"万";
    }else {
      rightPlayNum1=right1.getLearningNum()+"";
    }

    String rightPlayNum2="";
    if (right2.getLearningNum()>10000){
      rightPlayNum2=Utils.div2((double) right2.getLearningNum(),10000.00,1)+"万";
    }else {
      rightPlayNum2=right2.getLearningNum()+"";
    }
    binding.personNumLeft.setText(leftPlayNum+"次学习");
    binding.personNumRight1.setText(rightPlayNum1+"次学习");
    binding.personNumRight2.setText(rightPlayNum2+"次学习");



    // TextUtils.isEmpty is true for both null and "", so a missing flag hides the label instead of
    // showing blank text.
    if (TextUtils.isEmpty(left.getFlag())){
      binding.editorSelect.setVisibility(View.GONE);
    }else {
      binding.editorSelect.setVisibility(View.VISIBLE);
      binding.editorSelect.setText(left.getFlag());
    }

    if (TextUtils.isEmpty(right1.getFlag())) {
      binding.editorSelectRight1.setVisibility(View.GONE);
    } else {
      binding.editorSelectRight1.setVisibility(View.VISIBLE);
      binding.editorSelectRight1.setText(right1.getFlag());
    }

    if (TextUtils.isEmpty(right2.getFlag())) {
      binding.editorSelectRight2.setVisibility(View.GONE);
    } else {
      binding.editorSelectRight2.setVisibility(View.VISIBLE);
      binding.editorSelectRight2.setText(right2.getFlag());
    }

    // The three events differ only in course fields and in position 1, 2 and 3, which follow the
    // left, right1 and right2 slot order.
    LogManager.getInstance()
        .setRegion("homepage_selected")
        .setBusinessId(left.getBusinessId())
        .setBusinessType(left.getBusinessType())
        .setName(left.getBusinessName())
        .setPosition(1).setPage(RECOMMEND_PAGE).build(3, itemView.getContext());

    LogManager.getInstance().setRegion("homepage_selected")
        .setBusinessId(right1.getBusinessId())
        .setBusinessType(right1.getBusinessType())
        .setName(right1.getBusinessName())
        .setPosition(2).setPage(RECOMMEND_PAGE).build(3, itemView.getContext());

    LogManager.getInstance().setRegion("homepage_selected")
        .setBusinessId(right2.getBusinessId())
        .setBusinessType(right2.getBusinessType())
        .setName(right2.getBusinessName())
        .setPosition(3).setPage(RECOMMEND_PAGE).build(3, itemView.getContext());
  }

}
