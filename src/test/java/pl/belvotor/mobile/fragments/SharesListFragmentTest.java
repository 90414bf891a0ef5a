package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.client.net.repository.SharingPermissions;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.client.net.storage.helper.RemoteStorageUploadOld;
import com.obsadex.common.security.Password;
import com.obsadex.common.utils.Path;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.acitvities.adapters.MainPagerAdapter;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

/** The shares page of the briefcase on a small device: shared by me (with the public links) and shared with me. */
@RunWith(RobolectricTestRunner.class)
public class SharesListFragmentTest {

	private static final SharingPermissions ALL = new SharingPermissions(true, true, true, true);

	private final AppHost host = new AppHost();
	private String other;
	private OwnerBriefcaseShare plans;
	private String report;

	/** Puts a file of the given text into the briefcase of session's user, as the app uploads to it; returns its briefcase path. */
	private static String putInBriefcase(SessionHelper session, String name, String text) throws Exception {
		final File _file = new File(Environment.getExternalStorageDirectory(), "up/" + name);
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), text.getBytes("UTF-8"));
		RemoteStorageUploadOld.uploadRegularFileToBriefcase(0, session, "", _file.getPath(), null, null, 2, 1, true);
		return Path.convertToObsadexPath("BRIEFCASE_HOST_NAME", "GLOBAL", "", _file.getPath());
	}

	/** Another user of the stand-in, first run done with the default key and a briefcase, as its own app would leave it. */
	private static SessionHelper otherUser() throws Exception {
		final SessionHelper _s = new SessionHelper("test", StandIn.server().getRepositoryAddress(), "1.0");
		_s.open(StandIn.newUser(), new Password(StandIn.PASSWORD), true);
		RepositoryHelper.setEncryptionSettings(0, _s.getSession().getDefaultEncryptionKey().getChecksum(), null, _s.getSession().getSharedEncryptionKey().getChecksum(), _s);
		RepositoryHelper.createBriefcase(0, 3, _s);
		return _s;
	}

	private SessionHelper mySession() throws Exception {
		return SessionManager.getInstance().getSession(host.current(), StateManager.getInstance().getLogin());
	}

	private ViewPager pager() {
		return (ViewPager) host.current().findViewById(R.id.a_main_pager_$vp);
	}

	/** The briefcase's pages, on the shares page when swiped there. */
	private MainPagerActivity briefcase(boolean shares) {
		final View _button = host.current().findViewById(R.id.a_dashboard_$b_briefcase);
		assertTrue(_button.isEnabled());
		_button.performClick();
		host.pump(20000);
		if (shares) {
			pager().setCurrentItem(2);
		}
		return (MainPagerActivity) host.pump(10000);
	}

	/** The list of the page shown. */
	private ListFragment fragment() {
		return (ListFragment) ((MainPagerAdapter) pager().getAdapter()).getItem(pager().getCurrentItem());
	}

	private void pick(int position) {
		((Spinner) fragment().getView().findViewById(R.id.f_briefcase_list_$sp)).setSelection(position);
		host.pump(10000);
	}

	private List<String> rows() {
		final ListView _list = fragment().getListView();
		final List<String> _rows = new ArrayList<String>();
		for (int i = 0; _list.getAdapter() != null && i < _list.getAdapter().getCount(); i++) {
			final CommonFileModel _file = (CommonFileModel) _list.getAdapter().getItem(i);
			_rows.add(_file == null ? ".." : _file.getDisplayName());
		}
		return _rows;
	}

	private View row(String name) {
		final ListView _list = fragment().getListView();
		return _list.getChildAt(rows().indexOf(name) - _list.getFirstVisiblePosition());
	}

	private void open(String name) {
		final ListView _list = fragment().getListView();
		final int _position = rows().indexOf(name);
		_list.performItemClick(row(name), _position, _list.getAdapter().getItemId(_position));
		host.pump(10000);
	}

	/** Picks an action of the row's quick action, as a tap on its "more" icon and then on the action does. */
	private void action(String name, int title) {
		final View _row = row(name);
		(_row.findViewById(R.id.i_file_$iv_more) != null ? _row.findViewById(R.id.i_file_$iv_more) : _row.findViewById(R.id.i_folder_$iv_more)).performClick();
		final PopupWindow _popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ArrayList<View> _items = new ArrayList<View>();
		_popup.getContentView().findViewsWithText(_items, host.current().getString(title), View.FIND_VIEWS_WITH_TEXT);
		((View) _items.get(0).getParent()).performClick();
		host.pump(10000);
	}

	/** Presses a button of the dialog shown. */
	private void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		host.pump(10000);
	}

	/** The app's user on the dashboard, with report.txt shared with another user and that user's plan.txt shared back as "plans". */
	private void shared() throws Exception {
		StandIn.dashboard(host);
		final SessionHelper _other = otherUser();
		other = _other.getLogin();
		plans = RepositoryHelper.createBriefcaseShare(0, "plans", StateManager.getInstance().getLogin(), putInBriefcase(_other, "plan.txt", "plan of the other"), ALL, -1, _other);
		report = putInBriefcase(mySession(), "report.txt", "report");
		RepositoryHelper.createBriefcaseShare(0, "report", other, report, ALL, -1, mySession());
	}

	@Test
	public void listsSharesByMeWithThePublicLinksAndSharesWithMe() throws Exception {
		shared();
		final OwnerBriefcaseShare _link = RepositoryHelper.createBriefcaseShare(0, null, null, report, ALL, -1, mySession());
		final MainPagerActivity _pager = briefcase(true);
		final String _links = _pager.getString(R.string.public_links) + "#1/0";
		assertEquals(Arrays.asList(other + "#1/0", _links), rows());
		open(_links);
		assertEquals(Arrays.asList("..", _link.getShareUID() + "#" + report + "#-1"), rows());

		pick(1);
		assertEquals(Arrays.asList(other + "#1/0"), rows());
		open(other + "#1/0");
		assertEquals(Arrays.asList("..", "plans#" + plans.getShareUID()), rows());
		open("plans#" + plans.getShareUID());
		assertEquals(Arrays.asList("..", "plan.txt"), rows());
	}

	@Test
	public void revokesAShareByMe() throws Exception {
		shared();
		briefcase(true);
		open(other + "#1/0");
		action("report#" + report + "#-1", R.string.delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(".."), rows());
		assertEquals(0, RepositoryHelper.getOwnerBriefcaseShares(0, mySession()).length);
	}

	@Test
	public void showsAPublicLinkAgainAsItWasCreated() throws Exception {
		shared();
		final MainPagerActivity _pager = briefcase(false);
		action("report.txt", R.string.create_public);
		press(DialogInterface.BUTTON_NEGATIVE);
		press(DialogInterface.BUTTON_NEGATIVE);
		final ClipboardManager _clipboard = (ClipboardManager) _pager.getSystemService(Context.CLIPBOARD_SERVICE);
		final String _created = _clipboard.getText().toString();
		_clipboard.setText("");

		pager().setCurrentItem(2);
		host.pump(10000);
		open(_pager.getString(R.string.public_links) + "#1/0");
		action(rows().get(1), R.string.show_public);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(_created, _clipboard.getText().toString());
		assertEquals(SessionManager.getInstance().getPublicAddress() + "/" + RepositoryHelper.getOwnerBriefcaseShares(0, mySession())[1].getShareUID(), _created);
	}

	@Test
	public void downloadsAFileSharedWithMe() throws Exception {
		shared();
		final File _catalog = new File(Environment.getExternalStorageDirectory(), "restored");
		RepositoryManager.getInstance().getRepository(host.current(), StateManager.getInstance().getLogin(), new AManagerRunnable<ObsadexRepository>() {
			@Override
			public void run(ObsadexRepository r) {
				r.saveDataCatalog(_catalog.getPath());
			}

			@Override
			public void runError(Exception ex) {
				throw new AssertionError(ex);
			}
		});
		ShadowStatFs.registerStats(_catalog, 1000, 1000, 1000);
		final ConnectivityManager _cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(_cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		briefcase(true);
		pick(1);
		open(other + "#1/0");
		open("plans#" + plans.getShareUID());
		action("plan.txt", R.string.download);
		press(DialogInterface.BUTTON_POSITIVE);
		final File _restored = new File(_catalog, "plan.txt");
		host.until(() -> _restored.length() == 17, 20000);
		assertEquals("plan of the other", new String(Files.readAllBytes(_restored.toPath()), "UTF-8"));
	}
}
