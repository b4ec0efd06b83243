package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request (incidencia) the user sent to a service provider. type is the service's name, date
 * the moment it was sent ("yyyy-MM-dd HH:mm:ss", UTC), attachment the name of the attached
 * document or null, contactId the provider. latitude and longitude are null when no position
 * was sent; anonymous is 1 when it was sent without the user's name.
 */
public class ServiceRequest implements Parcelable {
    public int id;
    public String type;
    public String date;
    public String message;
    public Double latitude;
    public Double longitude;
    public String attachment;
    public int contactId;
    public int anonymous;

    public ServiceRequest(int id, String type, String date, String message, Double latitude, Double longitude,
            String attachment, int contactId, int anonymous) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
        this.attachment = attachment;
        this.contactId = contactId;
        this.anonymous = anonymous;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(type);
        out.writeString(date);
        out.writeString(message);
        out.writeValue(latitude);
        out.writeValue(longitude);
        out.writeString(attachment);
        out.writeInt(contactId);
        out.writeInt(anonymous);
    }

    public static final Parcelable.Creator<ServiceRequest> CREATOR = new Parcelable.Creator<ServiceRequest>() {
        @Override
        public ServiceRequest createFromParcel(Parcel in) {
            ClassLoader loader = ServiceRequest.class.getClassLoader();
            return new ServiceRequest(in.readInt(), in.readString(), in.readString(), in.readString(),
                    (Double) in.readValue(loader), (Double) in.readValue(loader), in.readString(), in.readInt(),
                    in.readInt());
        }

        @Override
        public ServiceRequest[] newArray(int size) {
            return new ServiceRequest[size];
        }
    };
}
