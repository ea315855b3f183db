/*
 * Checks how LitePalManager keeps push messages. Each test first initializes LitePal on the
 * Robolectric application. It then saves messages parsed by PushMsgParser from small JSON strings
 * and reads them back by page or by msgid. The titles helper turns a result list into one string,
 * so each assertion checks order, titles and read marks at once.
 */
package com.garvinex.locoso.revise.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garvinex.locoso.revise.android.json.PushMsgParser;
import com.garvinex.locoso.revise.android.model.PushMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages kept on the device, through LitePalManager on the LitePal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LitePalManagerTest {

	@Before
	public void setUp() {
		// This runs before every test because each LitePalManager call below needs LitePal bound
		// to a context.
		LitePalApplication.initialize(RuntimeEnvironment.getApplication());
	}

	/**
	 * The JSON is built by joining strings, so msgid and title must not contain double quotes. The
	 * value returned is whatever savePushMsg gives, which the first test uses as the row id.
	 */
	private static int save(String msgid, String title) {
		return LitePalManager.savePushMsg(PushMsgParser.parsePushMsg(
				"{\"msgid\":\"" + msgid + "\",\"msgtype\":\"wap\",\"msgtitle\":\"" + title + "\"}"));
	}

	private static String titles(List<PushMsg> msgs) {
		StringBuilder sb = new StringBuilder();
		for (PushMsg msg : msgs) {
			// A "+" after a title marks a read message, so "B A+" means B is unread and comes
			// first, and A is read.
			sb.append(msg.getMsgtitle()).append(msg.isHasRead() ? "+" : "").append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void savingTheSameMsgidReplacesItsRowAndPagesComeNewestFirst() {
		int first = save("a", "A1");
		save("b", "B");
		save("c", "C");
		// Three rows with a page size of 2 put C and B on page 0 and A1 alone on page 1. Pages
		// count from zero and list the newest first.
		assertEquals("C B", titles(LitePalManager.queryPushMsgs(0, 2)));
		assertEquals("A1", titles(LitePalManager.queryPushMsgs(1, 2)));

		// Saving msgid "a" again gives a larger id and moves the message to the front ("A2 C B").
		// The old row is replaced by a new one, not updated in place.
		int again = save("a", "A2");
		assertTrue(again > first);
		List<PushMsg> a = LitePalManager.queryPushMsgByMsgid("a");
		assertEquals("A2", titles(a));
		assertEquals(again, a.get(0).getId());
		assertNotNull(a.get(0).getMsgreachtime());
		assertEquals("A2 C B", titles(LitePalManager.queryPushMsgs(0, 20)));
		// A null message is not saved and gives -1.
		assertEquals(-1, LitePalManager.savePushMsg(null));
	}

	@Test
	public void readMarksAndDeletesGoByMsgid() {
		save("a", "A");
		save("b", "B");
		LitePalManager.updatePushMsgRead(PushMsgParser.parsePushMsg("{\"msgid\":\"a\"}"));
		assertEquals("B A+", titles(LitePalManager.queryPushMsgs(0, 20)));

		// A msgid containing quotes matches no row, so the count of deleted rows is 0. Deleting
		// "a" then removes exactly one row.
		assertEquals(0, LitePalManager.deletePushMsgByMsgid("x' OR '1'='1"));
		assertEquals(1, LitePalManager.deletePushMsgByMsgid("a"));
		assertEquals("B", titles(LitePalManager.queryPushMsgs(0, 20)));
		// Only B is left, so clearing all rows reports one.
		assertEquals(1, LitePalManager.deleteAllPushMsg());
		assertTrue(LitePalManager.queryPushMsgs(0, 20).isEmpty());
		assertFalse(LitePalManager.queryPushMsgByMsgid("b").size() > 0);
	}
}
