// Stand-in for Croppy's crop request: the photo to crop, the request code the result comes back
// with, the storage type, the excluded aspect ratios and the theme. Sent as a Parcelable extra.
package app.crop.config.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.aspect.list.model.AspectRatio;
import app.crop.config.CroppyTheme;
import app.crop.config.PrefsHolder;

import java.util.ArrayList;

public final class AutoCropRequest implements Parcelable {

    private final Uri sourceUri;
    private final int requestCode;
    private final PrefsHolder storageType;
    private final ArrayList<AspectRatio> excludedAspectRatios;
    private final CroppyTheme croppyTheme;

    public AutoCropRequest(Uri sourceUri, int requestCode, PrefsHolder storageType,
                           ArrayList<AspectRatio> excludedAspectRatios, CroppyTheme croppyTheme) {
        this.sourceUri = sourceUri;
        this.requestCode = requestCode;
        this.storageType = storageType;
        this.excludedAspectRatios = excludedAspectRatios;
        this.croppyTheme = croppyTheme;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public CroppyTheme getCroppyTheme() {
        return croppyTheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sourceUri, flags);
        dest.writeInt(requestCode);
        dest.writeString(storageType.name());
        dest.writeInt(excludedAspectRatios.size());
        for (AspectRatio aspectRatio : excludedAspectRatios) {
            dest.writeString(aspectRatio.name());
        }
        dest.writeInt(croppyTheme.accentColor);
    }

    public static final Creator<AutoCropRequest> CREATOR = new Creator<AutoCropRequest>() {
        @Override
        public AutoCropRequest createFromParcel(Parcel in) {
            Uri sourceUri = in.readParcelable(Uri.class.getClassLoader());
            int requestCode = in.readInt();
            PrefsHolder storageType = PrefsHolder.valueOf(in.readString());
            int count = in.readInt();
            ArrayList<AspectRatio> excluded = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                excluded.add(AspectRatio.valueOf(in.readString()));
            }
            return new AutoCropRequest(sourceUri, requestCode, storageType, excluded, new CroppyTheme(in.readInt()));
        }

        @Override
        public AutoCropRequest[] newArray(int size) {
            return new AutoCropRequest[size];
        }
    };
}
