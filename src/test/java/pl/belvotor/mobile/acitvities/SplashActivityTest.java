/*
 * Starts the app from its launcher intent and checks that the splash hands over to the login
 * screen with both fields visible. It also checks that the device state was loaded, with the host
 * id derived from the host name.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.state.StateManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherIntentLoadsDeviceStateAndEndsOnLogin() {
		final AppHost _host = new AppHost();
		assertTrue(_host.start() instanceof SplashActivity);
		final Activity _activity = _host.pump(5000);
		assertTrue(_activity instanceof LoginActivity);
		assertEquals(View.VISIBLE, _activity.findViewById(R.id.a_login_$et_login).getVisibility());
		assertEquals(View.VISIBLE, _activity.findViewById(R.id.a_login_$et_password).getVisibility());
		// The device host id is the hash code of the device host name, boxed to Integer so it
		// compares with the stored value.
		assertEquals((Integer) StateManager.getInstance().getDeviceHostName().hashCode(), StateManager.getInstance().getDeviceHostId());
	}
}
