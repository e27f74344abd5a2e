/*
 * Serves as the base for every model here: it keeps an ordered list of request objects and passes
 * observer and lifecycle calls on to each of them, so a screen only has to talk to the model.
 * Subclasses register their requests with addData in their constructors, and attach, resume, pause
 * and detach then loop over that list. The same list is what gets written to and read from a
 * Parcel.
 */
package com.melvelin.tappal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;
import java.util.Observer;

public class JsonModel<E extends NetData<? extends Parcelable>> implements Parcelable, ModelProvider, ModelListenerRegistry {
    public static final Parcelable.Creator<JsonModel<NetData<Parcelable>>> CREATOR = new JsonModelCreator();
    private ArrayList<E> dataList;

    public JsonModel() {
        dataList = new ArrayList<>();
    }

    /**
     * Restores the request list written by writeToParcel, loading its elements with NetData's
     * class loader.
     */
    public JsonModel(Parcel p) {
        dataList = new ArrayList<>();
        p.readList(dataList, NetData.class.getClassLoader());
    }

    @Override
    public <T extends JsonModel<NetData<? extends Parcelable>>> T createModel() {
        return null;
    }

    @Override
    public void attach(Observer observer) {
        for (E data : dataList) {
            data.addObserver(observer);
        }
    }

    // Attaches the observer again and resumes every request
    @Override
    public void resume(Observer observer) {
        for (E data : dataList) {
            data.addObserver(observer);
            data.resume();
        }
    }

    // Detaches the observer and pauses every request
    @Override
    public void pause(Observer observer) {
        for (E data : dataList) {
            data.deleteObserver(observer);
            data.pause();
        }
    }

    /**
     * Unlike pause, this calls onStop on each request after removing the observer.
     */
    @Override
    public void detach(Observer observer) {
        for (E data : dataList) {
            data.deleteObserver(observer);
            data.onStop();
        }

    }

    /**
     * Observers reach only requests already added. A request added after attach misses
     * earlier observers.
     */
    public void addData(E data) {
        dataList.add(data);
    }

    /**
     * Removes the first matching request; any observers already added to that request stay on it.
     */
    public void removeData(E data) {
        this.dataList.remove(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(dataList);
    }

}
