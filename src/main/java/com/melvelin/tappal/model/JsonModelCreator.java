/*
 * Parcel creator for JsonModel: createFromParcel rebuilds one through JsonModel's Parcel
 * constructor, and newArray allocates a raw JsonModel array of the requested size.
 */
package com.melvelin.tappal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvelin.tappal.net.NetData;

final class JsonModelCreator implements Parcelable.Creator {
      @Override
    public JsonModel<NetData<Parcelable>> createFromParcel(Parcel in) {
          return  new JsonModel<NetData<Parcelable>>(in);
      }

      @Override
    public JsonModel<NetData<Parcelable>>[] newArray(int size) {
          return new JsonModel[size];
      }
  }
