/*
 * Parcelable pair of a URL and a title, written and read in that order.
 */
package c.t.a.m.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.network.ReversedBase64Decoder;

public class VideoLink implements Parcelable {

    public String url;
    public String title;

    /**
     * Leaves url and title null until they are assigned through the public fields.
     */
    public VideoLink(Context context) {
    }

    public VideoLink(String url, String title) {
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // url is written before title here, the reverse of VideoInfo's order; the Parcel
        // constructor must read them in this same order.
        dest.writeString(this.url);
        dest.writeString(this.title);
    }

    protected VideoLink(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
    }

    // The decoded values are discarded; only the decoder calls are run
    static {
        // Runs once, when the class is first initialized, before any constructor or CREATOR use.
        ReversedBase64Decoder.decodeReversed("MJjR3FGVJVnYYVVP");
        ReversedBase64Decoder.decodeReversed("=wkMGdXYTFDd");
        ReversedBase64Decoder.decodeReversed("=wkbSBXYzEVP");
    }

    /**
     * Used by the platform to rebuild VideoLink instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<VideoLink> CREATOR = new Parcelable.Creator<VideoLink>() {
        @Override
        public VideoLink createFromParcel(Parcel source) {
            return new VideoLink(source);
        }

        @Override
        public VideoLink[] newArray(int size) {
            return new VideoLink[size];
        }
    };
}
