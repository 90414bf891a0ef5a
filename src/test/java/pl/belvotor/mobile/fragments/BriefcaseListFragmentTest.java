/*
 * Exercises the pager's briefcase page against StandIn's server side: creating a folder, listing,
 * sharing, public links, deleting and downloading. openBriefcase reaches the dashboard if needed,
 * records the login, switches to wifi and opens the briefcase page. put then uploads through
 * MainPagerActivity.prepareUploading and waits until both the server and the listing show the
 * entry, and refresh reloads the listing. Server state is read back through StandIn by login, with
 * backslash paths as keys.
 */
package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.os.Environment;

import com.obsadex.client.net.repository.VirtualHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BriefcaseListFragmentTest {

	private final AppHost host = new AppHost();
	/**
	 * Works through the same host, so it always sees the activity the test is on.
	 */
	private final FilesListScreen screen = new FilesListScreen(host);
	/**
	 * Set by openBriefcase; every server check reads it, so openBriefcase must run before put or
	 * any assertion.
	 */
	private String login;

	@Test
	public void createdFolderIsHeldByTheServerAndListed() {
		openBriefcase();
		StandIn.menu(host.current(), R.string.directory_create);
		screen.answer("docs");
		// The server keys a created folder as its backslash path followed by a dot.
		host.until(() -> StandIn.briefcase(login).containsKey("\\docs\\."), 20000);
		host.until(() -> screen.rows().contains("docs"), 20000);
	}

	@Test
	public void listingComesFromTheServerAndOpensItsFolders() throws Exception {
		openBriefcase();
		put("\\docs\\", "note.txt", "in a folder");
		refresh();
		host.until(() -> screen.rows().contains("docs"), 20000);
		screen.open("docs");
		host.until(() -> screen.rows().contains("note.txt"), 20000);
		// Inside docs the listing has two rows, only one of which is the uploaded file.
		assertEquals(2, screen.rows().size());
	}

	@Test
	public void sharedWithAnotherUserTheServerHoldsTheShare() throws Exception {
		final String _member = StandIn.newUser();
		openBriefcase();
		put("", "note.txt", "for a friend");
		refresh();
		host.until(() -> screen.rows().contains("note.txt"), 20000);
		screen.action("note.txt", R.string.share_with);
		screen.answer(_member);
		screen.answer("friends");
		host.until(() -> !StandIn.sharesOf(login).isEmpty(), 20000);
		// A member share reads as path, member and then -1 in the third place.
		final String[] _share = StandIn.sharesOf(login).get(0);
		assertEquals("\\note.txt", _share[0]);
		assertEquals(_member, _share[1]);
		assertEquals("-1", _share[2]);
	}

	@Test
	public void publicLinksExpireInThreeDaysAndGoToAChooserOrTheClipboard() throws Exception {
		openBriefcase();
		put("", "note.txt", "for everyone");
		put("\\docs\\", "b.txt", "in a folder");
		refresh();
		host.until(() -> screen.rows().contains("docs"), 20000);
		// Taken before the request, so the server's expiry is measured from a moment slightly
		// earlier.
		final long _now = System.currentTimeMillis();
		screen.action("note.txt", R.string.create_public);
		screen.answer("open");
		host.until(() -> StandIn.sharesOf(login).size() == 1, 20000);
		host.pump(1000);
		// The positive answer sends the link to a chooser; the negative answer further down copies
		// it to the clipboard.
		screen.answer(DialogInterface.BUTTON_POSITIVE);
		final String[] _file = StandIn.sharesOf(login).get(0);
		assertEquals("\\note.txt", _file[0]);
		assertEquals("", _file[1]);
		// The expiry must lie within 7200000 ms (two hours) of now plus 3 × 86400000 ms (three
		// days).
		assertTrue(Math.abs(Long.parseLong(_file[2]) - _now - 3 * 86400000L) < 7200000L);
		final Intent _chooser = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, _chooser.getAction());
		// The shared text ends with ": ", the public address, a slash and the fourth share field.
		assertTrue(((Intent) _chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(": " + SessionManager.getInstance().getPublicAddress() + "/" + _file[3]));

		screen.action("docs", R.string.create_public);
		screen.answer("folder");
		host.until(() -> StandIn.sharesOf(login).size() == 2, 20000);
		host.pump(1000);
		screen.answer(DialogInterface.BUTTON_NEGATIVE);
		final String[] _folder = StandIn.sharesOf(login).get(1);
		assertEquals("\\docs\\", _folder[0]);
		// For the folder, the clipboard holds only the public address, a slash and the fourth
		// share field, with no leading text.
		assertEquals(SessionManager.getInstance().getPublicAddress() + "/" + _folder[3], ((ClipboardManager) host.current().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void deletedItemLeavesTheServerAndTheListing() throws Exception {
		openBriefcase();
		put("", "note.txt", "to delete");
		refresh();
		host.until(() -> screen.rows().contains("note.txt"), 20000);
		screen.action("note.txt", R.string.delete);
		screen.answer(DialogInterface.BUTTON_POSITIVE);
		host.until(() -> StandIn.briefcase(login).isEmpty(), 20000);
		host.until(() -> !screen.rows().contains("note.txt"), 20000);
	}

	@Test
	public void downloadedItemHasTheUploadedBytes() throws Exception {
		StandIn.dashboard(host);
		// The briefcase host is kept locally by a dashboard refresh that finds the briefcase enabled.
		StandIn.menu(host.current(), R.string.refresh);
		host.pump(5000);
		// The local folder the download writes into, read while the dashboard is current.
		final File _catalog = StandIn.dataFolder(host.current());
		FilesListScreen.readyToDownload();
		openBriefcase();
		put("", "note.txt", "round trip");
		refresh();
		host.until(() -> screen.rows().contains("note.txt"), 20000);
		screen.action("note.txt", R.string.download);
		screen.answer(DialogInterface.BUTTON_POSITIVE);
		final File _restored = new File(_catalog, "note.txt");
		// "round trip" is 10 bytes in UTF-8, so the wait ends only once the whole file is written.
		host.until(() -> _restored.length() == 10, 20000);
		assertEquals("round trip", new String(Files.readAllBytes(_restored.toPath()), StandardCharsets.UTF_8));
	}

	private void openBriefcase() {
		// Reuses a dashboard the test already opened instead of logging in again.
		if (host.current() == null) {
			StandIn.dashboard(host);
		}
		login = StateManager.getInstance().getLogin();
		StandIn.onWifi();
		StandIn.pager(host, R.id.a_dashboard_$b_briefcase);
	}

	/** Uploads a file into the briefcase folder prefix through the app's upload start; waits for the server to hold it and for the briefcase page to list it. */
	private void put(String prefix, String name, String text) throws Exception {
		final File _file = new File(Environment.getExternalStorageDirectory(), name);
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		((MainPagerActivity) host.current()).prepareUploading(StateManager.getInstance().getNextSequence(), new VirtualHost("BRIEFCASE_HOST_NAME"), "GLOBAL", prefix, _file.getPath(), 0);
		// Matches on the end of the key, because the server key carries the folder prefix.
		host.until(() -> StandIn.briefcase(login).keySet().stream().anyMatch(p -> p.endsWith(name)), 20000);
		// The uploads' end refreshes the briefcase page, which then lists the new top entry.
		final String _entry = prefix.isEmpty() ? name : prefix.split("\\\\")[1];
		// The split pattern matches one backslash, so the prefix \docs\ splits into an empty
		// string and docs, and the wait is for docs. An empty prefix waits for the file name
		// itself.
		host.until(() -> screen.rows().contains(_entry), 20000);
		// The longer pump lets the upload's follow-up work finish before the test goes on.
		host.pump(20000);
	}

	/** The refresh of the menu, once its listing is in. */
	private void refresh() {
		// Refresh is chosen from the current activity's options menu.
		StandIn.menu(host.current(), R.string.refresh);
		host.pump(20000);
	}
}
