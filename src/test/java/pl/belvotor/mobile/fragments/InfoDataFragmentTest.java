/*
 * Robolectric tests of the information page, the second page of the settings pager opened through
 * SettingsDataFragmentTest.openSettings. One test taps the technical support value and checks that
 * exactly one ACTION_VIEW intent left the app with the support link as its data. The other stores
 * a briefcase file, then checks the capacity line against the byte counts StandIn reports, the
 * progress bar's maximum, the app's version name and the licence text.
 */
package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsadex.common.conversion.SizeConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InfoDataFragmentTest {

	@Test
	public void technicalSupportLinkOpensItsAddressInAnotherApp() {
		final AppHost _host = new AppHost();
		StandIn.dashboard(_host);
		final Activity _pager = SettingsDataFragmentTest.openSettings(_host);
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		// Position 1 of the pager is the information page; the pump lets it load before the tap.
		_host.pump(3000);
		_pager.findViewById(R.id.f_information_$tv_tech_supp_value).performClick();
		_host.pump(2000);
		// _host.outside holds the intents sent outside the app; exactly one is expected, so the
		// tap must not fire twice.
		assertEquals(1, _host.outside.size());
		assertEquals(Intent.ACTION_VIEW, _host.outside.get(0).getAction());
		assertEquals(Uri.parse(_pager.getString(R.string.link_tech_supp)), _host.outside.get(0).getData());
	}

	@Test
	public void accountShowsTheUsedSpaceTheServerStoresTheVersionAndTheLicence() throws Exception {
		final AppHost _host = new AppHost();
		final DashboardActivity _dashboard = StandIn.dashboard(_host);
		final String _login = StateManager.getInstance().getLogin();
		StandIn.putInBriefcase(StandIn.session(_dashboard), "notes.txt", "some notes to keep in the briefcase");
		final long[] _stored = StandIn.storedBytesAndCapacity(_login);
		// Ensures the server counted the briefcase file, so the capacity text checked below does
		// not belong to an empty account.
		assertTrue(_stored[0] > 0);

		final MainPagerActivity _pager = SettingsDataFragmentTest.openSettings(_host);
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		final TextView _used = (TextView) _pager.findViewById(R.id.f_information_$tv_capacity_value);
		// The capacity text is filled in asynchronously, so the test polls until it is non-empty.
		_host.until(() -> _used.getText().length() > 0, 10000);
		// _stored[0] is the used size and _stored[1] the capacity. Both are formatted by
		// SizeConverter and joined by " / ".
		assertEquals(SizeConverter.getFileSize(_stored[0]) + " / " + SizeConverter.getFileSize(_stored[1]), _used.getText().toString());
		assertEquals(100, ((ProgressBar) _pager.findViewById(R.id.f_information_$pb_capacity)).getMax());
		// The shown version must equal versionName from the app's own package info.
		assertEquals(_pager.getPackageManager().getPackageInfo(_pager.getPackageName(), 0).versionName,
				((TextView) _pager.findViewById(R.id.f_information_$tv_app_version_value)).getText().toString());
		assertEquals("Standard", ((TextView) _pager.findViewById(R.id.f_information_$tv_licence_value)).getText().toString());
	}
}
