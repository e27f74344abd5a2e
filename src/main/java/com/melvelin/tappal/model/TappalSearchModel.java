/*
 * Serves taste or scene tags depending on searchType: 1 selects the taste command and 2 the scene
 * command, so setSearchType must be called before the tag methods.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.Tag;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_product_scene;
import com.melvelin.tappal.net.cmd.ci_product_taste;

import java.util.ArrayList;

public class TappalSearchModel extends JsonModel<NetData<? extends Parcelable>> {

    private int searchType;
    private ci_product_scene sceneCmd;
    private ci_product_taste tasteCmd;


    public int getSearchType() {
        return searchType;
    }


    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }


    public TappalSearchModel() {
        sceneCmd = new ci_product_scene();
        tasteCmd = new ci_product_taste();
        addData(sceneCmd);
        addData(tasteCmd);
    }


    /**
     * For any other type this gives false while getTags gives null, so a false here does not
     * promise a non-null list.
     */
    public boolean isEmpty() {
        if (searchType == 2) {
            return sceneCmd.getTags().isEmpty();
        } else if (searchType == 1) {
            return tasteCmd.getTags().isEmpty();
        }
        return false;
    }

    public ArrayList<Tag> getTags() {
        if (searchType == 2) {
            return sceneCmd.getTags();
        } else if (searchType == 1) {
            return tasteCmd.getTags();
        }
        return null;
    }


    /**
     * force goes straight to load; with any other searchType nothing is loaded.
     */
    public void loadTags(boolean force) {
        if (searchType == 2) {
            sceneCmd.load(force);
        } else if (searchType == 1) {
            tasteCmd.load(force);
        }
    }


}
