// Stand-in for com.canhub.cropper.CropImageView (Android Image Cropper, not served on Maven
// Central): only the types the app names from it, the crop shape and the crop result.
package com.canhub.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** What CropImageActivity returns: the file holding the cropped image. */
    public static class CropResult implements Parcelable {

        private final Uri uriContent;

        public CropResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uriContent, flags);
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult((Uri) in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }
}
