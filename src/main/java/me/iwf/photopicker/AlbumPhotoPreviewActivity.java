/*
 * A full-screen photo preview with a pager that lets the user check or uncheck each photo, up to a
 * maximum, and then returns the checked paths to the caller. initData reads the intent extras and
 * builds mPhotoInfoList, one PhotoInfo per previewed path, with its check state taken from the
 * already-selected paths. initUI wires the back, send and select controls and the pager callbacks.
 * mCurrentPosition follows the visible page and indexes mPhotoInfoList, while mSelectPhotosCount
 * keeps the number shown to the user. Leaving through back or a photo tap gives result 333, and
 * sending gives 444; both carry "SELECTPHOTOS".
 */
package me.iwf.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import me.iwf.photopicker.entity.PhotoInfo;
import me.iwf.photopicker.fragment.ImagePagerFragment;

/**
 * <P>类描述:相册照片预览页面 </P>
 */

public class AlbumPhotoPreviewActivity extends FragmentActivity {

    /**
     * Paths handed to the pager; kept index-aligned with mPhotoInfoList.
     */
    private ArrayList<String> mPhotos = null;
    private ArrayList<String> mSelectPhotos = null;
    private int[] mScreenLocation = new int[2];
    private int mIndex;//当前位置
    private int mWidth;//宽
    private int mHeight;//高

    private TextView mPhotoCheckCountView;
    /**
     * Running count of checked photos, shown in mPhotoCheckCountView and compared with mMaxCount.
     */
    private int mSelectPhotosCount;
    private ArrayList<PhotoInfo> mPhotoInfoList = new ArrayList<>();

