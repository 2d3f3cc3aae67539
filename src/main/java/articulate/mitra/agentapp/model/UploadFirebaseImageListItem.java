/*
 * Bean of getter/setter pairs; @Keep stops code shrinking from removing or renaming the class and
 * its members.
 */
package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

/**
 * One greeting image of a category; every value is a string and starts null.
 */
@Keep
public class UploadFirebaseImageListItem {
    private String mCategory;
    private String mDescription;
    private String mName;
    private String mImageUrl;
    private String extra1;

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * mName has a setter but no getter here.
     */
    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }
}
