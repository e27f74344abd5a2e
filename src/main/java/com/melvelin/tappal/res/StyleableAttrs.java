package com.melvelin.tappal.res;

import com.melvelin.tappal.R;

/**
 * Attribute arrays that DotView and StarView read by index. The indices follow the attr order of
 * the dot_view and star_view declare-styleables in res/values/attrs_base.xml.
 */
public final class StyleableAttrs {
	/**
	 * 0 normal dot, 1 selected dot, 2 spacing, 3 count.
	 */
	public static final int[] dot_view = R.styleable.dot_view;
	/**
	 * 0 full star, 1 half star, 2 empty star, 3 spacing, 4 gravity (1 right, 2 centre).
	 */
	public static final int[] star_view = R.styleable.star_view;
}
