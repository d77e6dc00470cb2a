/*
 * Carries one share request, and can pass it from one screen to the next as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: media, image
 * URL, bitmap, link, title, description, start time. Changing one order without the other makes
 * every later field read wrong. A recycled bitmap travels as null, so the receiving side then has
 * only imageUrl for the thumbnail.
 */
package com.zenvalor.live.manager.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What to share: target (shareMedia), link, title, description and a thumbnail (image, or
 * imageUrl to load it from); startTime (ms) is shown in front of the title on Weibo when set.
 * Parcelable so a screen can hand it to the next one.
 */
public class ShareInfo implements Parcelable {
    private ShareMedia shareMedia;
    private String imageUrl;
    private Bitmap image;
    private String shareUrl;
    private String title;
    private String description;
    private long startTime;

    public ShareInfo() {
    }

    /**
     * Every value is stored as given, with nothing checked; the bitmap reference itself is kept,
     * not a copy of it.
     */
    public ShareInfo(ShareMedia shareMedia, String imageUrl, Bitmap image, String shareUrl, String title,
                     String description, long startTime) {
        this.shareMedia = shareMedia;
        this.imageUrl = imageUrl;
        this.image = image;
        this.shareUrl = shareUrl;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
    }

    /**
     * Mirrors writeToParcel field by field, so the two must change together. The bitmap comes back
     * null whenever the sender's was null or recycled.
     */
    protected ShareInfo(Parcel in) {
        shareMedia = in.readParcelable(ShareMedia.class.getClassLoader());
        imageUrl = in.readString();
        image = in.readParcelable(Bitmap.class.getClassLoader());
        shareUrl = in.readString();
        title = in.readString();
        description = in.readString();
        startTime = in.readLong();
    }

    /**
     * Android rebuilds a ShareInfo from a Parcel through this public static field named CREATOR.
     * newArray only allocates the array, with every slot null.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shareMedia, flags);
        dest.writeString(imageUrl);
        // A recycled bitmap (ShareHelper recycles it after sending) cannot be written.
        dest.writeParcelable(image != null && !image.isRecycled() ? image : null, flags);
        dest.writeString(shareUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ShareMedia getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(ShareMedia shareMedia) {
        this.shareMedia = shareMedia;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Holds the same Bitmap the caller passed, so recycling it elsewhere also empties it here.
     * writeToParcel then sends null in its place.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
