/*
 * Checks four static helpers of the app's util package under Robolectric. These are JSONParser's
 * array conversion, EncryptionUtil.SHA1, LocationHelper.getKMDistance, and SPHelper's put, get,
 * get-all and clear calls on shared preferences files.
 */
package com.zennotec.bbs.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Test
	public void jsonValuesBecomeStringsAndNestedJsonStaysText() throws Exception {
		List<ContentValues> res = JSONParser.convertJSONArrayToList(new JSONArray(
				"[{\"zone\":\"美食广场\",\"n\":3,\"club\":[{\"id\":27}]}, 5]"));
		// One entry only: the bare number 5 in the array gives no row.
		assertEquals(1, res.size());
		assertEquals("3", res.get(0).getAsString("n"));
		// The nested array comes back as JSON text that parses again.
		assertEquals(27, new JSONArray(res.get(0).getAsString("club")).getJSONObject(0)
				.getInt("id"));
		assertEquals(0, JSONParser.convertJSONArrayToList(new JSONArray()).size());
	}

	@Test
	public void signatureDigestAndDistanceText() {
		// The well-known SHA-1 digest of "abc", in lowercase hex.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptionUtil.SHA1("abc"));
		LatLng laoshan = new LatLng(36.1075, 120.4690);
		// With no start point the result is an empty string.
		assertEquals("", LocationHelper.getKMDistance(null, laoshan));
		assertEquals("9.0km", LocationHelper.getKMDistance(new LatLng(36.0671, 120.3826), laoshan));
	}

	@Test
	public void nullFileIsTheDefaultFileAndAllValuesComeAsText() {
		Context context = RuntimeEnvironment.getApplication();
		SPHelper.putSpValue(context, null, "font", 2);
		// Null as the file name writes and reads the same default file.
		assertEquals(2, SPHelper.getSpValue(context, null, "font", 4));
		// The file "other" has no font key, so the default 4 comes back.
		assertEquals(4, SPHelper.getSpValue(context, "other", "font", 4));
		SPHelper.putSpValue(context, "push", "switch", false);
		// getAllSpValus gives the stored boolean as the text "false".
		assertEquals("false", SPHelper.getAllSpValus(context, "push").get("switch"));
		SPHelper.clearSp(context, "push");
		assertEquals(true, SPHelper.getSpValue(context, "push", "switch", true));
	}
}
