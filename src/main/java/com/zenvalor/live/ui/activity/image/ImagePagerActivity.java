package com.zenvalor.live.ui.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;

import java.io.File;

/**
 * Full-screen image browser: one page per image, opened at the given index, with a "n/total"
 * indicator. A tap on an image closes the screen. Started with startThisActivity or, as by
 * PPTPagerAdapter, with the extras "image_urls" (String[]) and "image_index" (int).
 */
public class ImagePagerActivity extends QLActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /** true: the entries are paths of local files (images picked for a new feed), not urls. */
    public static final String EXTRA_IMAGE_LOCAL = "image_local";

    @BindView(R.id.image_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_image_indicator)
    TextView mIndicator;

    private String[] mUrls;
    private boolean mIsLocal;

    public static void startThisActivity(Context context, String[] urls, int index) {
        startThisActivity(context, urls, index, false);
    }

    public static void startThisActivity(Context context, String[] urls, int index, boolean isLocal) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, urls);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        intent.putExtra(EXTRA_IMAGE_LOCAL, isLocal);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        if (mUrls == null) {
            mUrls = new String[0];
        }
        mIsLocal = getIntent().getBooleanExtra(EXTRA_IMAGE_LOCAL, false);
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Callers pass "position - 1" style indexes; keep them inside the list.
        index = Math.max(0, Math.min(index, mUrls.length - 1));

        mViewPager.setAdapter(new ImageAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        mViewPager.setCurrentItem(index, false);
        updateIndicator(index);
    }

    private void updateIndicator(int position) {
        // A single image needs no indicator.
        if (mUrls.length <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setText((position + 1) + "/" + mUrls.length);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            RequestOptions options = new RequestOptions().error(R.mipmap.icon_default_logo);
            String url = mUrls[position];
            // A local path is loaded as a file, so characters such as '#' or '?' in a file name
            // are not read as parts of a url.
            if (mIsLocal && url != null) {
                Glide.with(ImagePagerActivity.this).load(new File(url)).apply(options).into(imageView);
            } else {
                Glide.with(ImagePagerActivity.this).load(url).apply(options).into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
