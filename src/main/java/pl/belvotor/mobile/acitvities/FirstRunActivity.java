/*
 * Runs the first-run screen. The configure button opens FirstRunConfActivity. The finish button
 * saves the device host name, turns Wi-Fi sync on and automatic sync off, and shows a toast for
 * each save that fails. Unless the repository reports an error, it then sends an account-enable
 * request, and setEnableAccount opens the dashboard once that request reports success.
 */
package pl.belvotor.mobile.acitvities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.EnableAccountTask;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;

public final class FirstRunActivity extends ABaseObsadexActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_first_run);
		
		Button bConf = (Button) findViewById(R.id.a_first_run_$b_conf);
		bConf.setOnClickListener(new ConfigureOnClickListener());
		
		Button bFinish = (Button) findViewById(R.id.a_first_run_$b_finish);
		bFinish.setOnClickListener(new FinishOnclickListener());
		
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private class FinishOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			//zapisz hostname do ustawień
			final R_String error = new R_String();
			final R_boolean savedHostName = new R_boolean();
			final R_boolean savedSyncWifi = new R_boolean();
			final R_boolean savedSyncAuto = new R_boolean();
			getRepository(new AManagerRunnable<ObsadexRepository>() {

				@Override
				public void runError(Exception ex) {
					
					error.setValue(ex.getMessage());
				}

				@Override
				public void run(ObsadexRepository obsadexRepository) {
					
					savedHostName.setValue(obsadexRepository.saveDeviceHostName(StateManager.getInstance().getDeviceHostName()));
					savedSyncWifi.setValue(obsadexRepository.saveSyncWifi(true));
					savedSyncAuto.setValue(obsadexRepository.saveSyncAuto(false));
				}
			});
			
			// A repository error is only logged and no account request is sent, so the user stays
			// on this screen.
			if (error.hasValue()) {
				
				logE("FinishOnClickListener : onClick", error.getValue());
			} else {
				
				// Each failed save shows its own toast, so up to three identical toasts can
				// appear; the account request is still sent.
				if (!savedHostName.getValue()) {
					
					CommonHelper.showToast(FirstRunActivity.this, getString(R.string.preference_saving_problem));
				}
				if (!savedSyncWifi.getValue()) {
					
					CommonHelper.showToast(FirstRunActivity.this, getString(R.string.preference_saving_problem));
				}
				if (!savedSyncAuto.getValue()) {
					
					CommonHelper.showToast(FirstRunActivity.this, getString(R.string.preference_saving_problem));
				}
				
				EnableAccountTask task = new EnableAccountTask(null);
				task.connect(FirstRunActivity.this);
				task.execute();
			}
		}
	}
	
	public void setEnableAccount(boolean enabled) {
		
		// When the account is not enabled nothing happens, and this screen stays open.
		if (enabled) {
			
			startActivity(new Intent(this, DashboardActivity.class));
		}
	}
	
	private class ConfigureOnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			startActivity(new Intent(FirstRunActivity.this, FirstRunConfActivity.class));
		}
	}
}
