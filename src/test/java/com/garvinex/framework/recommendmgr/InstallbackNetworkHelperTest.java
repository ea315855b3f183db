package com.garvinex.framework.recommendmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvinex.framework.recommendmgr.bean.InstallbackBean;
import com.garvinex.framework.recommendmgr.bean.InstallbackResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import server.ServerRule;

/** The install report, sent over HTTP to the stand-in host: recorded, then activated, refused when badly signed. */
@RunWith(RobolectricTestRunner.class)
public class InstallbackNetworkHelperTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** What a report ended in: the answer's ret, or "error". */
	private Object submit(InstallbackBean bean) throws InterruptedException {
		// A one-slot array so the anonymous listener can write the outcome. Null means neither
		// callback has come yet.
		final Object[] outcome = new Object[1];
		new InstallbackNetworkHelper().startSubmit(bean, new InstallbackController.OnInstallbackResultListener() {
			@Override
			public void onSuccess(InstallbackResponseBean resBean) {
				outcome[0] = resBean.getRet();
			}

			@Override
			public void onError() {
				outcome[0] = "error";
			}
		});
		// If nothing answers in 10 s, null is returned and the caller's assertEquals fails.
		long deadline = System.currentTimeMillis() + 10000;
		while (outcome[0] == null && System.currentTimeMillis() < deadline) {
			// Runs the callbacks posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return outcome[0];
	}

	/** A report made as InstallbackController makes it, signed with the MD5 of its fields. */
	private InstallbackBean report(String deviceid) {
		InstallDeviceUtil util = new InstallDeviceUtil();
		InstallbackBean bean = new InstallbackBean();
		bean.setAppcode("app");
		bean.setDeviceid(deviceid);
		bean.setApplyid("p7");
		bean.setTimespan(util.getTimeSpan());
		bean.setIsemulator(0);
		bean.setAppversion("3.0.1");
		// The ticket is the MD5 of appcode, deviceid, applyid and timespan joined in that order.
		// Changing any of them after this line breaks the signature.
		bean.setTicket(util.getMD5(bean.getAppcode() + bean.getDeviceid() + bean.getApplyid() + bean.getTimespan()));
		return bean;
	}

	@Test
	public void aDeviceIsRecordedThenActivated() throws Exception {
		// A fresh device id, so reports from earlier runs do not change the ret.
		String device = UUID.randomUUID().toString();

		// The first report of a device answers ret 1 (recorded), the second answers ret 2
		// (activated).
		assertEquals(1, submit(report(device)));
		assertEquals(2, submit(report(device)));
	}

	@Test
	public void aRefusedReportEndsInOnError() throws Exception {
		InstallbackBean bean = report(UUID.randomUUID().toString());
		bean.setTicket("not-the-signature");

		assertEquals("error", submit(bean));
		// the refused report was not recorded
		assertEquals(1, submit(report(bean.getDeviceid())));
	}
}
