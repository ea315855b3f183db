package server;

import org.junit.rules.ExternalResource;

/** The rule every test shares: the stand-in server is up (once for the whole run) before a test starts. */
public class ServerRule extends ExternalResource
{
	@Override
	protected void before() throws Throwable
	{
		StubServer.start();
	}
}
