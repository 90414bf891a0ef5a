package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InfoDataFragmentTest {

	@Test
	public void technicalSupportLinkOpensItsAddressInAnotherApp() {
		final AppHost _host = new AppHost();
		final DashboardActivity _dashboard = StandIn.dashboard(_host);
		final RoboMenu _menu = new RoboMenu(_dashboard);
		_dashboard.onCreateOptionsMenu(_menu);
		for (int i = 0; i < _menu.size(); i++) {
			final MenuItem _item = _menu.getItem(i);
			if (_item.getTitle().toString().equals(_dashboard.getString(R.string.settings))) {
				_dashboard.onOptionsItemSelected(_item);
			}
		}
		final Activity _pager = _host.until(() -> _host.current() instanceof MainPagerActivity, 10000);
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		_host.pump(3000);
		_pager.findViewById(R.id.f_information_$tv_tech_supp_value).performClick();
		_host.pump(2000);
		assertEquals(1, _host.outside.size());
		assertEquals(Intent.ACTION_VIEW, _host.outside.get(0).getAction());
		assertEquals(Uri.parse(_pager.getString(R.string.link_tech_supp)), _host.outside.get(0).getData());
	}
}
