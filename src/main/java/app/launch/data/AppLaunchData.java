/*
 * Holds the fields of one launch entry and passes them between Android components as a Parcelable.
 * The no-argument constructor fills in defaults. The Parcel constructor reads the fields back, and
 * CREATOR hands that constructor to the framework. writeToParcel must write the fields in exactly
 * the order the Parcel constructor reads them.
 */
package app.launch.data;

import app.util.strings.StringDecoder2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AppLaunchData implements Parcelable {
    public int type;
    public int level;
    public int flags;
    public int status;
    public int visible;

    public String title;
    public String subtitle;
    public String content;
    public String tag;

    public String name;
    public String description;
    public String url;
    public Bitmap icon;
    public int version;

    /**
     * Defaults: level, status, visible and version start at 1, and the other ints start at 0;
     * description is left null.
     */
    public AppLaunchData() {
        title = StringDecoder2.decrypt2(new byte[]{}, 149);
        type = 0;
        level = 1;
        flags = 0;
        status = 1;
        visible = 1;
        subtitle = StringDecoder2.decrypt2(new byte[]{}, 89);
        content = "";
        tag = "";
        name = null;
        icon = null;
        url = null;
        version = 1;
    }

    /**
     * Reads in a fixed order: title, subtitle, type, level, flags, visible, status, then the
     * remaining strings, the icon and version. Adding or moving a field here without the same
     * change in writeToParcel misaligns every later value.
     */
    public AppLaunchData(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        type = in.readInt();
        level = in.readInt();
        flags = in.readInt();
        visible = in.readInt();
        status = in.readInt();
        content = in.readString();
        tag = in.readString();
        name = in.readString();
        description = in.readString();
        url = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        version = in.readInt();
    }

    public static final Creator<AppLaunchData> CREATOR = new Creator<AppLaunchData>() {
        @Override
        public AppLaunchData createFromParcel(Parcel in) {
            return new AppLaunchData(in);
        }

        @Override
        public AppLaunchData[] newArray(int size) {
            return new AppLaunchData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(type);
        dest.writeInt(level);
        // this.flags is required because the parameter named flags shadows the field.
        dest.writeInt(this.flags);
        dest.writeInt(visible);
        dest.writeInt(status);
        dest.writeString(content);
        dest.writeString(tag);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeParcelable(icon, 0);
        dest.writeInt(version);
    }
}