    private ImagePagerFragment mImagePagerFragment;
    private boolean mCheckState;
    private ImageView mSelectIcon;
    private int mCurrentPosition;
    /**
     * If MAXCOUNT is absent this stays 0, so with nothing selected (count 0 == max 0) every check
     * attempt only shows the limit toast.
     */
    private int mMaxCount = 0;
    private TextView mSendView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_activity);
        // initData must run first because initUI reads mPhotoInfoList and mIndex.
        initData();
        initUI();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        //初始化所有图片集合：selectedPhotoPaths:已选的图片
        String[] photos = bundle.getStringArray("PHOTOS");
        String[] selectPhotos = bundle.getStringArray("SELECTEDPHOTOPATHS");

        // When both arrays have the same length, the selected paths are previewed instead of the
        // full list. Both extras must be present, since a missing key makes getStringArray return
        // null.
        if (photos.length == selectPhotos.length) {
            mPhotos = new ArrayList<>(Arrays.asList(selectPhotos));
        } else {
            mPhotos = new ArrayList<>(Arrays.asList(photos));
        }

        mSelectPhotos = new ArrayList<>(Arrays.asList(selectPhotos));
        mScreenLocation = bundle.getIntArray("SCREENLOCATION");

        // INDEX must be a valid position in mPhotoInfoList, because initUI calls get(mIndex) right
        // away.
        mIndex = bundle.getInt("INDEX", 0);
        mWidth = bundle.getInt("WIDTH", 0);
        mHeight = bundle.getInt("HEIGHT", 0);
        mMaxCount = bundle.getInt("MAXCOUNT", 0);

        mSelectPhotosCount = mSelectPhotos.size();
        mCurrentPosition = mIndex;

        // This loops photos.length times over mPhotos, which is safe in both branches above: in
        // the equal-length branch, selectPhotos has the same length.
        for (int i = 0; i < photos.length; i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPath(mPhotos.get(i));
            photoInfo.setCheckState(false);
            mPhotoInfoList.add(photoInfo);
        }

        // Each selected path checks only the first PhotoInfo with an equal path; paths not found
        // are ignored.
        for (int i = 0; i < selectPhotos.length; i++) {
            String photoPath = selectPhotos[i];
            for (int j = 0; j < mPhotoInfoList.size(); j++) {
                String path = mPhotoInfoList.get(j).getPath();
                if (photoPath.equals(path)) {
                    mPhotoInfoList.get(j).setCheckState(true);
                    break;
                }

            }
        }

    }

    private void initUI() {

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setActivityResult();

                finish();
            }
        });


        mPhotoCheckCountView = (TextView) findViewById(R.id.photo_check_num);
        mPhotoCheckCountView.setText(mSelectPhotosCount + "");

        // The icon's first state comes from the photo the preview opens on.
        mCheckState = mPhotoInfoList.get(mIndex).isCheckState();

        mSelectIcon = (ImageView) findViewById(R.id.photo_preview_select);
        mSendView = (TextView) findViewById(R.id.photo_preview_send);

        mSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();

                // The checked paths are gathered here only to test that the list is not empty;
                // setSendActivityResult builds the list again.
                for (PhotoInfo p : mPhotoInfoList) {
                    if (p.isCheckState()) {
                        list.add(p.getPath());
                    }
                }
                // With nothing checked, tapping send does nothing and the activity stays open.
                if (list.size() > 0) {
                    setSendActivityResult();
                    finish();
                }
            }
        });


        selectChange(mCheckState);

        mSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击选中/取消


                // The state is read from the model at the visible page, not from the icon.
                boolean photoCheckState = mPhotoInfoList.get(mCurrentPosition).isCheckState();

                if (photoCheckState) {
                    selectChange(false);
                    mSelectPhotosCount--;
                    mPhotoCheckCountView.setText(mSelectPhotosCount + "");
                    photoListCheckChange(mCurrentPosition, false);
                } else {
                    // For example, with mMaxCount 9 and count 9 a toast shows the limit formatted
                    // with "9"; with count 8 the photo is checked and the count becomes 9.
                    if (mSelectPhotosCount == mMaxCount) {
                        String string = getResources().getString(R.string.album_photo_preview_limit_hint);
                        String result = String.format(string, mMaxCount + "");
                        Toast.makeText(AlbumPhotoPreviewActivity.this, result, Toast.LENGTH_SHORT).show();
                    } else {
                        selectChange(true);
                        mSelectPhotosCount++;
                        mPhotoCheckCountView.setText(mSelectPhotosCount + "");
                        photoListCheckChange(mCurrentPosition, true);
                    }
                }

            }
        });

        // The pager gets mPhotos, so its page positions match indexes in mPhotoInfoList.
        ImagePagerFragment imagePagerFragment = ImagePagerFragment.newInstance(mPhotos, mIndex, mScreenLocation, mWidth, mHeight);

        // This stores mImagePagerFragment, which the listener setters below depend on.
        addImagePagerFragment(imagePagerFragment);

        mImagePagerFragment.setOnViewPageItemChange(new ImagePagerFragment.OnViewPageItemChange() {
            @Override
            public void onItemChange(int position) {
                // Keeps the select toggle acting on the page that is showing.
                mCurrentPosition = position;


                boolean photoCheckState = mPhotoInfoList.get(position).isCheckState();
                selectChange(photoCheckState);
            }
        });

        mImagePagerFragment.setOnPhotoClickListener(new ImagePagerFragment.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                setActivityResult();
                finish();
            }
        });
    }

    /**
     * 添加图片Fragment
     *
     * @param imagePagerFragment
     */
    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        this.mImagePagerFragment = imagePagerFragment;
        // The fragment goes into the container and onto the back stack.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mImagePagerFragment)
                .addToBackStack(null).commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result 333 with the current checked paths. The method returns false for
        // every key, so no key event is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setActivityResult();
            finish();
        }
        return false;
    }

    //选中状态改变
    private void selectChange(boolean isChecked) {
        if (isChecked) {
            mSelectIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.photo_preview_icon_check));

        } else {
            mSelectIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.photo_preview_icon_uncheck));

        }
    }

    //PhotoList状态选中改变
    private void photoListCheckChange(int position, boolean checkState) {
        // Updates only the model; callers change the icon and the count themselves.
        mPhotoInfoList.get(position).setCheckState(checkState);
    }

    //设置返回结果
    private void setActivityResult() {

        // Paths are collected in list order, not in the order they were checked.
        ArrayList<String> photos = new ArrayList<>();
        for (PhotoInfo p : mPhotoInfoList) {
            if (p.isCheckState()) {
                photos.add(p.getPath());
            }
        }

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putStringArray("SELECTPHOTOS", photos.toArray(new String[photos.size()]));
        intent.putExtras(bundle);

        // Code 333 marks leaving without sending, set apart from the 444 that
        // setSendActivityResult uses.
        setResult(333, intent);

    }

    //发送选中图片
    private void setSendActivityResult() {
        ArrayList<String> photos = new ArrayList<>();
        for (PhotoInfo p : mPhotoInfoList) {
            if (p.isCheckState()) {
                photos.add(p.getPath());
            }
        }
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putStringArray("SELECTPHOTOS", photos.toArray(new String[photos.size()]));
        intent.putExtras(bundle);

        // Code 444 marks an explicit send; it is reached only when at least one photo is checked.
        setResult(444, intent);
    }
}
