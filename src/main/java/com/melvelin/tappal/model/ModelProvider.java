/*
 * Declares one factory method whose model type T is inferred at each call site.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.net.NetData;

public interface ModelProvider {
    <T extends JsonModel<NetData<? extends Parcelable>>> T createModel();
}
