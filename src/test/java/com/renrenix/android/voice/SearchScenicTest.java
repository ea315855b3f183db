/*
 * Robolectric tests of the ways to reach a scenic area's voice guide while ServerRule is in force.
 * One path goes through the region list and a province's list, ending in PayVoiceActivity with the
 * area's id stored in Config.SCENICID. Another goes from the home screen's hot lists and a typed
 * keyword to the result list. The last two tests check a keyword that has no voice guide, first
 * when the answer arrives and then when the user cancels loading before it does.
 */
package com.renrenix.android.voice;

import static com.renrenix.android.Drive.follow;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.tapChild;
import static com.renrenix.android.Drive.tapRow;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.renrenix.android.Drive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** Finding a scenic area's voice guide: by region and province, or by a word typed on the module's home. */
@RunWith(RobolectricTestRunner.class)
public class SearchScenicTest {

	/**
	 * Applied around each test. The lists asserted below depend on the data it answers with.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aProvinceOfARegionListsItsVoiceGuides() throws Exception {
		SearchByAreaActivity areas = open(SearchByAreaActivity.class);
		final ExpandableListView regions = (ExpandableListView) areas.findViewById(R.id.provincelist);
		// The regions are ready once the list has an adapter. Before that, rows() would have
		// nothing to read.
		until("the regions", new Drive.Condition() {
			public boolean holds() {
				return regions.getExpandableListAdapter() != null;
			}
		});
		// A region row is followed by its provinces, indented by two spaces, each with a count in
		// parentheses.
		assertTrue(rows(regions), rows(regions).contains("西南地区\n  云南 | (4)"));

		tapChild(regions, "云南");
		SearchByProvinceActivity province = follow(areas, SearchByProvinceActivity.class);
		final ListView list = (ListView) province.findViewById(R.id.searchbycity_lv);
		until("the province's areas", new Drive.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("云南", ((android.widget.TextView) province.findViewById(R.id.title)).getText().toString());
		String shown = rows(list);
		assertTrue(shown, shown.contains("石林风景区 | AAAAA"));
		assertTrue(shown, shown.contains("丽江古城"));
		// 拙政园 has a voice guide but lies outside 云南, so the province list must leave it out.
		assertFalse(shown, shown.contains("拙政园"));

		// Tapping 滇池 opens its pay screen and, as the assert checks, stores its id 102 in the
		// static Config.SCENICID.
		tapRow(list, "滇池");
		follow(province, PayVoiceActivity.class);
		assertEquals("102", Config.SCENICID);
	}

	@Test
	public void aWordTypedOnTheHomeFindsTheArea() throws Exception {
		final VoiceTicketHomeActivity home = open(VoiceTicketHomeActivity.class);
		until("the home's hot lists", new Drive.Condition() {
			public boolean holds() {
				// The list is looked up again on each check. Both headers must be followed by an
				// indented row, so both hot lists have at least one entry.
				ExpandableListView list = (ExpandableListView) home.findViewById(R.id.scenic_list);
				return rows(list).contains("全国热点\n  ") && rows(list).contains("本地热点\n  ");
			}
		});
		String hot = rows((ExpandableListView) home.findViewById(R.id.scenic_list));
		// local: the areas of 昆明 with a voice guide; national: the hot ones
		assertTrue(hot, hot.contains("本地热点\n  石林风景区 | AAAAA"));
		assertTrue(hot, hot.contains("拙政园"));

		((EditText) home.findViewById(R.id.searchedit)).setText("拙政");
		tap(home, "搜索");
		final SearchResultActivity result = follow(home, SearchResultActivity.class);
		final ListView list = (ListView) result.findViewById(R.id.searchresult_lv);
		until("the results", new Drive.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		// Exactly one result, and its description is cut short and ends with "...".
		assertEquals("拙政园 | AAAAA | 中国四大名园之一，以水为...\n", rows(list));
	}

	@Test
	public void anAreaWithoutAVoiceGuideIsNotFound() throws Exception {
		// 虎丘 sells tickets only
		open(SearchResultActivity.class,
				new android.content.Intent().putExtra("keyword", "虎丘"));
		// The answer comes as a dialog, not as an empty list.
		until("the answer", Drive.dialogShowing("对不起，未找到相关语音信息"));
	}

	@Test
	public void aSearchLeftWhileLoadingShowsNoAnswer() throws Exception {
		// Only create() is run. The loading dialog is then cancelled before anything idles the
		// main looper, so no answer can have been handled yet.
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
				new android.content.Intent().putExtra("keyword", "虎丘")).create().get();
		// the user cancels the loading dialog before the answer comes
		Drive.dialog().cancel();
		Drive.Condition answer = Drive.dialogShowing("对不起，未找到相关语音信息");
		// The looper is idled for up to two seconds, stopping early if the not-found dialog
		// appears. Cancelling must finish the screen, and no answer may be shown.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && !answer.holds();) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(result.isFinishing());
		assertFalse(answer.holds());
	}
}
