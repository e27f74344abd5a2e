/*
 * Holds the data for one product's detail view: images and large images, selectable goods, brand
 * and product texts, rating, share link, a favorite id, a hidden flag and a gift list. It is built
 * from a server JSON object, where absent keys become empty or zero values. It can be passed
 * between components as a Parcelable, with the Parcel constructor reading fields back in the same
 * order writeToParcel writes them. The price-range helpers look only at the first good in the
 * list.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetail implements Parcelable {
	/** 图片 */
	private ArrayList<ProductImage> images = new ArrayList<ProductImage>();
	/** 大图 */
	private ArrayList<ProductImage> bigImages = new ArrayList<ProductImage>();
	/** 规格列表 */
	private ArrayList<Good> goods = new ArrayList<Good>();
	/** logo */
	private String logo;
	/** 评论数量 */
	private int discussCount;
	/** 评分 */
	private double scoreAvg;
	/** 品牌故事 */
	private String story;
	/** 分享链接 */
	private String shareUrl;
	/** 品牌名 */
	private String brandName;
	/** 商品名 */
	private String productName;
	/** 卖点 */
	private String remark;
	/** 材质 */
	private String material;
	/** 温馨提示 */
	private String notice;
	/** 豪礼提示 */
	private String prompt;
	/** 创建时间 */
	private String createTime;
	/** 配送区域 */
	private String deliverRange;
	/** 礼品列表 */
	private GiftList giftList;
	/**
	 * Read from favorite_id, with 0 when absent, and replaceable in place through setFavoriteId.
	 */
	private int favoriteId;
	/**
	 * True only when the server sends isshow as 0; a missing isshow counts as shown.
	 */
	private boolean hidden;

	/**
	 * A null data object leaves the strings null, the numbers zero and the lists empty, with
	 * giftList also null.
	 */
	public ProductDetail(JSONObject data) {
		if (data != null) {
			logo = data.optString("logo");
			discussCount = data.optInt("discuss_count");
			scoreAvg = data.optDouble("score_avg", 0);
			story = data.optString("story");
			// The story is blanked when it is the literal text "null", which optString returns for
			// a JSON null value.
			if (!TextUtils.isEmpty(story) && story.equals("null")) {
				story = "";
			}
			// These fields pass an explicit empty default, while logo, story and shareUrl rely on
			// optString's own default.
			brandName = data.optString("brand_name", "");
			productName = data.optString("product_name", "");
			remark = data.optString("remark", "");
			material = data.optString("material", "");
			notice = data.optString("notice", "");
			prompt = data.optString("prompt", "");
			createTime = data.optString("create_time", "");
			deliverRange = data.optString("deliver_range", "");
			favoriteId = data.optInt("favorite_id");
			shareUrl = data.optString("url_share");
			// The image arrays hold plain URL strings, and each one is wrapped in a new
			// ProductImage.
			JSONArray imageArr = data.optJSONArray("images");
			if (imageArr != null) {
				int len = imageArr.length();
				for (int i = 0; i < len; ++i) {
					ProductImage img = new ProductImage();
					img.setUrl(imageArr.optString(i));
					images.add(img);
				}
			}
			JSONArray bigImgArr = data.optJSONArray("images_big");
			if (bigImgArr != null) {
				int len = bigImgArr.length();
				for (int i = 0; i < len; ++i) {
					ProductImage img = new ProductImage();
					img.setUrl(bigImgArr.optString(i));
					bigImages.add(img);
				}
			}
			JSONArray goodArr = data.optJSONArray("good");
			if (goodArr != null) {
				int len = goodArr.length();
				for (int i = 0; i < len; ++i) {
					goods.add(new Good(goodArr.optJSONObject(i)));
				}
			}
			// Any isshow value other than 0, including the default 1 used when the key is missing,
			// leaves the product visible.
			hidden = data.optInt("isshow", 1) == 0;
			// The gift list is parsed from the whole data object, as OrderCreatPre does with its
			// response.
			giftList = new GiftList(data);
		}
	}
	
	/**
	 * Returns the first good's lowest price, or 0 when there are no goods; other goods are not
	 * consulted.
	 */
	public double getLowestPrice() {
		return goods.isEmpty() ? 0 : goods.get(0).getLowestPrice();
	}
	
	/**
	 * Same rule as getLowestPrice: the first good's highest price, or 0 with no goods.
	 */
	public double getHighestPrice() {
		return goods.isEmpty() ? 0 : goods.get(0).getHighestPrice();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This field order is the wire format: the Parcel constructor must read in exactly this order.
	 * Each list is written as its count followed by that many parcelables.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(scoreAvg);
		dest.writeInt(discussCount);
		dest.writeString(logo);
		dest.writeString(story);
		dest.writeString(shareUrl);
		dest.writeString(brandName);
		dest.writeString(productName);
		dest.writeString(remark);
		dest.writeString(material);
		dest.writeString(notice);
		dest.writeString(prompt);
		dest.writeString(createTime);
		dest.writeString(deliverRange);
		dest.writeInt(favoriteId);
		int len = images.size();
		dest.writeInt(len);
		for (int i = 0; i < len; ++i) {
			dest.writeParcelable(images.get(i), flags);
		}
		len = bigImages.size();
		dest.writeInt(len);
		for (int i = 0; i < len; ++i) {
			dest.writeParcelable(bigImages.get(i), flags);
		}
		len = goods.size();
		dest.writeInt(len);
		for (int i = 0; i < len; ++i) {
			dest.writeParcelable(goods.get(i), flags);
		}
		dest.writeInt(hidden ? 1 : 0);
		dest.writeParcelable(giftList, flags);
	}
	
	public static final Parcelable.Creator<ProductDetail> CREATOR = new Parcelable.Creator<ProductDetail>() {
		public ProductDetail createFromParcel(Parcel in) {
			return new ProductDetail(in);
		}
		
		public ProductDetail[] newArray(int size) {
			return new ProductDetail[size];
		}
	};
	
	/**
	 * Mirrors writeToParcel field by field. hidden is decoded as true for any nonzero int.
	 */
	public ProductDetail(Parcel in) {
		scoreAvg = in.readDouble();
		discussCount = in.readInt();
		logo = in.readString();
		story = in.readString();
		shareUrl = in.readString();
		brandName = in.readString();
		productName = in.readString();
		remark = in.readString();
		material = in.readString();
		notice = in.readString();
		prompt = in.readString();
		createTime = in.readString();
		deliverRange = in.readString();
		favoriteId = in.readInt();
		int len = in.readInt();
		for (int i = 0; i < len; ++i) {
			ProductImage img = in.readParcelable(ProductImage.class.getClassLoader());
			images.add(img);
		}
		len = in.readInt();
		for (int i = 0; i < len; ++i) {
			ProductImage img = in.readParcelable(ProductImage.class.getClassLoader());
			bigImages.add(img); 
		}
		len = in.readInt();
		for (int i = 0; i < len; ++i) {
			Good good = in.readParcelable(Good.class.getClassLoader());
			goods.add(good); 
		}
		hidden = in.readInt() != 0;
		giftList = in.readParcelable(GiftList.class.getClassLoader());
	}

	public GiftList getGiftList() {
		return giftList;
	}
	
	public String getBrandName() {
		return brandName;
	}

	public String getProductName() {
		return productName;
	}

	/** 卖点 */
	public String getRemark() {
		return remark;
	}
	
	/** 材质 */
	public String getMaterial() {
		return material;
	}
	
	/** 温馨提示 */	
	public String getNotice() {
		return notice;
	}
	
	/** 豪礼提示 */
	public String getPrompt() {
		return prompt;
	}

	/** 创建时间 */
	public String getCreateTime() {
		return createTime;
	}

	public String getDeliverRange() {
		return deliverRange;
	}
	
	public int getFavoriteId() {
		return favoriteId;
	}
	
	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	/** 图片 */
	public ArrayList<ProductImage> getImages() {
		return images;
	}

	/** 大图 */
	public ArrayList<ProductImage> getBigImages() {
		return bigImages;
	}
	
	/**
	 * Both constructors initialise bigImages and nothing replaces it, so this is true exactly when
	 * at least one large image was read.
	 */
	public boolean hasBigImages() {
		return bigImages != null && bigImages.size() > 0;
	}

	/** 规格列表 */
	public ArrayList<Good> getGoods() {
		return goods;
	}

	/** logo */
	public String getLogo() {
		return logo;
	}

	/** 评论数量 */
	public int getDiscussCount() {
		return discussCount;
	}

	/** 评分 */
	public double getScoreAvg() {
		return scoreAvg;
	}

	/** 品牌故事 */
	public String getStory() {
		return story;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}
	
	/** 是否隐藏 */
	public boolean isHidden() {
		return hidden;
	}
}
