/*
 * Shows a full-screen dialog with one remote image and a cancel button, and reports which of the
 * two the user tapped. The URL and listener come from chained setters and may be set before or
 * after the view exists. showImage() runs from both setImageUrl and onViewCreated, and does
 * nothing until both the ImageView and a non-empty URL are present. Glide first downloads the file
 * so its pixel size can be read, then the view is resized to fit a box taken from two dimension
 * resources, and only then is the image loaded into it.
 */
package com.zenvalor.live.component.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalor.live.R;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;

import java.io.File;

public class ImageLinkDialog extends DialogFragment implements View.OnClickListener {

    private ImageView mRoundImageView;
    private String mImageUrl;

    /**
     * Receives the user's choice; each method is called just before the dialog dismisses itself.
     */
    public interface ClickListener {
        void onCancelClick();

        void onImageViewClick();

    }

    private ClickListener mClickListener;

    public ImageLinkDialog() {
    }

    public static ImageLinkDialog Builder() {
        return new ImageLinkDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is built, which is why it sits
        // in onCreate and not later in the lifecycle.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_link_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRoundImageView = (ImageView) view.findViewById(R.id.image);
        mRoundImageView.setOnClickListener(this);
        // Covers the case where setImageUrl ran before the view existed; showImage returned early
        // then because mRoundImageView was still null.
        showImage();
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Stores the URL and tries to show it at once; once the view is up, each call starts a new
     * download and resize.
     */
    public ImageLinkDialog setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        showImage();
        return this;
    }

    private void showImage() {
        // Returns without loading when the view is not yet inflated or the URL is null or empty;
        // the other entry point retries later.
        if (mRoundImageView == null || TextUtils.isEmpty(mImageUrl)) {
            return;
        }
        // Download first to read the image bounds, then size the view to fit before loading it
        Glide.with(getActivity())
                .load(mImageUrl)
                .downloadOnly(
                        new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file,
                                                        Transition<? super File> target) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inJustDecodeBounds makes decodeFile fill outWidth and outHeight
                                // without allocating pixel memory, so only the image size is read
                                // from the downloaded file.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(file.getPath(), options);
                                int width = options.outWidth;
                                int height = options.outHeight;
                                ViewGroup.LayoutParams layoutParams =
                                        mRoundImageView.getLayoutParams();
                                int standardWidth =
                                        ResourceHelper.getDimen(R.dimen.y650);
                                int standardHeight = ResourceHelper.getDimen(R.dimen.y710);
                                // Fits the image into the standardWidth by standardHeight box
                                // while keeping its aspect ratio. For example, with a 600 by 700
                                // box, a 1200 by 600 image is too wide only, so it becomes 600
                                // wide and 600 * (600 / 1200) = 300 high. The too-tall-only branch
                                // below mirrors this with height pinned.
                                if (width > standardWidth && height <= standardHeight) {
                                    layoutParams.width = standardWidth;
                                    layoutParams.height =
                                            (int) (standardWidth * ((float) height / (float) width));
                                } else if (width <= standardWidth && height > standardHeight) {
                                    layoutParams.width =
                                            (int) (standardHeight * ((float) width / (float) height));
                                    layoutParams.height = standardHeight;
                                } else if (width > standardWidth && height > standardHeight) {
                                    float tmpWidthRatio = ((float) width / (float) standardWidth);
                                    float tmpHeighRatio = ((float) height / (float) standardHeight);
                                    if (tmpWidthRatio > tmpHeighRatio) {
                                        layoutParams.width = standardWidth;
                                        layoutParams.height =
                                                (int) (standardWidth * ((float) height / (float) width));
                                    } else {
                                        layoutParams.width =
                                                (int) (standardHeight * ((float) width / (float) height));
                                        layoutParams.height = standardHeight;
                                    }
                                } else {
                                    // The image fits inside the box, so it is scaled up by the
                                    // smaller of the two factors: one side reaches the box edge
                                    // and the other stays inside. A 300 by 200 image in a 600 by
                                    // 700 box gives factors 2 and 3.5, so 2 is used and the view
                                    // becomes 600 by 400.
                                    float tmpScale =
                                            ((float) standardWidth / (float) width);
                                    float tmpScale2 =
                                            ((float) standardHeight / (float) height);
                                    if (tmpScale > tmpScale2) {
                                        layoutParams.width =
                                                (int) ((float) width * tmpScale2);
                                        layoutParams.height =
                                                (int) ((float) height * tmpScale2);
                                    } else {
                                        layoutParams.width =
                                                (int) ((float) width * tmpScale);
                                        layoutParams.height =
                                                (int) ((float) height * tmpScale);
                                    }
                                }
                                // Applies the computed size before the second load starts, so the
                                // image goes into a view that already has its final dimensions.
                                mRoundImageView.setLayoutParams(layoutParams);

                                try {
                                    // The download completes asynchronously, so the host activity
                                    // may be gone or finishing by now; in that case the load is
                                    // skipped.
                                    Activity tmpActivity = getActivity();
                                    if (tmpActivity == null || tmpActivity.isFinishing()) {
                                        return;
                                    }
                                    if (mRoundImageView != null && mImageUrl != null) {
                                        Glide.with(tmpActivity)
                                                .load(mImageUrl)
                                                .into(mRoundImageView);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Failures of the second load are printed and sent through
                                    // Utils.sendReport and do not propagate out of the Glide
                                    // callback.
                                    Utils.sendReport(e);
                                }

                            }
                        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image:
                if (mClickListener != null) {
                    mClickListener.onImageViewClick();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (mClickListener != null) {
                    mClickListener.onCancelClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public ImageLinkDialog setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
        return this;
    }
}
