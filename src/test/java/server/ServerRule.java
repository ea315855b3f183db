package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import device.Device;

/**
 * The rule every test shares: the stand-in server is up (once for the whole run) before a test starts,
 * and the phone is fresh (device.Device).
 */
public class ServerRule extends ExternalResource
{
	@Override
	protected void before() throws Throwable
	{
		// The server comes up before the phone is reset, so anything the reset reaches can already
		// find it.
		StubServer.start();
		Device.setUp();
	}

	/** Runs the main thread's work until the screen shows what is awaited, or 10 s pass. */
	public static void waitFor(Callable<Boolean> shown) throws Exception
	{
		// A timeout throws nothing, so the caller's next check is what fails.
		long end = System.currentTimeMillis() + 10000;
		while (!shown.call() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives the server's thread time to answer between passes.
			Thread.sleep(20);
		}
		// A last pass runs the work posted by the final answer.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
