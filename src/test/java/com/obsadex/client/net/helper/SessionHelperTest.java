/*
 * Opens sessions through SessionHelper against a RepositoryServer that is created for each test
 * with one account and stopped afterwards. The right password must give an active Session whose
 * storage properties list exactly the server's store address. A wrong password on the same helper
 * must throw ObsadexExecutionException reporting error 1000, with the message "60F0000E1000".
 */
package com.obsadex.client.net.helper;

import com.obsadex.client.net.Session;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.security.Password;
import com.obsadex.common.storage.ObsadexDataStoresProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pl.belvotor.stubs.server.RepositoryServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A session opened against the stand-in server on a free port: the right password gives a session
 * with the data store of the login's storage properties, a wrong one the client's error for 1000.
 */
public class SessionHelperTest
{
	private RepositoryServer server;

	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the system choose a free port. The test takes both addresses from the server
		// object, so they always match that port.
		server = new RepositoryServer(0, "alice:secret");
	}

	@After
	public void stopServer() throws Exception
	{
		server.stop();
	}

	@Test
	public void opensSessionAndRefusesWrongPassword() throws Exception
	{
		final SessionHelper _helper = new SessionHelper("test", server.getRepositoryAddress(), "1.0");

		_helper.open("alice", new Password("secret"), true);
		final Session _session = _helper.getSession();
		assertTrue(_session.isActive());
		assertArrayEquals(new String[] { server.getStoreAddress() }, ((ObsadexDataStoresProperties) _session.getStorageProperties()).getServers());

		try
		{
			// The helper still holds the session opened above, so this checks that a wrong
			// password throws even when a session is already open.
			_helper.open("alice", new Password("wrong"), true);
			fail("A wrong password opened a session.");
		}
		catch (final ObsadexExecutionException e)
		{
			assertTrue(e.hasError(1000));
			assertEquals("60F0000E1000", e.getMessage());
		}
	}
}
