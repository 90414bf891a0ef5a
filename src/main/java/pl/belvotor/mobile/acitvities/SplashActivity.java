/*
 * Shows a splash layout with a progress bar and runs LoadingTask with this activity as its finish
 * listener; when onTaskFinished fires it opens LoginActivity and finishes itself, so the splash
 * screen does not stay on the back stack.
 */
package pl.belvotor.mobile.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import pl.belvotor.mobile.R;

public class SplashActivity
	extends Activity
		implements LoadingTask.LoadingTaskFinishedListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_splash);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.a_splash_$pb);

		new LoadingTask(progressBar, this, this).execute();
	}

	@Override
	public void onTaskFinished()
	{
		completeSplash();
	}

	private void completeSplash() {
		startOthers();
		finish();
	}

	private void startOthers() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
}
