/*
 * Opens the file named by the "filePath" extra in another app through ACTION_VIEW, guessing the
 * MIME type from the file extension. It then finishes itself right away, whatever the outcome.
 */
package pl.belvotor.mobile.acitvities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;

import pl.belvotor.mobile.utils.CommonHelper;

public class OpenFileActivity extends ABaseObsadexActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String _filePath = getIntent().getStringExtra("filePath");
		if (_filePath == null) {
			CommonHelper.showToast(getApplicationContext(), "File path is null");
		} else {
			try {
				startActivity(openFileIntent(_filePath));
			} catch (ActivityNotFoundException e) {
				CommonHelper.showToast(getApplicationContext(), "There is no application to open that type of file");
			}
		}
		// Always finishes, whether the path was null, a viewer started or none was found.
		finish();
	}

	private Intent openFileIntent(final String path) {
		final Intent _intent = new Intent();
		_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_intent.setAction(android.content.Intent.ACTION_VIEW);
		final File _file = new File(path);
		// The extension is the text after the last dot; for example, "a.tar.gz" gives "gz". A name
		// with no dot yields the whole name. Only names made solely of dots split to an empty
		// array and get no type.
		final String[] _elements = _file.getName().split("\\.");
		if (_elements.length > 0) {
			final String _ext = _elements[_elements.length - 1];
			final String _type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(_ext);
			_intent.setDataAndType(Uri.fromFile(_file), _type);
		} else {
			_intent.setData(Uri.fromFile(_file));
		}
		return _intent;
	}
}
