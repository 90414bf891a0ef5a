/*
 * Shows an empty layout and restores contacts from the path given under EXTRA_PATH using
 * RestoreContactsTask. runScriptOnSuccess and runScriptOnError both finish the activity. A missing
 * path is logged and the activity finishes at once.
 */
package pl.belvotor.mobile.acitvities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.proxy.tasks.RestoreContactsTask;
import pl.belvotor.mobile.utils.LogHelper;

public class ScriptRestoreContactsActivity extends Activity {
	private String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_empty);
		path = getIntent().getStringExtra(EXTRA_PATH);
		if (path == null) {
			LogHelper.logE("ScriptRestoreContactsActivity", "onCreate", "(path) is null");
			finish();
		} else {
			// Since onCreate runs on the UI thread, runOnUiThread executes runScript immediately
			// here.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					runScript();
				}
			});
		}
	}

	private void runScript() {
		final RestoreContactsTask _task = new RestoreContactsTask(path);
		_task.connect(this);
		_task.execute();
	}

	public void runScriptOnSuccess() {
		LogHelper.logI("ScriptRestoreSmsMmsActivity", "runScriptOnSuccess", "FINISH");
		finish();
	}

	public void runScriptOnError(Exception e) {
		LogHelper.logE("ScriptRestoreContactsActivity", "runScriptOnError", "exception > " + e.getMessage());
		// Errors are only logged and then handled like success, so the activity always closes.
		runScriptOnSuccess();
	}

	/**
	 * Callers must put the restore path under this key; without it the activity finishes at once.
	 */
	public static final String EXTRA_PATH = "pl.belvotor.mobile.acitvities.ScriptRestoreContactsActivity.EXTRA_PATH";
}
