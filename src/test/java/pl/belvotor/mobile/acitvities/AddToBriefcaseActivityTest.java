/*
 * Runs the app under Robolectric through AppHost. Starting from a logged-in dashboard on Wi-Fi, it
 * sends a text file from external storage with an ACTION_SEND intent. The intent must resolve to
 * exactly one of the app's activities, and opening it must leave AddToBriefcaseActivity. Within 20
 * seconds, StandIn's briefcase for the login must hold "\\sent.txt" with the hex SHA-1 of the
 * file's bytes.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.obsadex.common.conversion.HexConverter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AddToBriefcaseActivityTest {

	@Test
	public void fileSentFromAnotherAppEndsInTheBriefcase() throws Exception {
		final AppHost _host = new AppHost();
		StandIn.dashboard(_host);
		final String _login = StateManager.getInstance().getLogin();
		final Application _app = RuntimeEnvironment.getApplication();
		StandIn.onWifi();
		final byte[] _bytes = "sent to the briefcase".getBytes(StandardCharsets.UTF_8);
		final File _file = new File(Environment.getExternalStorageDirectory(), "sent.txt");
		// mkdirs makes sure the external storage folder exists before the file is written.
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), _bytes);

		final Intent _send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(_file));
		// The query checks that the app's intent filter accepts a text/plain send. The class name
		// is then set explicitly, so the host opens that exact activity.
		final List<ResolveInfo> _targets = _app.getPackageManager().queryIntentActivities(_send, 0);
		assertEquals(1, _targets.size());
		_send.setClassName(_app, _targets.get(0).activityInfo.name);
		_host.open(_send);
		// Wait first, up to 10 s, for the screen to move off AddToBriefcaseActivity, then up to 20
		// s for the upload to reach StandIn.
		_host.until(() -> !(_host.current() instanceof AddToBriefcaseActivity), 10000);
		_host.until(() -> StandIn.briefcase(_login).containsKey("\\sent.txt"), 20000);
		// Comparing with the hex SHA-1 of the sent bytes checks the content, not just the name.
		assertEquals(HexConverter.getHexString(MessageDigest.getInstance("SHA-1").digest(_bytes)), StandIn.briefcase(_login).get("\\sent.txt"));
	}
}
