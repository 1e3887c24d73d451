package com.zennotec.bbs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds tab indicators to the TabHost itself and never switches
 * the content; these empty shadows (robolectric.properties) let Android's real TabHost and TabSpec
 * run, as on a device.
 */
public class RealTabHost {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
