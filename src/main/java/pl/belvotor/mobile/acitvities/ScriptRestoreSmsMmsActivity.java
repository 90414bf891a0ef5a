/*
 * Restores SMS/MMS data from a file path passed in the launching intent, making this app the
 * default SMS app for the duration when the platform requires it. onCreate reads the path and
 * calls runScript, which either starts RestoreSmsMmsTask at once or first asks the user to switch
 * the default SMS app to this package. onActivityResult starts the task once that switch is
 * accepted. runScriptOnSuccess and runScriptOnError hand the role back to the saved package before
 * finishing. The smsApp field links the two halves: runScript sets it and runScriptOnSuccess reads
 * it, so runScript must run first.
 */
package pl.belvotor.mobile.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.Window;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.proxy.tasks.RestoreSmsMmsTask;
import pl.belvotor.mobile.utils.LogHelper;

public class ScriptRestoreSmsMmsActivity
	extends Activity
{
	// *********************************************************************************************
	// CONSTS
	// *********************************************************************************************

	private static final int REQUEST_SMS_MMS_APP_CHANGE_MY = 1234567890;
	/**
	 * Request codes let onActivityResult tell the switch to this app (MY) from the switch back to
	 * the previous default (DF); only an accepted MY request goes on to the restore task.
	 */
	private static final int REQUEST_SMS_MMS_APP_CHANGE_DF = 1234567891;

	/**
	 * Intent extra key carrying the restore path; if the extra is absent, onCreate logs an error
	 * and finishes without doing anything.
	 */
	public static final String EXTRA_PATH = "pl.belvotor.mobile.acitvities.ScriptRestoreSmsMmsActivity.EXTRA_PATH";

	// *********************************************************************************************
	// VARIABLES
	// *********************************************************************************************

	private String path;
	/**
	 * Package that held the default SMS role when runScript ran; null before KitKat or when no
	 * default is set, and in both cases no switch back is attempted.
	 */
	private String smsApp;

	// *********************************************************************************************
	// M E T H O D S
	// *********************************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must be called before setContentView, because the platform rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_empty);

		path = getIntent().getStringExtra(EXTRA_PATH);
		if(path == null)
		{
			LogHelper.logE("ScriptRestoreSmsMmsActivity", "onCreate", "(path) is null");
			finish();
			return;
		}

		// onCreate already runs on the UI thread, so runOnUiThread executes runScript immediately,
		// before onCreate returns.
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				runScript();
			}
		});
	}

	private void runScript()
	{
		// Before KitKat there is no default SMS role, so smsApp stays null and the restore starts
		// directly below.
		smsApp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Telephony.Sms.getDefaultSmsPackage(this) : null;

		final String myPackageName = getPackageName();

		// A switch is requested only when another package holds the role; if this app already
		// holds it, or no default is set, the task runs straight away.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && smsApp != null && !smsApp.equals(myPackageName))
		{
			LogHelper.logI("ScriptRestoreSmsMmsActivity", "runScript", "is not default sms app");
			// change application
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, myPackageName);
			// The user's answer arrives in onActivityResult under the MY request code.
			startActivityForResult(intent, REQUEST_SMS_MMS_APP_CHANGE_MY);
		}
		else
		{
			LogHelper.logI("ScriptRestoreSmsMmsActivity", "runScript", "is default sms app");
			// continue task
			RestoreSmsMmsTask restoreSmsMmsTask = new RestoreSmsMmsTask(path);
			restoreSmsMmsTask.connect(this);
			restoreSmsMmsTask.execute();
		}
	}

	public void runScriptOnSuccess()
	{
		// Uses the smsApp saved by runScript, so the role is returned only if it was taken from
		// another package.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && smsApp != null && !smsApp.equals(getPackageName()))
		{
			LogHelper.logI("ScriptRestoreSmsMmsActivity", "runScriptOnSuccess", "is not default sms app");
			// change application
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, smsApp);
			// The result of this request reaches the else branch of onActivityResult, which
			// finishes whatever the user chose.
			startActivityForResult(intent, REQUEST_SMS_MMS_APP_CHANGE_DF);
		}
		else
		{
			LogHelper.logI("ScriptRestoreSmsMmsActivity", "runScriptOnSuccess", "is default sms app");

			LogHelper.logI("ScriptRestoreSmsMmsActivity", "runScriptOnSuccess", "FINISH");
			finish();
		}
	}

	public void runScriptOnError(Exception e)
	{
		LogHelper.logE("ScriptRestoreSmsMmsActivity", "runScriptOnError", "exception > " + e.getMessage());
		// Errors take the same path as success, so the previous default SMS app is offered back in
		// both cases.
		runScriptOnSuccess();
	}

	@Override
	public synchronized void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other outcome, such as the user refusing the switch or the DF request returning,
		// ends the activity without restoring.
		if(requestCode == REQUEST_SMS_MMS_APP_CHANGE_MY && resultCode == RESULT_OK)
		{
			// continue task
			RestoreSmsMmsTask restoreSmsMmsTask = new RestoreSmsMmsTask(path);
			restoreSmsMmsTask.connect(this);
			restoreSmsMmsTask.execute();
		}
		else
		{
			LogHelper.logI("ScriptRestoreSmsMmsActivity", "onActivityResult", "FINISH");
			finish();
		}
	}
}
