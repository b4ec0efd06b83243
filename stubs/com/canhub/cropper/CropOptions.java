// Stand-in for the options of com.canhub.cropper (Android Image Cropper, not served on Maven
// Central), under the name the app gives them: how CropImageActivity crops and writes the image.
package com.canhub.cropper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CropOptions implements Parcelable {

    /** True: the crop keeps a 1:1 aspect ratio. False: the whole image is kept. */
    public boolean fixAspectRatio;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;
    public int rotationDegrees;

    public CropOptions() {
    }

    public void validate() {
        if (cropShape == null) {
            throw new IllegalArgumentException("Cannot set crop shape to null");
        }
        if (outputCompressFormat == null) {
            throw new IllegalArgumentException("Cannot set output compress format to null");
        }
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set output compress quality outside 0-100");
        }
        if (rotationDegrees < 0 || rotationDegrees > 360) {
            throw new IllegalArgumentException("Cannot set rotation degrees outside 0-360");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeString(cropShape.name());
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
        dest.writeInt(rotationDegrees);
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            CropOptions options = new CropOptions();
            options.fixAspectRatio = in.readInt() != 0;
            options.cropShape = CropImageView.CropShape.valueOf(in.readString());
            options.outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
            options.outputCompressQuality = in.readInt();
            options.rotationDegrees = in.readInt();
            return options;
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
