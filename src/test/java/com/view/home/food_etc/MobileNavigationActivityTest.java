/*
 * Clicks each of the twenty entries on the mobile navigation screen and builds a WebActivity from
 * the intent each click starts. The web view must load exactly the url extra, and the screen title
 * must show the title extra. Collecting the loaded urls in a set checks that all twenty entries
 * lead to different addresses.
 */
package com.view.home.food_etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileNavigationActivityTest {

	@Test
	public void eachEntryOpensTheWebPageOnItsOwnAddress() {
		int[] entries = { R.id.taobao_ll, R.id.tianmao_ll, R.id.vipshop_ll, R.id.mushroomstreet_ll, R.id.meilishuo_ll,
				R.id.quaro_ll, R.id.baidupostbar_ll, R.id.tencentweibo_ll, R.id.qzone_ll, R.id.douban_ll,
				R.id.headlinestoday_ll, R.id.neteasenews_ll, R.id.sohunews_ll, R.id.sinanews_ll, R.id.cctvnews_ll,
				R.id.neteasemail_ll, R.id.dangdang_ll, R.id.subway_ll, R.id.haodoucaipu_ll, R.id.beautyfeel_ll };
		MobileNavigationActivity navigation = Robolectric.buildActivity(MobileNavigationActivity.class).setup().get();
		Set<String> addresses = new HashSet<String>();
		for (int entry : entries) {
			navigation.findViewById(entry).performClick();
			// getNextStartedActivity consumes the intent, so each pass reads only the one its own
			// click started.
			Intent intent = shadowOf(navigation).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
			WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
			String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
			// The url is the failure message, so a bad entry names its address.
			assertTrue(url, url.startsWith("http"));
			assertEquals(intent.getStringExtra("url"), url);
			assertEquals(intent.getStringExtra("title"), ((TextView) web.findViewById(R.id.title)).getText().toString());
			addresses.add(url);
		}
		// Equal sizes mean no two entries load the same address.
		assertEquals(entries.length, addresses.size());
	}
}
