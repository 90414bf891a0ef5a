package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.client.net.repository.SharingPermissions;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.common.security.Password;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

/** The shares page of the briefcase on a small device: shared by me (with the public links) and shared with me. */
@RunWith(RobolectricTestRunner.class)
public class SharesListFragmentTest {

	/**
	 * All four permission flags are true, and every share in these tests is made with them.
	 */
	private static final SharingPermissions ALL = new SharingPermissions(true, true, true, true);

	/**
	 * JUnit builds a new instance for each test, so every test gets its own host, screen and
	 * users.
	 */
	private final AppHost host = new AppHost();
	private final FilesListScreen screen = new FilesListScreen(host);
	private String other;
	private OwnerBriefcaseShare plans;
	private String report;

	/** Another user of the stand-in, first run done with the default key and a briefcase, as its own app would leave it. */
	private static SessionHelper otherUser() throws Exception {
		// The second user goes through the client library alone: it opens a session, stores
		// encryption settings from its default and shared key checksums with no custom key, and
		// creates a briefcase.
		final SessionHelper _s = new SessionHelper("test", StandIn.server().getRepositoryAddress(), "1.0");
		_s.open(StandIn.newUser(), new Password(StandIn.PASSWORD), true);
		RepositoryHelper.setEncryptionSettings(0, _s.getSession().getDefaultEncryptionKey().getChecksum(), null, _s.getSession().getSharedEncryptionKey().getChecksum(), _s);
		RepositoryHelper.createBriefcase(0, 3, _s);
		return _s;
	}

	private ViewPager pager() {
		return (ViewPager) host.current().findViewById(R.id.a_main_pager_$vp);
	}

	/** The briefcase's pages, on the shares page when swiped there. */
	private MainPagerActivity briefcase(boolean shares) {
		assertTrue(host.current().findViewById(R.id.a_dashboard_$b_briefcase).isEnabled());
		StandIn.pager(host, R.id.a_dashboard_$b_briefcase);
		if (shares) {
			// Page 2 of the briefcase pager is the shares page.
			pager().setCurrentItem(2);
		}
		return (MainPagerActivity) host.pump(10000);
	}

	private void pick(int position) {
		((Spinner) screen.fragment().getView().findViewById(R.id.f_briefcase_list_$sp)).setSelection(position);
		host.pump(10000);
	}

	/** The app's user on the dashboard, with report.txt shared with another user and that user's plan.txt shared back as "plans". */
	private void shared() throws Exception {
		StandIn.dashboard(host);
		final SessionHelper _other = otherUser();
		other = _other.getLogin();
		// The share is owned by the other user and names the app's user as its member, so it shows
		// up under "shared with me".
		plans = RepositoryHelper.createBriefcaseShare(0, "plans", StateManager.getInstance().getLogin(), StandIn.putInBriefcase(_other, "plan.txt", "plan of the other"), ALL, -1, _other);
		report = StandIn.putInBriefcase(StandIn.session(host.current()), "report.txt", "report");
		RepositoryHelper.createBriefcaseShare(0, "report", other, report, ALL, -1, StandIn.session(host.current()));
	}

	@Test
	public void listsSharesByMeWithThePublicLinksAndSharesWithMe() throws Exception {
		shared();
		// A null name and a null member make the share a public link, on top of the share to other
		// that shared() made.
		final OwnerBriefcaseShare _link = RepositoryHelper.createBriefcaseShare(0, null, null, report, ALL, -1, StandIn.session(host.current()));
		final MainPagerActivity _pager = briefcase(true);
		// The label comes from the app's resources, so the expected row does not depend on the
		// locale.
		final String _links = _pager.getString(R.string.public_links) + "#1/0";
		assertEquals(Arrays.asList(other + "#1/0", _links), screen.rows());
		screen.open(_links);
		// The link's row is made from its share UID, the shared path and -1, the same value passed
		// when the share was made.
		assertEquals(Arrays.asList("..", _link.getShareUID() + "#" + report + "#-1"), screen.rows());

		// Spinner position 1 switches the page from shares by me to shares with me.
		pick(1);
		assertEquals(Arrays.asList(other + "#1/0"), screen.rows());
		screen.open(other + "#1/0");
		assertEquals(Arrays.asList("..", "plans#" + plans.getShareUID()), screen.rows());
		screen.open("plans#" + plans.getShareUID());
		assertEquals(Arrays.asList("..", "plan.txt"), screen.rows());
		final View _row = screen.fragment().getListView().getChildAt(1);
		// 17 B is the length of "plan of the other", which is 17 bytes in UTF-8.
		assertEquals("17 B", ((TextView) _row.findViewById(R.id.i_file_$tv_file_size)).getText().toString());
		// The date column must hold something other than the size, so the two columns are checked
		// as separate fields.
		assertNotEquals("17 B", ((TextView) _row.findViewById(R.id.i_file_$tv_file_mdate)).getText().toString());
	}

	@Test
	public void revokesAShareByMe() throws Exception {
		shared();
		briefcase(true);
		screen.open(other + "#1/0");
		// The share's row is made from its name, the shared path and -1.
		screen.action("report#" + report + "#-1", R.string.delete);
		screen.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(".."), screen.rows());
		// No owner shares remain on the server, so the revoke went beyond the list.
		assertEquals(0, RepositoryHelper.getOwnerBriefcaseShares(0, StandIn.session(host.current())).length);
	}

	@Test
	public void showsAPublicLinkAgainAsItWasCreated() throws Exception {
		shared();
		final MainPagerActivity _pager = briefcase(false);
		screen.action("report.txt", R.string.create_public);
		screen.answer(DialogInterface.BUTTON_NEGATIVE);
		screen.answer(DialogInterface.BUTTON_NEGATIVE);
		final ClipboardManager _clipboard = (ClipboardManager) _pager.getSystemService(Context.CLIPBOARD_SERVICE);
		final String _created = _clipboard.getText().toString();
		// The clipboard is emptied, so the final equality can only hold if show_public copies the
		// link again.
		_clipboard.setText("");

		pager().setCurrentItem(2);
		host.pump(10000);
		screen.open(_pager.getString(R.string.public_links) + "#1/0");
		// Row 0 is "..", so row 1 is the only public link.
		screen.action(screen.rows().get(1), R.string.show_public);
		screen.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(_created, _clipboard.getText().toString());
		// Index 1 expects the link to come after the share to other, which shared() made first.
		assertEquals(SessionManager.getInstance().getPublicAddress() + "/" + RepositoryHelper.getOwnerBriefcaseShares(0, StandIn.session(host.current()))[1].getShareUID(), _created);
	}

	@Test
	public void downloadsAFileSharedWithMe() throws Exception {
		shared();
		final File _catalog = StandIn.dataFolder(host.current());
		FilesListScreen.readyToDownload();
		briefcase(true);
		pick(1);
		screen.open(other + "#1/0");
		screen.open("plans#" + plans.getShareUID());
		screen.action("plan.txt", R.string.download);
		screen.answer(DialogInterface.BUTTON_POSITIVE);
		final File _restored = new File(_catalog, "plan.txt");
		// The wait ends when the file reaches 17 bytes, the full length of its text, so the read
		// below sees the whole file.
		host.until(() -> _restored.length() == 17, 20000);
		assertEquals("plan of the other", new String(Files.readAllBytes(_restored.toPath()), "UTF-8"));
	}
}
