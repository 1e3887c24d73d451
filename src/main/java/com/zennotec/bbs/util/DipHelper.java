/*
 * Converts dip to pixels with rounding: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
 */
package com.zennotec.bbs.util;

import android.content.Context;

public class DipHelper {
	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
