/*
 * Drives the dashboard: it checks encryption settings, hosts, briefcase and shares in turn, then
 * turns the four main buttons on or off and opens the matching MainPagerActivity page on a click.
 * refreshView disables everything and starts the chain. Each public set/get callback stores its
 * result in the StateManager singleton, updates one button, and starts the next step, ending in a
 * menu rebuild. Button states are always read back from StateManager, which is why a restored
 * activity can skip the network chain. The backup button also checks a user-defined encryption key
 * before it opens the backup page.
 */
package pl.belvotor.mobile.acitvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.obsadex.common.cryptography.CurrentEncryptionSettings;

import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.controls.BigObsadexButton;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.DeauthorizeTask;
import pl.belvotor.mobile.proxy.tasks.EnableBriefcaseTask;
import pl.belvotor.mobile.proxy.tasks.GetBriefcaseEnabledTask;
import pl.belvotor.mobile.proxy.tasks.GetEncryptionSettingsEnabledTask;
import pl.belvotor.mobile.proxy.tasks.GetHostsTask;
import pl.belvotor.mobile.proxy.tasks.GetSharesTask;
import pl.belvotor.mobile.services.BackupService;
import pl.belvotor.mobile.utils.AAction;
import pl.belvotor.mobile.utils.AlertDialogWithEdit;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;

public final class DashboardActivity extends ABaseObsadexActivity {

	/**
	 * Each button's enabled flag mirrors an availability flag in StateManager, and
	 * refreshButtonsStates copies those flags back onto the buttons.
	 */
	private BigObsadexButton bBackup;
	private BigObsadexButton bBriefcase;
	private BigObsadexButton bLogs;
	private BigObsadexButton bUpload;
	/**
	 * Kept from onCreateOptionsMenu so that getLogsEnabled can rebuild the menu at the end of the
	 * refresh chain; it stays null until the menu is first created.
	 */
	private Menu menu;

	@Override
	public int getLayoutId() {
		
		return R.layout.a_dashboard;
	}
	
