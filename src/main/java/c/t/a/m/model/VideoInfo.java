/*
 * Parcelable holder for a video's title, URL, cover URL and size.
 */
package c.t.a.m.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

    public String title;
    public String url;
    public String coverUrl;
    public int size;

    /**
     * coverUrl stays null and size zero until they are assigned directly through the public
     * fields.
     */
    public VideoInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order title, url, coverUrl, size must match the read order in the Parcel
        // constructor; a mismatch shifts every field.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.size);
    }

    protected VideoInfo(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.coverUrl = in.readString();
        this.size = in.readInt();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
