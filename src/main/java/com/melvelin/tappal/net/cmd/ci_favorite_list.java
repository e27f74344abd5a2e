/*
 * Loads the user's favorites for the stored city and lets callers drop one from memory after it is
 * cancelled. Version, token and city are added in the constructor, so they carry the preference
 * values read at construction.
 */
package com.melvelin.tappal.net.cmd;

import android.text.TextUtils;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Favorite;
import com.melvelin.tappal.data.view.FavoriteList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_favorite_list extends NetData<FavoriteList>{

    private FavoriteList favoriteList;

    public ci_favorite_list() {
        super(MODE_REPEAT, 28, "ci_favorite_list.php");
        favoriteList = null;
        addParam("ver", "711");
        addParam("token", AppPreferences.getInstance().getToken());
        addParam("city_code",AppPreferences.getInstance().getCityCode());
    }


    @Override
    protected void onData(JSONObject data) {
        super.onData(data);
        JSONArray array = data.optJSONArray("list");
        // A missing "list" passes null to FavoriteList.
        favoriteList = new FavoriteList(array);
        setData(favoriteList);
    }

    public FavoriteList getFavoriteList() {
        return favoriteList;
    }

    public void removeFavorite(String productId) {
        // Does nothing before the first response, or for a null or empty id.
        if (favoriteList != null && !TextUtils.isEmpty(productId)) {
            for (Favorite favorite : favoriteList.getFavorites()) {
                if (productId.equals(favorite.getProductId())) {
                    // Only the first match is removed, and only from the list held in memory;
                    // break ends the loop right after removal, before the iterator advances.
                    favoriteList.getFavorites().remove(favorite);
                    break;
                }
            }
        }
    }
}