	/**
	 * Looks up the views again and reattaches the listeners, then restores the enabled states from
	 * StateManager without any network calls.
	 */
	@Override
	public void refreshCurrentViewState(Object currentViewState) {
		
		bBackup = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_backup);
		bBriefcase = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_briefcase);
		bLogs = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_logs);
		bUpload = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_upload);
		addButtonsListeners();
		refreshButtonsStates();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		getRepository(new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(Exception ex) {
				
				logE("onCreate", ex.getMessage());
			}

			@Override
			public void run(ObsadexRepository obsadexRepository) {
				
				String deviceHostName = obsadexRepository.readDeviceHostName();
				// On the first run nothing is stored, so the name currently in StateManager is
				// saved. Otherwise the stored name overrides it, and the host id is derived as its
				// String.hashCode, so the same name always yields the same id.
				if (deviceHostName == null) {
					
					obsadexRepository.saveDeviceHostName(StateManager.getInstance().getDeviceHostName());
				} else {
					
					StateManager.getInstance().setDeviceHostName(deviceHostName);
					StateManager.getInstance().setDeviceHostId(deviceHostName.hashCode());
				}
			}
		});
		
		setContentView(R.layout.a_dashboard);
		
		bBackup = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_backup);
		bBriefcase = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_briefcase);
		bLogs = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_logs);
		bUpload = (BigObsadexButton) findViewById(R.id.a_dashboard_$b_upload);
		
		//uruchom usluge backupu jesli nie dziala
		if (!CommonHelper.isServiceRunning(this, BackupService.class.getName())) {
			
			Intent service = new Intent(this, BackupService.class);
			service.putExtra("pl.belvotor.mobile.services.BackupService.MODE_START_ONLY", true);
			startService(service);
		}
		
		addButtonsListeners();
		
		// A fresh start runs the full check chain. A restore only copies the flags already in
		// StateManager onto the buttons.
		if (savedInstanceState == null) {
			
			refreshView();
		} else {
			
			refreshButtonsStates();
		}
	}
	
	private void addButtonsListeners() {
		
		bBackup.setOnClickListener(new HostsOnClickListener());
		bBriefcase.setOnClickListener(new BriefcaseOnClickListener());
		bLogs.setOnClickListener(new LogsOnClickListener());
		bUpload.setOnClickListener(new UploadOnClickListener());
	}

	private void refreshButtonsStates() {
		
		bBriefcase.setEnabled(StateManager.getInstance().getBriefcaseAvailability());
		bBackup.setEnabled(StateManager.getInstance().getHostsAvailability());
		bLogs.setEnabled(StateManager.getInstance().getLogsAvailability());
		bUpload.setEnabled(StateManager.getInstance().getUploadAvailability());
	}
	
	/**
	 * Ustawia niedostępność wszystkich przycisków widoku dashboard'u
	 */
	private void disableAllButtons() {
		
		//parametry niedostępności
		StateManager.getInstance().setBriefcaseAvailability(false);
		// Both the StateManager flags and the widgets are cleared, so refreshButtonsStates cannot
		// re-enable a button before the chain sets its flag again.
		StateManager.getInstance().setHostsAvailability(false);
		StateManager.getInstance().setLogsAvailability(false);
		StateManager.getInstance().setUploadAvailability(false);
		bBackup.setEnabled(false);
		bBriefcase.setEnabled(false);
		bLogs.setEnabled(false);
		bUpload.setEnabled(false);
	}
	
	/**
	 * Odświeża dashboard, musimy po uruchomieniu/zalogowaniu sprawdzić czy
	 * hosty są, czy każdy ma swoją skrzyneczkę plików oraz czy ma skonfigurowane
	 * jakieś shares
	 */
	public void refreshView() {
		
		//wylaczenie wszystkiego oprocz zmiany logowania
		disableAllButtons();
		// Only the first step starts here; every later step is started by the previous step's
		// callback.
		getEncryptionSettingsEnabled();
	}
	
	/**
	 * Sprawdzanie ustawień szyfrowania
	 */
	private void getEncryptionSettingsEnabled() {
		
		GetEncryptionSettingsEnabledTask task = new GetEncryptionSettingsEnabledTask();
		task.connect(this);
		task.execute();
	}
	
	/**
	 * Entry point of the chain's second step, fed by the encryption-settings lookup.
	 */
	public void setEncryptionSettingsEnabled(CurrentEncryptionSettings encryptionSettings) {
		
		// With no settings the chain stops here, so every button stays disabled and the menu is
		// not rebuilt.
		if (encryptionSettings == null) {
			
			CommonHelper.showToast(this, getString(R.string.enc_settings_not_defined));
		} else {
			
			//pobierz listę hostów
			getHostsList();
		}
	}
	
	/**
	 * Pobieranie listy hostów
	 */
	private void getHostsList() {
		
		GetHostsTask task = new GetHostsTask();
		task.connect(this);
		task.execute();
	}

	public void setHostsListSuccess(List<HostModel> hosts) {
		
		StateManager.getInstance().setCurrentHosts(hosts);
		// The backup button is enabled only for a non-empty list: null or 0 hosts leave it off,
		// while 2 hosts turn it on.
		StateManager.getInstance().setHostsAvailability(hosts != null && hosts.size() > 0);
		bBackup.setEnabled(hosts != null && hosts.size() > 0);
		//kolejno pobierz status skrzynki
		getBriefcaseEnabled();
	}
	
	/**
	 * A failed host lookup clears the stored hosts but still continues the chain, so the later
	 * steps run either way.
	 */
	public void setHostsListError() {
		
		StateManager.getInstance().setCurrentHosts(null);
		StateManager.getInstance().setHostsAvailability(false);
		bBackup.setEnabled(false);
		//kolejno pobierz status skrzynki
		getBriefcaseEnabled();
	}
	
	/**
	 * Pobieranie statusu skrzynki
	 */
	private void getBriefcaseEnabled() {
		
		GetBriefcaseEnabledTask task = new GetBriefcaseEnabledTask();
		task.connect(this);
		task.execute();
	}
	
	/**
	 * Stores the briefcase status and, when it is off, sends an activation request. Shares are
	 * fetched right away either way, without waiting for the activation result.
	 */
	public void setBriefcaseEnabled(boolean enabled) {
		
		StateManager.getInstance().setBriefcaseAvailability(enabled);
		bBriefcase.setEnabled(enabled);
		if (!enabled) {
			
			EnableBriefcaseTask task = new EnableBriefcaseTask();
			task.connect(this);
			task.execute();
		}
		getSharesList();
	}
	
	/**
	 * Takes the activation result and updates only the briefcase flag and button; it does not
	 * continue the chain.
	 */
	public void setBriefcaseEnabledEnable(boolean enabled) {
		
		StateManager.getInstance().setBriefcaseAvailability(enabled);
		bBriefcase.setEnabled(enabled);
	}
	
	/**
	 * Pobiera listę shares
	 */
	public void getSharesList() {
		
		GetSharesTask task = new GetSharesTask();
		task.connect(this);
		task.execute();
	}
	
	public void setSharesListSuccess(List<HostModel> shares) {
		
		// The shares list is stored but enables no button itself; the chain moves on whether the
		// lookup succeeded or failed.
		StateManager.getInstance().setCurrentShares(shares);
		//kolejno pobierz status upload
		getUploadEnabled();
	}
	
	public void setSharesListError() {
		
		StateManager.getInstance().setCurrentShares(null);
		//kolejno pobierz status upload
		getUploadEnabled();
	}
	
	public void getUploadEnabled() {
		
		// Upload availability is copied from briefcase availability, so a briefcase reported as
		// off leaves upload disabled as well.
		StateManager.getInstance().setUploadAvailability(StateManager.getInstance().getBriefcaseAvailability());
		bUpload.setEnabled(StateManager.getInstance().getBriefcaseAvailability());
		//kolejno pobierz status logs
		getLogsEnabled();
	}
	
	public void getLogsEnabled() {
		
		// Logs are always marked available. The menu rebuild that follows is the last step of the
		// chain.
		StateManager.getInstance().setLogsAvailability(true);
		bLogs.setEnabled(StateManager.getInstance().getLogsAvailability());
		refreshOptionsMenu(menu);
	}
	
	/**
	 * Porównuje klucz customowy
	 * @param customKey
	 * @param encryptionKeyCheckSum
	 * @return true gdy zgodność OK
	 */
	private boolean compareCustomKey(String customKey, String encryptionKeyCheckSum) {
		
		// The result stays false when either argument is null or when deriving the key's checksum
		// throws.
		boolean result = false;
		
		if (customKey != null && encryptionKeyCheckSum != null) {
			
			try {
				
				// The typed key is run through the session's custom-key derivation, and only its
				// checksum is compared with the expected one.
				result = encryptionKeyCheckSum.equals(getSession().getSession().getCustomEncryptionKey(customKey).getChecksum());
			} catch (Exception e) {
				
				logE("compareCustomKey", ObsadexExceptionHelper.translateError(this, e));
			}
		}
		
		return result;
	}
	
	/**
	 * Opens a text-entry dialog for the custom key. OK with a matching key saves it and opens the
	 * backup page with CAN_BACKUP true. A wrong key reopens the dialog. Cancel opens the page with
	 * CAN_BACKUP false.
	 */
	private void showCustomKeyAlertDialog(String message, final String encryptionKeyCheckSum) {
		
		final class Action extends AAction {
			
			/**
			 * One intent per Action instance, reused across retries, so the extras put in the
			 * constructor stay set for every attempt.
			 */
			private final Intent intent = new Intent(DashboardActivity.this, MainPagerActivity.class);
			
			public Action() {
				
				intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.SOURCE", 0);
				intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.BIND_TO_SERVICE", true);
			}
			
			@Override
			public void runOK(final String edit) {
				
				// The key is saved only after it has matched the expected checksum, so a later
				// click can take the stored-key branch in HostsOnClickListener.
				if (compareCustomKey(edit, encryptionKeyCheckSum)) {
					
					//persist custom key
					getRepository(new AManagerRunnable<ObsadexRepository>() {

						@Override
						public void runError(Exception ex) {
							
							logE("showCustomKeyAlertDialog : runOK", ex.getMessage());
						}

						@Override
						public void run(ObsadexRepository obsadexRepository) {
							
							obsadexRepository.saveAccountCustomKey(edit);
						}
					});
					
					intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.CAN_BACKUP", true);
					startActivity(intent);
				} else {
					
					//otwórz dialog ponowie z komunikatem błędu (zły klucz)
					AlertDialogWithEdit dialog = new AlertDialogWithEdit(
						DashboardActivity.this,
						getString(R.string.enc_key_invalid),
						true,
						null,
						null,
						this
					);
					// The retry dialog gets this same Action, so each wrong entry loops back into
					// runOK until the key matches or the user cancels.
					dialog.show();
				}
			}

			/**
			 * Cancelling still opens the backup page, but in view-only mode.
			 */
			@Override
			public void runCancel(String source) {
				
				CommonHelper.showToast(DashboardActivity.this, getString(R.string.enc_key_view_only));
				intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.CAN_BACKUP", false);
				startActivity(intent);
			}
		};
		
		AlertDialogWithEdit dialog = new AlertDialogWithEdit(
			this,
			message,
			true,
			null,
			null,
			new Action()
		);
		dialog.show();
	}
	
	private void refreshOptionsMenu(Menu menu) {
		
		if (menu != null) {
			
			menu.clear();
			// The menu is cleared first because onCreateOptionsMenu only adds items; calling it
			// without clearing would duplicate them.
			onCreateOptionsMenu(menu);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
		MenuItem itemSettings = menu.add(getString(R.string.settings)).setIcon(R.drawable.ico_menu_settings);
		MenuItemCompat.setShowAsAction(itemSettings, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		MenuItem itemReload = menu.add(getString(R.string.refresh)).setIcon(R.drawable.ico_menu_reload);
		MenuItemCompat.setShowAsAction(itemReload, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		MenuItem itemLogout = menu.add(getString(R.string.logout)).setIcon(R.drawable.ico_menu_logout);
		MenuItemCompat.setShowAsAction(itemLogout, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// Overwritten on every rebuild, so refreshOptionsMenu always targets the latest menu.
		this.menu = menu;
		return true;
	}
	
	@Override
	public void onBackPressed() {
		
		// With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task, the activities
		// above it, including this one, are removed.
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		super.onOptionsItemSelected(item);
		
		// Items are matched by their visible title, compared case-insensitively, not by id, so the
		// titles must stay equal to these string resources.
		if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.settings))) {
			
			//ustawienia
			Intent intent = new Intent(this, MainPagerActivity.class);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.SOURCE", 4);
			startActivity(intent);
		} else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.refresh))) {
			
			//refresh dashboard
			refreshView();
		} else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.logout))) {
			
			DeauthorizeTask task = new DeauthorizeTask();
			task.connect(this);
			task.execute();
		} else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.briefcase_enable))) {
			
			//kolejno wysl aktywacje skrzynki
			EnableBriefcaseTask task = new EnableBriefcaseTask();
			task.connect(this);
			task.execute();
		}
		
		return false;
	}
	
	
	/**
	 * The login screen is opened the same way as on back press, clearing the activities above it.
	 */
	public void successDeauthorization() {
		
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
	
	/**
	 * Obsługa błędu z deautoryzacji sesji (likwiduje ją lokalnie) - poprostu wylogo w przypadku <br>
	 * nie usunięcia jej na serwerze
	 * @param message
	 */
	public void errorDeauthorization(String message) {
		
		CommonHelper.showToast(this, message);
		successDeauthorization();
	}
	
	private class HostsOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			// Encryption settings must already be in StateManager before the backup page can open.
			final CurrentEncryptionSettings encryptionSettings = StateManager.getInstance().getEncryptionSettings();
			if (encryptionSettings == null) {
				
				CommonHelper.showToast(DashboardActivity.this, getString(R.string.enc_settings_not_defined));
				return;
			}
			
			final Intent intent = new Intent(DashboardActivity.this, MainPagerActivity.class);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.SOURCE", 0);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.BIND_TO_SERVICE", true);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.CAN_BACKUP", true);
			
			// typ 1 - klucz szyfrowania ustawiony przez użytkownika
			if (encryptionSettings.getType() == 1) {
				
				//pobranie klucza z encryptedPreferences
				final R_String customKey = new R_String();
				// customKey is filled in by the repository callback and checked right after the
				// call returns.
				getRepository(new AManagerRunnable<ObsadexRepository>() {

					@Override
					public void runError(Exception ex) {
						
						logE("HostsOnClickListener : onClick", ex.getMessage());
					}

					@Override
					public void run(ObsadexRepository obsadexRepository) {
						
						customKey.setValue(obsadexRepository.readAccountCustomKey());
					}
				});
				
				// No stored key means the user is prompted for one. A stored key that fails the
				// checksum prompts again with the invalid-key message.
				if (!customKey.hasValue()) {
					
					//wyświetl alert dialog z edit
					showCustomKeyAlertDialog(getString(R.string.enc_key_set), encryptionSettings.getChecksum());
				} else {
					
					//porównaj klucze hashe (lokalnie) - sam generuj checksume i sprawdz czy sie pokrywaja, jesli nie to jestesmy zblokowani i koniec
					if (compareCustomKey(customKey.getValue(), encryptionSettings.getChecksum())) {
						
						startActivity(intent);
					} else {
						
						//wyświwtl alert dialog z edit i informacją o błędnym kluczu
						showCustomKeyAlertDialog(getString(R.string.enc_key_invalid), encryptionSettings.getChecksum());
					}
				}
			} else {
				
				// Settings types other than 1 need no key check, so the page opens at once with
				// CAN_BACKUP true.
				startActivity(intent);
			}
		}
		
	}
	
	private class BriefcaseOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			final Intent intent = new Intent(DashboardActivity.this, MainPagerActivity.class);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.SOURCE", 1);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.BIND_TO_SERVICE", true);
			
			startActivity(intent);
		}
	}
	
	private class LogsOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			final Intent intent = new Intent(DashboardActivity.this, MainPagerActivity.class);
			// Unlike the other pages, the logs page gets no BIND_TO_SERVICE extra.
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.SOURCE", 2);
			
			startActivity(intent);
		}
		
	}
	
	private class UploadOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			final Intent intent = new Intent(DashboardActivity.this, MainPagerActivity.class);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.SOURCE", 3);
			intent.putExtra("pl.belvotor.mobile.acitvities.MainPagerActivity.BIND_TO_SERVICE", true);
			
			startActivity(intent);
		}
		
	}
}
