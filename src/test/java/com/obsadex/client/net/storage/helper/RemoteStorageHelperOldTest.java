/*
 * Runs the old remote-storage path end to end against an in-process RepositoryServer. Before each
 * test, openSession logs in, registers the checksums of the session's default and shared keys, and
 * creates an HttpClient request group that stopServer deletes. list maps the latest versions under
 * a prefix by path through Path.collectObsadexPaths, and upload calls uploadRegularFile with the
 * fixed arguments of an "others" upload. The first test uploads a multi-block file and an empty
 * file, checks their listed sizes, restores both and uploads them again to show that the version
 * IDs stay the same. The second test makes a briefcase folder and finds it in the root listing.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.client.net.repository.MobileDeviceDescription;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.common.security.Password;
import com.obsadex.common.utils.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import pl.belvotor.stubs.server.RepositoryServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Backup and restore against the stand-in server, called as the app's services call them: files
 * of the "others" folder uploaded to this device's virtual host, listed, restored and uploaded
 * again; a briefcase folder made and listed.
 */
public class RemoteStorageHelperOldTest
{
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private RepositoryServer server;
	private SessionHelper session;
	private int groupId;

	/**
	 * A session of an account through first run (default key), as the login and first run screens
	 * leave it, and a request group as BackupService makes for each job.
	 */
	@Before
	public void openSession() throws Exception
	{
		server = new RepositoryServer(0, "login:password");
		session = new SessionHelper("test", server.getRepositoryAddress(), "1.0");
		session.open("login", new Password("password"), true);
		// The key checksums come from the session opened on the line above, so this call has to
		// follow open.
		RepositoryHelper.setEncryptionSettings(0, session.getSession().getDefaultEncryptionKey().getChecksum(), null, session.getSession().getSharedEncryptionKey().getChecksum(), session);
		// Every upload and restore below passes this group id.
		groupId = HttpClient.createGroupRequest().getId();
	}

	@After
	public void stopServer() throws Exception
	{
		// The group is created through static HttpClient calls, so it outlives the test unless it
		// is deleted here, before the server stops.
		HttpClient.deleteGroupRequest(groupId);
		server.stop();
	}

	/**
	 * The latest versions below prefix, as GetDirectoryTask lists a folder: by path.
	 */
	private HashMap<String, IFileInfo> list(final VirtualHost host, final String projectName, final String prefix) throws Exception
	{
		final HashMap<String, IFileInfo> _files = new HashMap<String, IFileInfo>();
		// Passing true collapses deeper entries to their first folder below the prefix, as
		// PathTest shows, so only the prefix's direct children appear. When collectObsadexPaths
		// returns null, the map stays empty.
		final IFileInfo[] _found = Path.collectObsadexPaths(RepositoryHelper.findLatestVersions(0, host, projectName, prefix, true, false, session), prefix, true);
		if (_found != null)
		{
			for (final IFileInfo _file : _found)
				_files.put(_file.getPath(), _file);
		}
		return _files;
	}

	/**
	 * As UploadObjectService uploads an "others" object: default key, compression 2, level 1.
	 */
	private void upload(final VirtualHost host, final File file) throws Exception
	{
		// The target folder is File.separator plus "others", so on Unix it is "/others". PathTest
		// shows "/photos" becoming "\\\\photos\\", which is why the listing prefix here is
		// "\\\\others\\".
		RemoteStorageUploadOld.uploadRegularFile(groupId, session, host, "others", File.separator + "others", file.getPath(), null, null, 0, null, 2, 1);
	}

	@Test
	public void uploadsListsRestoresAndSkipsUnchangedFiles() throws Exception
	{
		final MobileDeviceDescription _desc = new MobileDeviceDescription();
		_desc.setDeviceType(20);
		final VirtualHost _host = new VirtualHost("Test device", _desc.getString());
		RepositoryHelper.createHost(0, _host, session);

		// Over one 5 MiB block once stored, so the data goes up and comes down in parts.
		final byte[] _data = new byte[5242880 + 12345];
		// Random bytes barely compress, which keeps the stored size above one block.
		new Random(7).nextBytes(_data);
		final File _others = folder.newFolder("others");
		final File _big = new File(_others, "big.bin");
		final File _empty = new File(_others, "empty.txt");
		Files.write(_big.toPath(), _data);
		// The zero-length file checks that upload, listing and restore all work when there is no
		// data.
		Files.write(_empty.toPath(), new byte[0]);

		upload(_host, _big);
		upload(_host, _empty);

		// In source escapes, the path is two backslashes, "others", one backslash, then the name:
		// the form of a host path under a target folder.
		final String _bigPath = "\\\\others\\big.bin";
		final String _emptyPath = "\\\\others\\empty.txt";
		final HashMap<String, IFileInfo> _files = list(_host, "others", "\\\\others\\");
		// Exactly two entries means the listing under the prefix returns only these files.
		assertEquals(2, _files.size());
		// Index 0 of getVersions is the version that the size and, later, the version ID are read
		// from.
		assertEquals(_data.length, _files.get(_bigPath).getVersions()[0].getSize());
		assertEquals(0, _files.get(_emptyPath).getVersions()[0].getSize());

		// Restored as DownloadObjectService does, to a folder of its own.
		final File _restored = folder.newFolder("restored");
		for (final String _path : new String[] { _bigPath, _emptyPath })
			RestoreHelper.downloadLatestVersion(groupId, session, null, null, _host, "others", _path, _restored.getPath(), _path, null);
		assertArrayEquals(_data, Files.readAllBytes(new File(_restored, "others/big.bin").toPath()));
		assertEquals(0, new File(_restored, "others/empty.txt").length());

		// Unchanged files compare equal, so no new version is made.
		final UUID _bigVersion = _files.get(_bigPath).getVersions()[0].getVersionUID();
		final UUID _emptyVersion = _files.get(_emptyPath).getVersions()[0].getVersionUID();
		upload(_host, _big);
		upload(_host, _empty);
		final HashMap<String, IFileInfo> _again = list(_host, "others", "\\\\others\\");
		assertEquals(_bigVersion, _again.get(_bigPath).getVersions()[0].getVersionUID());
		assertEquals(_emptyVersion, _again.get(_emptyPath).getVersions()[0].getVersionUID());
	}

	/**
	 * As EnableBriefcaseTask and CreateBriefcaseDirectoryTask do, then the briefcase's root listed.
	 */
	@Test
	public void createdFolderShowsInBriefcaseListing() throws Exception
	{
		// The briefcase is created first. The folder uses the shared key, while the backup uploads
		// use the default key.
		RepositoryHelper.createBriefcase(0, 3, session);
		final VirtualHost _briefcase = new VirtualHost("BRIEFCASE_HOST_NAME");
		RemoteStorageHelperOld.createDirectory(0, session, _briefcase, "GLOBAL", "", "docs", null, session.getSession().getSharedEncryptionKey());

		// A null project and an empty prefix list the briefcase root. Folders come back with a
		// trailing backslash, which is how collectObsadexPaths marks them.
		final HashMap<String, IFileInfo> _files = list(_briefcase, null, "");
		assertEquals(1, _files.size());
		assertTrue(_files.containsKey("\\docs\\"));
	}
}
