/*
 * Parses one brand with its logos and the index char that places it in a group of the brand list.
 * Brands pinned with '0' get a localized header through the application context, while every other
 * brand uses its letter. The index char goes through the parcel as an int.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;

import org.json.JSONObject;

/**
 * 品牌. Brands with the same index char are listed together; '0' marks a pinned brand.
 */
public class Brand implements Parcelable {
	/** 品牌ID */
	private String id;
	/** 名称 */
	private String name;
	/** logo */
	private String logo;
	/** 中号logo */
	private String mediumLogo;
	/** 索引字母, '0' 为置顶品牌 */
	private char indexChar = '#';

	public Brand(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
			logo = json.optString("logo");
			mediumLogo = json.optString("medium_logo");
			String index = json.optString("index");
			// Only the first character is kept, upper-cased, so "abc" gives 'A'; an empty or
			// missing index keeps the default '#'.
			if (index.length() > 0) {
				indexChar = Character.toUpperCase(index.charAt(0));
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(logo);
		dest.writeString(mediumLogo);
		// The char is widened to an int here and cast back in Brand(Parcel), which must read the
		// fields in this same order.
		dest.writeInt(indexChar);
	}

	public static final Parcelable.Creator<Brand> CREATOR = new BrandCreator();

	public Brand(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		logo = parcel.readString();
		mediumLogo = parcel.readString();
		indexChar = (char) parcel.readInt();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getMediumLogo() {
		return mediumLogo;
	}

	public char getIndexChar() {
		return indexChar;
	}

	/**
	 * The group header: the pinned brands get their own title, the others their letter.
	 */
	public String getIndexLabel() {
		if (indexChar == '0') {
			// Relies on Program's instance, which is set when the application object is
			// constructed.
			return Program.getInstance().getString(R.string.tp_brand_index_top);
		}
		// Any other char is returned as a one-character string, e.g. 'B' gives "B".
		return String.valueOf(indexChar);
	}
}
