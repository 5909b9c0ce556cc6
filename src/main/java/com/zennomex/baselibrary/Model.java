/*
 * Sends only an int key through a Parcel. writeToParcel stores the object in the in-memory
 * ModelStorage singleton, and createFromParcel removes it by that key. The object therefore stays
 * in the same process and can be read back once per write.
 */
package com.zennomex.baselibrary;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Model implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int modelHash = ModelStorage.getInstance().putModel(this);
        dest.writeInt(modelHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel source) {
            int modelHash = source.readInt();
            return ModelStorage.getInstance().getModel(modelHash);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
}
