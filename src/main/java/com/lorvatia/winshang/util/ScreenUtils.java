/*
 * Converts dp to whole pixels.
 */
package com.lorvatia.winshang.util;

import android.content.Context;

/**
 * Unit conversion.
 */
public class ScreenUtils {

	public static int dpToPxInt(Context context, float dp) {
		// Adding 0.5 before the cast rounds the result: 10 dp at density 1.5 is 15.0 + 0.5, which
		// becomes 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
