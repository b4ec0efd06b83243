package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service the user can send requests to (a tipo de solicitud). The allow flags are 1 when the
 * request may carry a position, an attachment or go anonymous; extraData is the JSON array of
 * extra form fields ("customFields"), or null.
 */
public class ServiceInfo implements Parcelable {
    public String name;
    public String description;
    public int active;
    public int allowGeoposition;
    public int allowAttach;
    public int allowAnonymous;
    public String extraData;

    public ServiceInfo(String name, String description, int active, int allowGeoposition, int allowAttach,
            int allowAnonymous, String extraData) {
        this.name = name;
        this.description = description;
        this.active = active;
        this.allowGeoposition = allowGeoposition;
        this.allowAttach = allowAttach;
        this.allowAnonymous = allowAnonymous;
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(description);
        out.writeInt(active);
        out.writeInt(allowGeoposition);
        out.writeInt(allowAttach);
        out.writeInt(allowAnonymous);
        out.writeString(extraData);
    }

    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            return new ServiceInfo(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(),
                    in.readInt(), in.readString());
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };
}
