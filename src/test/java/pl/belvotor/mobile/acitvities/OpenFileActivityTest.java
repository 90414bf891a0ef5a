package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import pl.belvotor.host.AppHost;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OpenFileActivityTest {

	@Test
	public void aFilePathOpensTheFileInAnotherAppByItsTypeAndNoPathIsToldWithAToast() throws Exception {
		final AppHost _host = new AppHost();
		final Activity _dashboard = StandIn.dashboard(_host);
		final File _file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
		Files.write(_file.toPath(), "%PDF-1.4".getBytes());

		_host.open(new Intent(RuntimeEnvironment.getApplication(), OpenFileActivity.class).putExtra("filePath", _file.getPath()));
		assertSame(_dashboard, _host.pump(2000));
		assertEquals(1, _host.outside.size());
		assertEquals(Intent.ACTION_VIEW, _host.outside.get(0).getAction());
		assertEquals(Uri.fromFile(_file), _host.outside.get(0).getData());
		assertEquals("application/pdf", _host.outside.get(0).getType());

		_host.open(new Intent(RuntimeEnvironment.getApplication(), OpenFileActivity.class));
		assertSame(_dashboard, _host.pump(2000));
		assertEquals("File path is null", ShadowToast.getTextOfLatestToast());
		assertEquals(1, _host.outside.size());
	}
}
