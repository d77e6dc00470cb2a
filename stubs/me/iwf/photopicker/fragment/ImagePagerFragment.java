// Stands in for me.iwf.photopicker.fragment.ImagePagerFragment of PhotoPicker (donglua), which no
// Maven registry serves: a full-screen pager over photo paths, opened at one of them. It reports the
// page now shown and a tap on a photo. The thumbnail position and size it is given drive only the
// library's zoom-in animation, which the stand-in leaves out.
package me.iwf.photopicker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {

    private static final String ARG_PATHS = "PATHS";
    private static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";

    private final ArrayList<String> paths = new ArrayList<>();
    private int currentItem;
    private OnViewPageItemChange onViewPageItemChange;
    private OnPhotoClickListener onPhotoClickListener;

    public static ImagePagerFragment newInstance(ArrayList<String> paths, int currentItem, int[] screenLocation,
            int thumbnailWidth, int thumbnailHeight) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_CURRENT_ITEM, currentItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> argPaths = args.getStringArrayList(ARG_PATHS);
            if (argPaths != null) {
                paths.addAll(argPaths);
            }
            currentItem = args.getInt(ARG_CURRENT_ITEM, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        pager.setAdapter(new PhotoPagerAdapter());
        pager.setCurrentItem(currentItem, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                if (onViewPageItemChange != null) {
                    onViewPageItemChange.onItemChange(position);
                }
            }
        });
        return pager;
    }

    public void setOnViewPageItemChange(OnViewPageItemChange onViewPageItemChange) {
        this.onViewPageItemChange = onViewPageItemChange;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public interface OnViewPageItemChange {
        void onItemChange(int position);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick();
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = paths.get(position);
            Glide.with(ImagePagerFragment.this)
                    .load(path.startsWith("http") ? path : new File(path))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPhotoClickListener != null) {
                        onPhotoClickListener.onPhotoClick();
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
