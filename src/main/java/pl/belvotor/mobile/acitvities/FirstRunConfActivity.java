/*
 * Collects first-run settings: the device host name, a flag for syncing only over Wi-Fi, and
 * whether to use the default or a custom account key. It saves them through the repository and
 * then starts EnableAccountTask with the chosen key. The radio group listener keeps both key
 * fields enabled only while the custom option is checked. A finish click writes the preferences
 * first, validates the custom-key input afterwards, and reports each failed save with a toast
 * without stopping. setEnableAccount opens DashboardActivity only when it is given true.
 */
package pl.belvotor.mobile.acitvities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.EnableAccountTask;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;

public final class FirstRunConfActivity extends ABaseObsadexActivity {
	private CheckBox cbSyncWifi;
	private RadioGroup rg;
	private TextView teDeviceHostName;
	private TextView teKey;
	private TextView teKeyRepeat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because Android rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_first_run_conf);
		// device hostname
		teDeviceHostName = (TextView) findViewById(R.id.a_first_run_conf_$te_device_name);
		// Prefills the host name field with the device name that LoadingTask stored in
		// StateManager.
		teDeviceHostName.setText(StateManager.getInstance().getDeviceName());
		// sync wifi
		cbSyncWifi = (CheckBox) findViewById(R.id.a_first_run_conf_$cb_sync_wifi);
		rg = (RadioGroup) findViewById(R.id.a_first_run_conf_$rg);
		rg.setOnCheckedChangeListener(new ChangeKeyOnCheckedChangeListener());
		final RadioButton _rbKeyDefault = (RadioButton) findViewById(R.id.a_first_run_conf_$rb_key_default);
		final RadioButton _rbKeyCustom = (RadioButton) findViewById(R.id.a_first_run_conf_$rb_key_custom);
		// With license type 3 only the default key is offered: the default label gets " (3)"
		// appended and the custom option is disabled.
		if (StateManager.getInstance().getLicenseType() == 3) {
			_rbKeyDefault.setText(_rbKeyDefault.getText() + " (3)");
			_rbKeyCustom.setEnabled(false);
		}
		teKey = (TextView) findViewById(R.id.a_first_run_conf_$te_key);
		// Both key fields start disabled, which matches no custom option being checked;
		// ChangeKeyOnCheckedChangeListener enables them later.
		teKey.setEnabled(false);
		teKeyRepeat = (TextView) findViewById(R.id.a_first_run_conf_$te_key_repeat);
		teKeyRepeat.setEnabled(false);
		Button _bFinish = (Button) findViewById(R.id.a_first_run_conf_$b);
		_bFinish.setOnClickListener(new FinishOnClickListener());
		// Keeps the soft keyboard hidden when the screen opens, even though it has text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Starts DashboardActivity only on true; on false nothing happens and the user stays on this
	 * screen.
	 */
	public void setEnableAccount(boolean enabled) {
		if (enabled) {
			startActivity(new Intent(FirstRunConfActivity.this, DashboardActivity.class));
		}
	}

	private class FinishOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// get texts
			final CharSequence _cDeviceName = teDeviceHostName.getText();
			final CharSequence _cKey = teKey.getText();
			final CharSequence _cKeyRepeat = teKeyRepeat.getText();
			// Null texts become empty strings and all values are trimmed, so a key made only of
			// spaces counts as empty.
			final String _deviceName = _cDeviceName == null ? "" : _cDeviceName.toString().trim();
			final String _key = _cKey == null ? "" : _cKey.toString().trim();
			final String _keyRepeat = _cKeyRepeat == null ? "" : _cKeyRepeat.toString().trim();
			// These holders let the anonymous callback pass results out: _r_e gets the error
			// message, and the three booleans get each save's result. The checks after
			// getRepository read them right away, so they depend on the callback having run by
			// then.
			final R_String _r_e = new R_String();
			final R_boolean _r_sDHostName = new R_boolean();
			final R_boolean _r_sSyncWifi = new R_boolean();
			final R_boolean _r_sCKey = new R_boolean();
			getRepository(new AManagerRunnable<ObsadexRepository>() {
				@Override
				public void run(ObsadexRepository repository) {
					// The custom key is saved only when custom is checked, all three fields are
					// non-empty and both key entries match. Any other case saves null; for
					// example, custom checked with "abc" and "abd" stores null.
					if (rg.getCheckedRadioButtonId() == R.id.a_first_run_conf_$rb_key_custom && _deviceName.length() > 0 && _key.length() > 0 && _keyRepeat.length() > 0 && _key.equals(_keyRepeat)) {
						_r_sCKey.setValue(repository.saveAccountCustomKey(_key));
					} else {
						_r_sCKey.setValue(repository.saveAccountCustomKey(null));
					}
					// Host name and Wi-Fi flag are saved on every click, whichever key option is
					// checked.
					_r_sDHostName.setValue(repository.saveDeviceHostName(_deviceName));
					_r_sSyncWifi.setValue(repository.saveSyncWifi(cbSyncWifi.isChecked()));
				}

				@Override
				public void runError(Exception e) {
					_r_e.setValue(e.getMessage());
				}
			});
			// A repository error is only logged; no validation, toast or task follows.
			if (_r_e.hasValue()) {
				logE("FinishedOnClickListener : onClick", _r_e.getValue());
			} else {
				// These checks run after the saves above, so a rejected custom entry has already
				// stored a null key, the host name and the Wi-Fi flag before the toast returns.
				if (rg.getCheckedRadioButtonId() == R.id.a_first_run_conf_$rb_key_custom) {
					if (_deviceName.length() == 0) {
						logE("FinishedOnClickListener : onClick", getString(R.string.device_name_must_be_set));
						CommonHelper.showToast(getBaseContext(), getString(R.string.device_name_must_be_set));
						return;
					}
					if (_key.length() == 0 || _keyRepeat.length() == 0) {
						logE("FinishedOnClickListener : onClick", getString(R.string.keys_must_be_set));
						CommonHelper.showToast(getBaseContext(), getString(R.string.keys_must_be_set));
						return;
					}
					if (!_key.equals(_keyRepeat)) {
						logE("FinishedOnClickListener : onClick", getString(R.string.keys_must_be_equal));
						CommonHelper.showToast(getBaseContext(), getString(R.string.keys_must_be_equal));
						return;
					}
				}
				// Save failures only log and toast; the flow still goes on to enable the account.
				if (!_r_sCKey.getValue()) {
					logE("FinishedOnClickListener : onClick", getString(R.string.preference_saving_problem) + ": Custom key");
					CommonHelper.showToast(FirstRunConfActivity.this, getString(R.string.preference_saving_problem));
				}
				if (!_r_sDHostName.getValue()) {
					logE("FinishedOnClickListener : onClick", getString(R.string.preference_saving_problem) + ": Host name");
					CommonHelper.showToast(FirstRunConfActivity.this, getString(R.string.preference_saving_problem));
				}
				if (!_r_sSyncWifi.getValue()) {
					logE("FinishedOnClickListener : onClick", getString(R.string.preference_saving_problem) + ": Sync wifi");
					CommonHelper.showToast(FirstRunConfActivity.this, getString(R.string.preference_saving_problem));
				}
				// The task gets null unless custom is checked and the key is non-empty. Reaching
				// here with custom checked already means both keys matched.
				final String _key2 = _key.length() == 0 || rg.getCheckedRadioButtonId() != R.id.a_first_run_conf_$rb_key_custom ? null : _key;
				final EnableAccountTask _task = new EnableAccountTask(_key2);
				// connect hands the activity to the task before execute starts it.
				_task.connect(FirstRunConfActivity.this);
				_task.execute();
			}
		}
	}

	/**
	 * Enables both key fields only when the custom option becomes checked, and disables them for
	 * any other choice.
	 */
	private class ChangeKeyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			boolean enabled;
			if (checkedId == R.id.a_first_run_conf_$rb_key_custom) {
				enabled = true;
			} else {
				enabled = false;
			}
			teKey.setEnabled(enabled);
			teKeyRepeat.setEnabled(enabled);
		}
	}
}
