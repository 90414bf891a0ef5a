/*
 * Login screen: it checks that login and password are filled in, hashes the password and runs
 * AuthorizeTask. It also provides startAuthorization, successAuthorization and errorAuthorization
 * to drive a progress dialog and the follow-up steps. On success it records the last login, the
 * password hash and the save-credentials choice, closes preferences and repository, and updates
 * StateManager. It then runs GetEncryptionSettingsEnabledTask; setEncryptionSettingsEnabled
 * chooses between FirstRunActivity and DashboardActivity. onCreate applies saved credentials and
 * the stored language, and saveCurrentViewState and refreshCurrentViewState carry entered values
 * across view rebuilds.
 */
package pl.belvotor.mobile.acitvities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.common.cryptography.CurrentEncryptionSettings;
import com.obsadex.common.security.Password;

import java.util.Locale;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.listeners.OpenUrlOnClickListener;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.preferences.PreferencesManager;
import pl.belvotor.mobile.managers.preferences.PreferencesManagerHelper;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.repository.RepositoryManagerHelper;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.AuthorizeTask;
import pl.belvotor.mobile.proxy.tasks.GetEncryptionSettingsEnabledTask;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.LogHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;

public class LoginActivity extends AOrientationActivity {

	/**
	 * A blank login or password shows a toast and starts nothing; with no connection the click
	 * does nothing further here. Only the password hash, not the typed text, goes to
	 * AuthorizeTask.
	 */
	protected class AuthorizeOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final Editable _eLogin = etLogin.getText();
			final Editable _ePassword = etPassword.getText();
			final String _login = _eLogin == null ? "" : _eLogin.toString().trim();
			final String _password = _ePassword == null ? "" : _ePassword.toString().trim();
			if (_login.length() == 0 || _password.length() == 0) {
				CommonHelper.showToast(getBaseContext(), getString(R.string.authorize_login_password_required));
				return;
			}
			if (CommonHelper.isConnected(LoginActivity.this)) {
				// The task is kept in a field so the progress dialog's cancel handler can cancel
				// it.
				task = new AuthorizeTask(_login, new Password(_password).getHashAsString());
				task.connect(LoginActivity.this);
				task.execute();
			}
		}
	}

	private Button bLogin;
	private CheckBox cbSave;
	private ProgressDialog dialog;
	private EditText etLogin;
	private EditText etPassword;
	/**
	 * Latest AuthorizeTask; it is cancelled when the user cancels the progress dialog.
	 */
	private AuthorizeTask task;
	private TextView tvCreateAccount;
	private TextView tvForgotPassword;

	@Override
	public int getLayoutId() {
		return R.layout.a_login;
	}

	@Override
	public Object saveCurrentViewState() {
		final Editable _eLogin = etLogin.getText();
		final Editable _ePassword = etPassword.getText();
		// The array order is login, password, save flag. refreshCurrentViewState reads the same
		// indices with matching casts, so both methods must change together.
		return new Object[] { _eLogin == null ? "" : _eLogin.toString(), _ePassword == null ? "" : _ePassword.toString(), cbSave.isChecked() };
	}

	@Override
	public void refreshCurrentViewState(Object currentViewState) {
		// Every view is looked up again and every listener reattached, so the fields point at the
		// currently set layout before the values are restored.
		final Object[] _objects = (Object[]) currentViewState;
		etLogin = (EditText) findViewById(R.id.a_login_$et_login);
		etLogin.setText((String) _objects[0]);
		etPassword = (EditText) findViewById(R.id.a_login_$et_password);
		etPassword.setText((String) _objects[1]);
		cbSave = (CheckBox) findViewById(R.id.a_login_$cb);
		cbSave.setChecked((Boolean) _objects[2]);
		bLogin = (Button) findViewById(R.id.a_login_$b);
		bLogin.setOnClickListener(new AuthorizeOnClickListener());
		tvForgotPassword = (TextView) findViewById(R.id.a_login_$tv_forgot_password);
		tvForgotPassword.setOnClickListener(new OpenUrlOnClickListener(this, getString(R.string.link_forgot_password)));
		tvCreateAccount = (TextView) findViewById(R.id.a_login_$tv_create_account);
		tvCreateAccount.setOnClickListener(new OpenUrlOnClickListener(this, getString(R.string.link_create_account)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Small devices are locked to portrait; isBigDevice was set by LoadingTask.
		if (!StateManager.getInstance().isBigDevice()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.a_login);
		etLogin = (EditText) findViewById(R.id.a_login_$et_login);
		etPassword = (EditText) findViewById(R.id.a_login_$et_password);
		cbSave = (CheckBox) findViewById(R.id.a_login_$cb);
		bLogin = (Button) findViewById(R.id.a_login_$b);
		tvForgotPassword = (TextView) findViewById(R.id.a_login_$tv_forgot_password);
		tvCreateAccount = (TextView) findViewById(R.id.a_login_$tv_create_account);
		String _login = "";
		try {
			// A failure reading the last login is only logged, which leaves the login field empty.
			_login = PreferencesManagerHelper.getLastLogin(LoginActivity.this);
		} catch (Exception e1) {
			LogHelper.logE("LoginActivity", "onCreate", e1.getMessage());
		}
		final R_String _r_pass = new R_String();
		final R_String _r_lang = new R_String();
		final R_boolean _r_save = new R_boolean();
		PreferencesManager.getInstance().getPreferences(LoginActivity.this, new AManagerRunnable<SharedPreferences>() {
			@Override
			public void run(SharedPreferences prefs) {
				final String[] _aLangs = getResources().getStringArray(R.array.lang_codes);
				final String _cLang = Locale.getDefault().getLanguage();
				// The language fallback is the lang_codes entry that matches the default locale's
				// language case-insensitively, else the first entry. It is used only when
				// PREFS_MAIN_LANG is absent.
				String _sLang = _aLangs[0];
				for (final String _aLang : _aLangs) {
					if (_aLang.equalsIgnoreCase(_cLang)) {
						_sLang = _aLang;
						break;
					}
				}
				_r_pass.setValue(prefs.getString("PREFS_MAIN_PASSWORD", ""));
				_r_lang.setValue(prefs.getString("PREFS_MAIN_LANG", _sLang));
				_r_save.setValue(prefs.getBoolean("PREFS_MAIN_SAVE", false));
			}

			@Override
			public void runError(Exception e) {
				LogHelper.logE("LoginActivity", "onCreate", e.getMessage());
			}
		});
		// The locale changes only if the preferences callback ran; on error the holders stay unset
		// and the current locale is kept.
		if (_r_lang.hasValue()) {
			CommonHelper.changeLocale(this, _r_lang.getValue());
		}
		cbSave.setChecked(_r_save.getValue());
		// The saved login and password are restored only when the save box was stored as checked;
		// an empty saved login leaves the field untouched.
		if (cbSave.isChecked()) {
			if (_login != null && _login.length() > 0) {
				etLogin.setText(_login);
			}
			if (_r_pass.hasValue()) {
				etPassword.setText(_r_pass.getValue());
			}
		}
		bLogin.setOnClickListener(new AuthorizeOnClickListener());
		tvForgotPassword.setOnClickListener(new OpenUrlOnClickListener(this, getString(R.string.link_forgot_password)));
		tvCreateAccount.setOnClickListener(new OpenUrlOnClickListener(this, getString(R.string.link_create_account)));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public void startAuthorization() {
		// Any earlier dialog is dismissed first, so repeated calls never stack dialogs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The dialog is cancelable; cancelling it interrupts the running AuthorizeTask.
		dialog = ProgressDialog.show(this, "", getString(R.string.wait) + " " + getString(R.string.login), false, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (task != null) {
					task.cancel(true);
				}
			}
		});
	}

	public void successAuthorization() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		final Editable _eLogin = etLogin.getText();
		final String _login = _eLogin == null ? "" : _eLogin.toString().trim();
		final Editable _ePassword = etPassword.getText();
		final String _password = _ePassword == null ? "" : _ePassword.toString().trim();
		// Each store step catches its own exception and only logs it, so one failure does not
		// block the rest of the login.
		try {
			PreferencesManagerHelper.setLastLogin(LoginActivity.this, _login);
		} catch (Exception e1) {
			LogHelper.logE("LoginActivity", "successAuthorization", e1.getMessage());
		}
		try {
			RepositoryManagerHelper.setPasswordHash(LoginActivity.this, _login, new Password(_password).getHashAsString());
		} catch (Exception e1) {
			LogHelper.logE("LoginActivity", "successAuthorization", e1.getMessage());
		}
		PreferencesManager.getInstance().getPreferences(LoginActivity.this, new AManagerRunnable<SharedPreferences>() {
			@Override
			public void run(SharedPreferences value) {
				final boolean _save = cbSave.isChecked();
				// PREFS_MAIN_SAVE always records the checkbox; the password under
				// PREFS_MAIN_PASSWORD is kept only when it is checked and removed otherwise.
				final SharedPreferences.Editor _editor = value.edit().putBoolean("PREFS_MAIN_SAVE", _save);
				if (_save) {
					_editor.putString("PREFS_MAIN_PASSWORD", _password);
				} else {
					_editor.remove("PREFS_MAIN_PASSWORD");
				}
				_editor.commit();
			}

			@Override
			public void runError(Exception e) {

			}
		});
		// Preferences and repository are closed after the writes above and before the new login is
		// placed in StateManager.
		PreferencesManager.getInstance().closePreferences();
		RepositoryManager.getInstance().closeRepository();
		StateManager.getInstance().setLogin(_login);
		StateManager.getInstance().setPassword(_password);
		// Clears the current briefcase path for the newly logged-in user.
		StateManager.getInstance().setCurrentBriefcasePath(null);
		final GetEncryptionSettingsEnabledTask _task = new GetEncryptionSettingsEnabledTask();
		_task.connect(LoginActivity.this);
		_task.execute();
	}

	public void setEncryptionSettingsEnabled(CurrentEncryptionSettings eSettings) {
		// Null settings send the user to FirstRunActivity; any settings object leads to
		// DashboardActivity.
		startActivity(eSettings == null ? new Intent(LoginActivity.this, FirstRunActivity.class) : new Intent(LoginActivity.this, DashboardActivity.class));
	}

	/**
	 * Closes the progress dialog and shows the error text as a toast.
	 */
	public void errorAuthorization(String error) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		CommonHelper.showToast(getBaseContext(), error);
	}
}
