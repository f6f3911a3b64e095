/*
 * Lets a model travel through a Parcel as one Gson JSON string. Each subclass declares CREATOR =
 * new Creator<>(TheClass.class). writeToParcel writes the object's JSON, and createFromParcel
 * reads that string back into the given type. Nested objects travel inside the same string, so
 * they need not be Parcelable.
 */
package com.telrotro.diormag.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcels a model as its Gson JSON, the same form the bookmarks are stored in.
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serializes the runtime class, so subclass fields, public ones such as ratio
        // included, are written too.
        dest.writeString(new Gson().toJson(this));
    }

    public static class Creator<T> implements Parcelable.Creator<T> {
        private final Class<T> type;

        public Creator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), type);
        }

        @Override
        @SuppressWarnings("unchecked")
        public T[] newArray(int size) {
            // The array is built by reflection, so it has the real element type rather than being
            // an Object[] cast.
            return (T[]) Array.newInstance(type, size);
        }
    }
}
