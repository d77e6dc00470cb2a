// Stands in for me.iwf.photopicker.entity.PhotoInfo of PhotoPicker (donglua), which no Maven registry
// serves: a photo path and whether it is ticked in the preview.
package me.iwf.photopicker.entity;

public class PhotoInfo {

    private String path;
    private boolean checkState;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }
}
