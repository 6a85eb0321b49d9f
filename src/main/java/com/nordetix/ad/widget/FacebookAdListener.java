/*
 * SmartBannerLayout attaches this listener to its Facebook view. Every callback does nothing
 * except the one taking a g.
 */
package com.nordetix.ad.widget;

import com.facebook.ads.a_2;
import com.facebook.ads.g;
import com.facebook.ads.h;

final class FacebookAdListener implements h {
	
	final SmartBannerLayout banner;
	
	FacebookAdListener(SmartBannerLayout banner) {
		this.banner = banner;
	}

	@Override
	public final void a() {
	}
	@Override
	public final void a(g error) {
		// 加载AdMob广告
		if (banner.backup == 1) {
			// Any other backup value leaves the layout as it is.
			banner.loadAdMob();
		}
	}

	@Override
	public final void a(a_2 ad) {
	}
}
