/*
 * Runs startup work on a background thread. It picks and applies the UI language, then fills
 * StateManager with device size, name, id, host name and host id, publishing progress to a
 * ProgressBar after each of six steps. onPostExecute then calls the listener on the UI thread so
 * the caller can continue.
 */
package pl.belvotor.mobile.acitvities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.util.Locale;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.DeviceId;

public class LoadingTask extends AsyncTask<String, Integer, Integer> {

	public interface LoadingTaskFinishedListener {
		void onTaskFinished();
	}

	private final ProgressBar pb;
	private final LoadingTaskFinishedListener lis;
	private final Activity activity;

	public LoadingTask(ProgressBar pb, LoadingTaskFinishedListener lis, Activity activity) {
		this.pb = pb;
		this.lis = lis;
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(String... params) {

		if (resourcesDontAlreadyExist()) {
			downloadResources();
		}

		// The result is always 0, and onPostExecute does not use it.
		return 0;
	}

	private boolean resourcesDontAlreadyExist() {
		return true;
	}

	private void showProgress(int position, int size) {
		// The percentage is position/size*100; for example, 3 of 6 gives 50. Each call then sleeps
		// 500/size ms, which is 83 ms for size 6, so the seven calls add about 580 ms. An
		// interruption just ends that sleep early.
		publishProgress((int) ((position / (float) size) * 100));
		final long delay = (int) (500.0F / size);
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			// nothing
		}
	}

	private void downloadResources() {
		showProgress(0, 6);
		final SharedPreferences _preferences = activity.getSharedPreferences("PREFS_MAIN", Context.MODE_PRIVATE);
		if (_preferences != null) {
			// The language is chosen only once. The default locale's language is matched
			// case-insensitively against lang_codes, falling back to "en", and then saved; later
			// runs reuse the stored code.
			if (!_preferences.contains("PREFS_MAIN_LANG")) {
				final String _lang = Locale.getDefault().getLanguage();
				final String[] _langA = activity.getResources().getStringArray(R.array.lang_codes);
				String _l = "en";
				for (String _la : _langA) {
					if (_lang.equalsIgnoreCase(_la)) {
						_l = _la;
						break;
					}
				}
				_preferences.edit().putString("PREFS_MAIN_LANG", _l).commit();
				CommonHelper.changeLocale(activity, _l);
			} else {
				CommonHelper.changeLocale(activity, _preferences.getString("PREFS_MAIN_LANG", "en"));
			}
		}
		showProgress(1, 6);
		StateManager.getInstance().setBigDevice(CommonHelper.isBigDevice(activity));
		showProgress(2, 6);
		final String _deviceName = CommonHelper.getDeviceName();
		StateManager.getInstance().setDeviceName(_deviceName);
		showProgress(3, 6);
		StateManager.getInstance().setDeviceId(DeviceId.getDeviceId(activity));
		showProgress(4, 6);
		StateManager.getInstance().setDeviceHostName(_deviceName);
		showProgress(5, 6);
		// The host id is the hash of the device name, so the same name always yields the same id.
		StateManager.getInstance().setDeviceHostId(_deviceName.hashCode());
		showProgress(6, 6);
	}

	@Override
	protected void onProgressUpdate(final Integer... values) {
		super.onProgressUpdate(values);
		// Runs on the UI thread; values[0] is the percentage computed in showProgress.
		pb.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(final Integer result) {
		super.onPostExecute(result);

		lis.onTaskFinished();
	}
}
