/*
 * Hosts a swipeable pager of file, backup, schedule, upload, share, log, settings and info pages,
 * picked by the integer SOURCE extra of the launching intent. On devices that StateManager reports
 * as big, it also shows a left-hand menu whose clicks replace the pager's pages. onCreate reads
 * the extras, builds the menu, fills the shared fragments list and gives it to a new pager
 * adapter; onPageSelected then keeps the title bar, page indicator and currentFragment in step
 * with the visible page. Downloads and uploads go to a background service through the handler
 * field, which is connected between onResume and onPause when BIND_TO_SERVICE was set. Its
 * callbacks update only the page that is currently shown, found by comparing against the fragment
 * fields with ==.
 */
package pl.belvotor.mobile.acitvities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.Path;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.adapters.MainMenuAdapter;
import pl.belvotor.mobile.acitvities.adapters.MainPagerAdapter;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.data.models.UploadFileModel;
import pl.belvotor.mobile.fragments.BackupDataFragment;
import pl.belvotor.mobile.fragments.BriefcaseListFragment;
import pl.belvotor.mobile.fragments.FilesListFragment;
import pl.belvotor.mobile.fragments.InfoDataFragment;
import pl.belvotor.mobile.fragments.LogsFragment;
import pl.belvotor.mobile.fragments.ScheduleDataFragment;
import pl.belvotor.mobile.fragments.SettingsDataFragment;
import pl.belvotor.mobile.fragments.SharesListFragment;
import pl.belvotor.mobile.fragments.UploadListFragment;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.GetLogsTask;
import pl.belvotor.mobile.proxy.tasks.RefreshDirTask;
import pl.belvotor.mobile.services.BackupServiceConnectionHandler;
import pl.belvotor.mobile.services.DownloadObject;
import pl.belvotor.mobile.services.UploadObject;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;

/**
 * Each public method below forwards a result or command to one specific page, so tasks and
 * fragments can reach a page without knowing the pager layout.
 */
public class MainPagerActivity extends ABaseObsadexFragmentActivity {

    /**
     * Intent extra holding one of the SOURCE_* values. When it is missing, source becomes -1, no
     * pages are created and the left menu is hidden.
     */
    public static final String SOURCE = "pl.belvotor.mobile.acitvities.MainPagerActivity.SOURCE";
    /**
     * Intent extra that decides whether backup and schedule pages are ever added. It defaults to
     * false, both at start-up and from the menu listener.
     */
    public static final String CAN_BACKUP = "pl.belvotor.mobile.acitvities.MainPagerActivity.CAN_BACKUP";
    /**
     * Intent extra that decides whether onResume and onPause connect and disconnect the service
     * handler. The settings screen opened from the options menu does not set it.
     */
    public static final String BIND_TO_SERVICE = "pl.belvotor.mobile.acitvities.MainPagerActivity.BIND_TO_SERVICE";

    /**
     * These values are the cases in createLeftMenu and createFragments. Any other value matches no
     * case, so neither a menu nor a page is built.
     */
    public static final int SOURCE_BACKUP = 0;
    public static final int SOURCE_BRIEFCASE = 1;
    public static final int SOURCE_LOGS = 2;
    public static final int SOURCE_UPLOAD = 3;
    public static final int SOURCE_SETTINGS = 4;

    /**
     * Created once per activity instance. As an inner class it can reach the fragment fields and
     * currentFragment when the service answers.
     */
    private final BackupServiceConnectionHandlerExt handler = new BackupServiceConnectionHandlerExt();

    private boolean bindToService;

    /**
     * Left-hand menu list. It gets an adapter only on big devices, for the backup, briefcase and
     * settings sources.
     */
    private ListView list;
    /**
     * Replaced by each createLeftMenuFor method and read by MenuItemClickListener to look up the
     * clicked row. It stays null when the menu is hidden.
     */
    private MainMenuAdapter mAdapter;

    private ViewPager vpMainPager;
    private ImageView ivPageIndicator;
    private TextView txvMainPagerTitle;
    private ImageView ivMainPagerTitle;

    /**
     * Each field holds the last instance made by its create method. clearCurrentFragments does not
     * reset these fields, so a non-null value means only that the page was created at some point,
     * not that it is still in the pager.
     */
    private FilesListFragment filesListFragment;
    private BriefcaseListFragment briefcaseFilesListFragment;
    private SharesListFragment shareFilesListFragment;
    private UploadListFragment uploadListFragment;
    private LogsFragment logsFragment;
    private ScheduleDataFragment scheduleDataFragment;
    private BackupDataFragment backupDataFragment;
    private SettingsDataFragment settingsDataFragment;
    private InfoDataFragment infoDataFragment;

    /**
     * Kept so onCreateOptionsMenu can leave out the settings item on the settings screen itself.
     */
    private int source;
    /**
     * Cache of the title resource ids last applied. Both start at 0, so the first real id always
     * differs and is applied.
     */
    private int titleTextId;
    private int titleImageId;
    /**
     * Read again by MenuItemClickListener when it rebuilds host pages.
     */
    public boolean canBackup;
    /**
     * Base folder for downloads, set in onStart from the repository's data catalog for "/". It is
     * still null if that callback has not set it.
     */
    private String downloadPath;
    /**
     * Ordered page list. A page's index here is its pager position, and the list's size sets the
     * indicator's width and visibility.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Page last passed to onPageSelected. Service callbacks update a list only when it is this
     * page and it is not hidden.
     */
    Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_main_pager);

        // The title text and icon are looked up inside the included title layout, not in the whole
        // window.
        list = (ListView) findViewById(android.R.id.list);
        vpMainPager = (ViewPager) findViewById(R.id.a_main_pager_$vp);
        ivPageIndicator = (ImageView) findViewById(R.id.a_main_pager_$iv_pager);
        LinearLayout _llTitle = (LinearLayout) findViewById(R.id.a_main_pager_$title);
        txvMainPagerTitle = (TextView) _llTitle.findViewById(R.id.f_window_title_$tv);
        ivMainPagerTitle = (ImageView) _llTitle.findViewById(R.id.f_window_title_$iv);

        // Defaults: -1 for no source, and false for both flags.
        source = getIntent().getIntExtra(SOURCE, -1);
        canBackup = getIntent().getBooleanExtra(CAN_BACKUP, false);
        bindToService = getIntent().getBooleanExtra(BIND_TO_SERVICE, false);

        // The menu is built before the pages because createLeftMenuForBackup stores the selected
        // host id in StateManager first.
        createLeftMenu(source);

        // The list must exist before clearCurrentFragments calls fragments.clear(). On this first
        // run the pager has no adapter yet, so only the list is cleared.
        fragments = new ArrayList<Fragment>();
        clearCurrentFragments();
        createFragments(source);
        setNewFragments();

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloads the download base on every start. On error it is only logged, and downloadPath
        // keeps its earlier value.
        getRepository(new AManagerRunnable<ObsadexRepository>() {
            @Override
            public void runError(Exception ex) {
                logE("onStart", ex.getMessage());
            }

            @Override
            public void run(ObsadexRepository r) {
                downloadPath = r.readDataCatalog("/");
            }
        });
    }

    /**
     * Hides the menu container and widens the main area to fill the parent. If the main area has
     * no layout params, its width is left as it is.
     */
    private void hideLeftMenu() {
        findViewById(R.id.a_main_pager_$mmf).setVisibility(View.GONE);
        RelativeLayout _rl = (RelativeLayout) findViewById(R.id.a_main_pager_$rl_main);
        ViewGroup.LayoutParams _lp = _rl.getLayoutParams();
        if (_lp != null) {
            _lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            _rl.setLayoutParams(_lp);
        }
    }

    /**
     * Builds the host menu from the current hosts. The device's own row is selected, or row 0 when
     * getDeviceIdx returns -1. For example, if the device is at row 2, row 2 is highlighted and
     * its item id becomes the current host id, unless that id is -1.
     */
    private void createLeftMenuForBackup() {
        mAdapter = new MainMenuAdapter(this, false, StateManager.getInstance().getCurrentHosts(), null);

        int i = (mAdapter.getDeviceIdx() == -1) ? 0 : mAdapter.getDeviceIdx();
        mAdapter.setSelected(i);
        final int _hostId = (int) mAdapter.getItemId(i);
        if (_hostId != -1) {
            StateManager.getInstance().setCurrentHostId(_hostId);
        }

        list.setAdapter(mAdapter);
        // The listener starts at the selected row, so clicking that row again does nothing.
        list.setOnItemClickListener(new MenuItemClickListener(i));
    }

    /**
     * Builds the briefcase menu from the briefcase availability flag and the current shares. Row 0
     * is selected, and no host id is stored here.
     */
    private void createLeftMenuForBriefcase() {
        mAdapter = new MainMenuAdapter(this,
                StateManager.getInstance().getBriefcaseAvailability(),
                null,
                StateManager.getInstance().getCurrentShares());
        mAdapter.setSelected(0);

        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new MenuItemClickListener(0));
    }

    /**
     * Logs and uploads have no menu, even on big devices.
     */
    private void createLeftMenuForLogs() {
        hideLeftMenu();
    }

    private void createLeftMenuForUpload() {
        hideLeftMenu();
    }

    /**
     * Two fixed rows. MenuItemClickListener tells them apart only by these icon ids, so changing a
     * drawable here means changing it there as well.
     */
    private void createLeftMenuForSettings() {
        mAdapter = new MainMenuAdapter(this, false, null, null,
                new MainMenuAdapter.AdapterObject(R.drawable.ico_window_title_settings,
                        getString(R.string.settings),
                        MainMenuAdapter.EAdapterObject.OBJECT,
                        null),
                new MainMenuAdapter.AdapterObject(R.drawable.ico_window_title_info,
                        getString(R.string.system_info),
                        MainMenuAdapter.EAdapterObject.OBJECT,
                        null));
        mAdapter.setSelected(0);

        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new MenuItemClickListener(0));
    }

    private void createLeftMenu(int source) {
        // The menu is built only when source is known and StateManager reports a big device. For
        // example, source 2 on a big device still ends in hideLeftMenu, through
        // createLeftMenuForLogs.
        boolean _sMode = !StateManager.getInstance().isBigDevice();
        if (source != -1 && !_sMode) {
            switch (source) {
                case SOURCE_BACKUP:
                    createLeftMenuForBackup();
                    break;
                case SOURCE_BRIEFCASE:
                    createLeftMenuForBriefcase();
                    break;
                case SOURCE_LOGS:
                    createLeftMenuForLogs();
                    break;
                case SOURCE_UPLOAD:
                    createLeftMenuForUpload();
                    break;
                case SOURCE_SETTINGS:
                    createLeftMenuForSettings();
                    break;
            }
        } else {
            hideLeftMenu();
        }
    }

    private Fragment createFragmentHostFiles() {
        // Each create method replaces the field with a new instance, so title matching and service
        // callbacks follow the newest page.
        filesListFragment = new FilesListFragment();
        return filesListFragment;
    }

    private Fragment createFragmentBackupData() {
        backupDataFragment = new BackupDataFragment();
        return backupDataFragment;
    }

    private Fragment createFragmentScheduleData() {
        scheduleDataFragment = new ScheduleDataFragment();
        return scheduleDataFragment;
    }

    private Fragment createFragmentBriefcaseFiles() {
        briefcaseFilesListFragment = new BriefcaseListFragment();
        return briefcaseFilesListFragment;
    }

    private Fragment createFragmentUploadFiles() {
        uploadListFragment = new UploadListFragment();
        return uploadListFragment;
    }

    private Fragment createFragmentSharesFiles() {
        shareFilesListFragment = new SharesListFragment();
        return shareFilesListFragment;
    }

    private Fragment createFragmentSettingsData() {
        settingsDataFragment = new SettingsDataFragment();
        return settingsDataFragment;
    }

    private Fragment createFragmentInfoData() {
        infoDataFragment = new InfoDataFragment();
        return infoDataFragment;
    }

    private Fragment createFragmentLogs() {
        logsFragment = new LogsFragment();
        return logsFragment;
    }

    /**
     * Page order depends on device size. On devices that are not big, backup and schedule come
     * first. For example, with canBackup true that gives [backup, schedule, files], three pages,
     * while a big device gets [files, backup, schedule]. With canBackup false, both cases get only
     * [files], and the indicator is hidden.
     */
    private void createFragmentsForBackup(boolean sMode) {
        if (sMode) {
            if (canBackup) {
                fragments.add(createFragmentBackupData());
                fragments.add(createFragmentScheduleData());
            }
            fragments.add(createFragmentHostFiles());
        } else {
            fragments.add(createFragmentHostFiles());
            if (canBackup) {
                fragments.add(createFragmentBackupData());
                fragments.add(createFragmentScheduleData());
            }
        }
    }

    /**
     * Devices that are not big get a third shares page, because they have no menu. Big devices
     * reach shares through the menu's share rows instead.
     */
    private void createFragmentsForBriefcase(boolean sMode) {
        if (sMode) {
            fragments.add(createFragmentBriefcaseFiles());
            fragments.add(createFragmentUploadFiles());
            fragments.add(createFragmentSharesFiles());
        } else {
            fragments.add(createFragmentBriefcaseFiles());
            fragments.add(createFragmentUploadFiles());
        }
    }

    /**
     * Both branches add the same single page, so the indicator is hidden.
     */
    private void createFragmentsForLogs(boolean sMode) {
        if (sMode) {
            fragments.add(createFragmentLogs());
        } else {
            fragments.add(createFragmentLogs());
        }
    }

    /**
     * Both branches add only the upload page.
     */
    private void createFragmentsForUpload(boolean sMode) {
        if (sMode) {
            fragments.add(createFragmentUploadFiles());
        } else {
            fragments.add(createFragmentUploadFiles());
        }
    }

    /**
     * Devices that are not big get the info page as a second page. Big devices reach it through
     * the second settings menu row.
     */
    private void createFragmentsForSettings(boolean sMode) {
        if (sMode) {
            fragments.add(createFragmentSettingsData());
            fragments.add(createFragmentInfoData());
        } else {
            fragments.add(createFragmentSettingsData());
        }
    }

    private void createFragments(int source) {
        // With source -1 the list stays empty and the pager gets an adapter with no pages.
        if (source != -1) {
            boolean _sMode = !StateManager.getInstance().isBigDevice();
            switch (source) {
                case SOURCE_BACKUP:
                    createFragmentsForBackup(_sMode);
                    break;
                case SOURCE_BRIEFCASE:
                    createFragmentsForBriefcase(_sMode);
                    break;
                case SOURCE_LOGS:
                    createFragmentsForLogs(_sMode);
                    break;
                case SOURCE_UPLOAD:
                    createFragmentsForUpload(_sMode);
                    break;
                case SOURCE_SETTINGS:
                    createFragmentsForSettings(_sMode);
                    break;
            }
        }
    }

    /**
     * Asks the old adapter to drop its pages, then empties the list. Every menu rebuild calls this
     * before adding new pages.
     */
    private void clearCurrentFragments() {
        MainPagerAdapter _mpa = (MainPagerAdapter) vpMainPager.getAdapter();
        if (_mpa != null) {
            _mpa.clearAll();
        }

        fragments.clear();
    }

    private void setNewFragments() {
        // The old views are removed and the adapter is detached before a new adapter is attached,
        // so no page from the previous list stays in the pager.
        vpMainPager.removeAllViews();
        vpMainPager.setAdapter(null);
        vpMainPager.setOnPageChangeListener(new MainPageChangeListener(this));
        vpMainPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        vpMainPager.setCurrentItem(0, false);
        // Called directly so the title, indicator and currentFragment are set for page 0 without
        // depending on the listener.
        onPageSelected(0);

        ViewGroup.LayoutParams _lp = ivPageIndicator.getLayoutParams();
        if (_lp != null) {
            // The indicator is 20 dp wide per page. For example, three pages give 60 dp, converted
            // to pixels.
            _lp.width = CommonHelper.dipToPx(this, 20) * fragments.size();
            ivPageIndicator.setLayoutParams(_lp);
        }
    }

    /**
     * Finds the page by identity against the fragment fields. A page matching none of them leaves
     * the title unchanged.
     */
    private void setTitleForFragment(Fragment fragment) {
        if (fragment != null) {
            int _titleId = -1;
            int _imageId = -1;

            // Fields that were never created are null and the fragment is not, so they can never
            // match by mistake.
            if (fragment == backupDataFragment) {
                _titleId = R.string.backup_backup_data;
                _imageId = R.drawable.ico_window_title_backup;
            } else if (fragment == scheduleDataFragment) {
                _titleId = R.string.schedule;
                _imageId = R.drawable.ico_window_title_backup;
            } else if (fragment == filesListFragment) {
                _titleId = R.string.backup_restore_data;
                _imageId = R.drawable.ico_window_title_backup;
            } else if (fragment == briefcaseFilesListFragment) {
                _titleId = R.string.briefcase;
                _imageId = R.drawable.ico_window_title_briefcase;
            } else if (fragment == uploadListFragment) {
                _titleId = R.string.upload;
                _imageId = R.drawable.ico_window_title_briefcase;
            } else if (fragment == shareFilesListFragment) {
                _titleId = R.string.share;
                _imageId = R.drawable.ico_window_title_briefcase;
            } else if (fragment == settingsDataFragment) {
                _titleId = R.string.settings;
                _imageId = R.drawable.ico_window_title_settings;
            } else if (fragment == infoDataFragment) {
                _titleId = R.string.system_info;
                _imageId = R.drawable.ico_window_title_info;
            } else if (fragment == logsFragment) {
                _titleId = R.string.logs;
                _imageId = R.drawable.ico_window_title_logs;
            }

            // A view is updated only when its id changed. For example, going from the backup page
            // to the schedule page changes the text, but the icon stays, because both use
            // ico_window_title_backup.
            if (_titleId != -1 && _titleId != titleTextId) {
                titleTextId = _titleId;
                txvMainPagerTitle.setText(getString(_titleId));
            }

            if (_imageId != -1 && _imageId != titleImageId) {
                titleImageId = _imageId;
                ivMainPagerTitle.setImageResource(_imageId);
            }
        }
    }

    /**
     * Called by MainPageChangeListener and by setNewFragments. Visibility is set first, so even an
     * out-of-range position updates the indicator's visibility.
     */
    public void onPageSelected(int position) {
        final int _sizeF = fragments.size();
        if (_sizeF < 2) {
            ivPageIndicator.setVisibility(View.GONE);
        } else {
            ivPageIndicator.setVisibility(View.VISIBLE);
        }

        // Positions outside the list leave currentFragment, the title and the indicator image
        // unchanged.
        if (position >= 0 && position < _sizeF) {
            currentFragment = fragments.get(position);
            setTitleForFragment(currentFragment);
            if (currentFragment != null) {
                // The schedule page refreshes its execute button each time it becomes visible.
                if (currentFragment == scheduleDataFragment) {
                    scheduleDataFragment.refreshExecuteButton();
                }
            }

            // Images exist only for positions 0 to 5; a higher position keeps the previous image.
            // The page lists built in this class hold at most three pages.
            switch (position) {
                case 0:
                    ivPageIndicator.setImageResource(R.drawable.indicator_page_1);
                    break;
                case 1:
                    ivPageIndicator.setImageResource(R.drawable.indicator_page_2);
                    break;
                case 2:
                    ivPageIndicator.setImageResource(R.drawable.indicator_page_3);
                    break;
                case 3:
                    ivPageIndicator.setImageResource(R.drawable.indicator_page_4);
                    break;
                case 4:
                    ivPageIndicator.setImageResource(R.drawable.indicator_page_5);
                    break;
                case 5:
                    ivPageIndicator.setImageResource(R.drawable.indicator_page_6);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The settings screen shows no options menu at all, because it returns false; every other
        // screen gets a settings item shown in the action bar when there is room.
        if (source != SOURCE_SETTINGS) {
            MenuItem _item = menu.add(getString(R.string.settings)).setIcon(R.drawable.ico_menu_settings);
            MenuItemCompat.setShowAsAction(_item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        boolean _result = false;
        // The item is added without an id, so it is recognised by its title, ignoring case. The
        // new activity gets only SOURCE, so there canBackup and bindToService are false.
        if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.settings))) {
            Intent _intent = new Intent(this, MainPagerActivity.class);
            _intent.putExtra(SOURCE, SOURCE_SETTINGS);
            startActivity(_intent);
            _result = true;
        }

        return _result;
    }

    /**
     * Reloads the host files page from its start directory. It does nothing if that page was never
     * created.
     */
    public void successRefreshFiles() {
        if (filesListFragment != null) {
            filesListFragment.loadStartDirectory();
        }
    }

    /**
     * Same as above for the briefcase page.
     */
    public void successRefreshBriefcaseFiles() {
        if (briefcaseFilesListFragment != null) {
            briefcaseFilesListFragment.loadStartDirectory();
        }
    }

    /**
     * The rebind methods pass a loaded list to the matching page. They do nothing when that page
     * was never created.
     */
    public void rebindFilesList(List<CommonFileModel> filesList) {
        if (filesListFragment != null) {
            filesListFragment.rebindFilesList(filesList);
        }
    }

    public void rebindBriefcaseFilesList(List<CommonFileModel> briefcaseFilesList) {
        if (briefcaseFilesListFragment != null) {
            briefcaseFilesListFragment.rebindFilesList(briefcaseFilesList);
        }
    }

    public void rebindSharesFilesList(List<CommonFileModel> filesList) {
        if (shareFilesListFragment != null) {
            shareFilesListFragment.rebindFilesList(filesList);
        }
    }

    /**
     * Passes the result of a logs task to the logs page.
     */
    public void rebindLogsItemsList(GetLogsTask.Return logs) {
        if (logsFragment != null) {
            logsFragment.rebindItemsList(logs);
        }
    }

    /**
     * The error methods let the matching page show that its list failed to load.
     */
    public void errorBriefcaseFilesList() {
        if (briefcaseFilesListFragment != null) {
            briefcaseFilesListFragment.errorFilesList();
        }
    }

    public void errorFilesList() {
        if (filesListFragment != null) {
            filesListFragment.errorFilesList();
        }
    }

    public void errorSharesFilesList() {
        if (shareFilesListFragment != null) {
            shareFilesListFragment.errorFilesList();
        }
    }

    /**
     * The refresh methods reload the directory that the matching page currently shows.
     */
    public void refreshCurrentFilesDirectory() {
        if (filesListFragment != null) {
            filesListFragment.refreshCurrentDirectory();
        }
    }

    public void refreshCurrentBriefcaseDirectory() {
        if (briefcaseFilesListFragment != null) {
            briefcaseFilesListFragment.refreshCurrentDirectory();
        }
    }

    public void refreshCurrentShareDirectory() {
        if (shareFilesListFragment != null) {
            shareFilesListFragment.refreshCurrentDirectory();
        }
    }

    /**
     * Works out a local target, checks space, picks a free file name and asks the user before
     * calling startDownload. Briefcase files go under downloadPath. Other files go to
     * CommonHelper's media folder for the project name when one is returned, and that project name
     * then also becomes the script value.
     */
    public void prepareDownloading(final CommonFileModel fileModel) {
        // Remote path made of container and name. It is empty only when both parts are empty, and
        // then the display name is used as the local name.
        final String _obsadexFilePath = fileModel.getContainer() + fileModel.getName();
        // Mutable holders, so the values chosen below can be read inside the final dialog
        // listeners.
        final R_String _r_dPath = new R_String(downloadPath);
        final R_String _r_script = new R_String();
        // For briefcase files, the base stays downloadPath and the script stays unset.
        if (fileModel.getHostId() != CommonHelper.BRIEFCASE_HOST_MODEL.getId()) {
            String _dPath = CommonHelper.getMediaDir(this, fileModel.getProjectName(), true, false);
            if (_dPath != null) {
                _r_dPath.setValue(_dPath);
                _r_script.setValue(fileModel.getProjectName());
            }
        }

        File _dPathF = new File(_r_dPath.getValue());
        // The result of mkdirs is ignored. The isDirectory and canWrite check below decides
        // whether the folder is usable.
        _dPathF.mkdirs();

        if (_dPathF.isDirectory() && _dPathF.canWrite()) {
            StatFs _statFs = new StatFs(_r_dPath.getValue());
            // Free bytes are available blocks times block size. The cast to long comes first so
            // the product cannot overflow an int. For example, 100000 blocks of 4096 bytes give
            // 409600000 bytes, which is compared with the file size.
            if (((long) (_statFs.getAvailableBlocks()) * _statFs.getBlockSize()) >= fileModel.getSize()) {

                // For the contacts and messages scripts, the whole destination folder is deleted
                // here, before any dialog is shown.
                if ("contacts".equals(_r_script.getValue()) || "messages".equals(_r_script.getValue())) {
                    CommonHelper.deleteFolder(_r_dPath.getValue());
                }

                // The local name is the display name when the remote path is empty. When a script
                // is set, the script's length plus 2 leading characters are cut off: for example,
                // "/contacts/a.vcf" loses 10 characters and becomes "a.vcf". The last argument
                // says whether the file comes from a share.
                final String _dFPath = Path.convertToLocalPath(_r_dPath.getValue(), (_obsadexFilePath.length() == 0) ? fileModel.getDisplayName() : ((_r_script.hasValue()) ? _obsadexFilePath.substring(_r_script.getValue().length() + 2) : _obsadexFilePath), fileModel.getShareUID() != null);
                File _dFPathF = new File(_dFPath);
                final String _dDPath = _dFPathF.getParent();
                final String _dFName = _dFPathF.getName();

                // Splits the name at its last dot. "a.tar.gz" gives "a.tar" and ".gz"; a name
                // without a dot gives an empty extension.
                int _dFNameDotIdx = _dFName.lastIndexOf('.');
                String _dFNameCut = (_dFNameDotIdx == -1) ? _dFName : _dFName.substring(0, _dFNameDotIdx);
                String _dFNameExt = (_dFNameDotIdx == -1) ? "" : _dFName.substring(_dFNameDotIdx);

                // Find a free "name(n).ext" variant next to the existing file
                int i = 1;
                String _rDFNameCut = _dFNameCut;
                // Tries name(1), name(2) and so on next to the file. For example, if a.txt and
                // a(1).txt exist, it settles on a(2).txt. When i passes 200, the method shows a
                // toast and stops, so name(199) is the last variant checked.
                while (_dFPathF.exists()) {
                    _rDFNameCut = _dFNameCut + "(" + i + ")";
                    i++;
                    if (i > 200) {
                        CommonHelper.showToast(this, getString(R.string.problem_with_download_path));
                        return;
                    }

                    _dFPathF = new File(_dDPath + File.separator + _rDFNameCut + _dFNameExt);
                }

                // This equals the original name only when the original file did not exist.
                final String _nDFName = _rDFNameCut + _dFNameExt;
                // Version path: the local path relative to the base, with one more leading
                // character dropped for shares, and backslashes as separators. For example, base
                // /sdcard/dl and file /sdcard/dl/doc/a.txt give \doc\a.txt.
                final String _vPath = _dFPath.substring(_r_dPath.getValue().length() + ((fileModel.getShareUID() == null) ? 0 : 1)).replace(File.separatorChar, '\\');

                // No name clash, so a plain confirmation is shown. Its message depends on the
                // script, and for ordinary files it names the full target path.
                if (_nDFName.equalsIgnoreCase(_dFName)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String _wMessage;
                    if ("contacts".equals(_r_script.getValue())) {
                        _wMessage = getString(R.string.file_download_contacts);
                    } else if ("messages".equals(_r_script.getValue())) {
                        _wMessage = getString(R.string.file_download_messages);
                    } else {
                        _wMessage = getString(R.string.file_download_to_location) + " " + _dFPath;
                    }
                    builder.setMessage(_wMessage);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The project name is passed as null, and both version paths are the
                            // original relative path.
                            startDownload(fileModel.getHostId(), null, _r_dPath.getValue(), _obsadexFilePath, _vPath, _vPath, fileModel.getShareUID(), _r_script.getValue());
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // Name clash: the dialog offers overwrite, rename to the free name, or cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.file_download_already_exists, _dFName, _nDFName));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startDownload(fileModel.getHostId(), null, _r_dPath.getValue(), _obsadexFilePath, _vPath, _vPath, fileModel.getShareUID(), _r_script.getValue());
                        }
                    });
                    builder.setNegativeButton(getString(R.string.rename), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Only the first version path is recomputed for the free name. The
                            // second stays the original, so the download can keep track of both
                            // names.
                            final String _nVPath = (_dDPath + File.separator + _nDFName).substring(_r_dPath.getValue().length() + ((fileModel.getShareUID() == null) ? 0 : 1)).replace(File.separatorChar, '\\');
                            startDownload(fileModel.getHostId(), null, _r_dPath.getValue(), _obsadexFilePath, _nVPath, _vPath, fileModel.getShareUID(), _r_script.getValue());
                        }
                    });
                    builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else {
                // Not enough free space for the file's size.
                CommonHelper.showToast(this, getString(R.string.not_enough_space_to_download));
            }
        } else {
            // The folder could not be created or is not writable.
            CommonHelper.showToast(this, getString(R.string.invalid_download_path));
        }
    }

    /**
     * Fills a DownloadObject and queues it with the service under the next sequence number and the
     * current login. If the host record cannot be read, it returns silently and nothing is queued.
     */
    private void startDownload(int hostId, String projectName, String destinationPath, String obsadexFilePath, String versionPath, String versionPathOrg, UUID shareUID, String script) {
        DownloadObject _do = new DownloadObject();
        _do.hostId = hostId;
        HostModel _hostModel = readHostModel(hostId);
        if (_hostModel == null) {
            return;
        }
        _do.host = _hostModel.getHost();
        _do.projectName = projectName;
        _do.destinationPath = destinationPath;
        _do.obsadexPath = obsadexFilePath;
        _do.versionPath = versionPath;
        _do.versionPathOrg = versionPathOrg;
        _do.shareUID = shareUID;
        handler.requestDownload(StateManager.getInstance().getNextSequence(), StateManager.getInstance().getLogin(), _do, script);
    }

    /**
     * Passes straight through to startUpload.
     */
    public void prepareUploading(int id, AHost host, String projectName, String uploadToPath, String path, int type) {
        startUpload(id, host, projectName, uploadToPath, path, type);
    }

    /**
     * Queues the upload under the caller's id and refreshes the upload page at once, so the new
     * entry can show up.
     */
    private void startUpload(int id, AHost host, String projectName, String uploadToPath, String path, int type) {
        UploadObject _uo = new UploadObject();
        _uo.host = host;
        _uo.projectName = projectName;
        _uo.obsadexPathPrefix = uploadToPath;
        _uo.path = path;
        _uo.type = type;
        handler.requestUpload(id, StateManager.getInstance().getLogin(), _uo);

        refreshUploadList();
    }

    /**
     * Reads the host record into a holder and returns whatever the holder contains after
     * getRepository returns. The result is null when the repository reports an error, when the
     * query throws SQLException, or when no value was set.
     */
    private HostModel readHostModel(final int hostId) {
        final R_Object<HostModel> _r_host = new R_Object<HostModel>();
        getRepository(new AManagerRunnable<ObsadexRepository>() {
            @Override
            public void runError(Exception ex) {
                logE("readHostModel", ex.getMessage());
            }

            @Override
            public void run(ObsadexRepository r) {
                try {
                    _r_host.setValue(r.getObjectById(hostId, HostModel.class));
                } catch (SQLException ex) {
                    logE("readHostModel", ex.getMessage());
                }
            }
        });
        return _r_host.getValue();
    }

    /**
     * Offers two ways to pass on a public link. The link is the session's public address, a slash,
     * and the share UID.
     */
    public void usePublicForFile(final OwnerBriefcaseShare share) {
        AlertDialog.Builder _builder = new AlertDialog.Builder(this);
        _builder.setMessage(getString(R.string.public_link_created));
        _builder.setCancelable(true);
        _builder.setPositiveButton(getString(R.string.share_via), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sendPublicLink(SessionManager.getInstance().getPublicAddress() + "/" + share.getShareUID());
            }
        });
        _builder.setNegativeButton(getString(R.string.copy_to_clipboard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                copyClipboardPublicLink(SessionManager.getInstance().getPublicAddress() + "/" + share.getShareUID());
            }
        });
        _builder.create().show();
    }

    private void sendPublicLink(String link) {
        Intent _intent = new Intent(Intent.ACTION_SEND);
        _intent.setType("text/plain");
        _intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        // The link is appended to the prefix string without any separator added.
        _intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.i_share_link) + link);
        startActivity(Intent.createChooser(_intent, getString(R.string.share_via)));
    }

    private void copyClipboardPublicLink(String link) {
        // Uses the older text-only android.text.ClipboardManager, which stores plain text through
        // setText.
        ClipboardManager _cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        _cm.setText(link);
    }

    /**
     * Rebuilds the upload page's list from stored records. The upload callbacks below call it
     * after every save.
     */
    public void refreshUploadList() {
        if (uploadListFragment != null) {
            uploadListFragment.refreshFilesOnList();
        }
    }

    /**
     * Shows the task's exception message as a toast.
     */
    public void errorTaskResponse(Exception error) {
        CommonHelper.showToast(this, error.getMessage());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Connects only when the launching intent asked for it. onPause disconnects under the same
        // flag, so connects and disconnects stay paired.
        if (bindToService) {
            handler.connectToService(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bindToService) {
            handler.disconnectFromService(this);
        }
    }

    /**
     * Passes account capacity and used space to the info page, if it exists.
     */
    public void setUserData(long capacity, long usedSpace) {
        if (infoDataFragment != null) {
            infoDataFragment.setUserData(capacity, usedSpace);
        }
    }

    /**
     * Both requests use the login held by StateManager, with the caller's id.
     */
    public void uploadAllMedia(int id) {
        handler.requestUploadMedia(id, StateManager.getInstance().getLogin());
    }

    public void scheduleTimer(int id) {
        handler.requestScheduleTimer(id, StateManager.getInstance().getLogin());
    }

    /**
     * Receives the service's replies on behalf of this activity. Error replies show their message
     * as a toast. Download replies update one list row, using state codes 1 to 4 for started,
     * progress, ended and error. Upload replies store per-file state in the repository.
     */
    final class BackupServiceConnectionHandlerExt extends BackupServiceConnectionHandler {
        /**
         * Client registration counts are not used here.
         */
        @Override
        public void responseRegisterClient(int id, int clientsCount) {

        }

        @Override
        public void responseUnregisterClient(int id, int clientsCount) {

        }

        /**
         * Each of these error replies only shows the exception's message.
         */
        @Override
        public void responseErrorRepository(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorSettings(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorInternet(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorWifi(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorDeviceHost(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorEncNotDefined(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorEncCantRead(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorEncCustomKeyNotSaved(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        @Override
        public void responseErrorUploadObject(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        /**
         * Group-level download events and path collection are not shown here; only per-file events
         * update a row.
         */
        @Override
        public void responseDownloadsStarted(int id) {

        }

        @Override
        public void responseDownloadsEnded(int id) {

        }

        @Override
        public void responseDownloadsGIDCreated(int id, int gid) {

        }

        @Override
        public void responseDownloadsGIDDeleted(int id, int gid) {

        }

        @Override
        public void responseDownloadsCollectPathStarted(int id) {

        }

        @Override
        public void responseDownloadsCollectPathEnded(int id, Object obj) {

        }

        @Override
        public void responseDownloadsCollectPathError(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        /**
         * Routing rule: a reply without a share UID goes to the briefcase page when the host name
         * equals the literal "BRIEFCASE_HOST_NAME", and to the host files page otherwise. A reply
         * with a share UID goes to the shares page. Events for a page that is not currently
         * visible are dropped.
         */
        @Override
        public void responseDownloadStarted(int id, String hostName, String path, String shareUID) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if (shareUID == null) {
                    if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                        if (currentFragment == briefcaseFilesListFragment) {
                            briefcaseFilesListFragment.replaceViewOnList(path, 1, (byte) 0, (byte) 0, null);
                        }
                    } else if (currentFragment == filesListFragment) {
                        filesListFragment.replaceViewOnList(path, 1, (byte) 0, (byte) 0, null);
                    }
                } else {
                    if (currentFragment == shareFilesListFragment) {
                        shareFilesListFragment.replaceViewOnList(path, 1, (byte) 0, (byte) 0, null);
                    }
                }
            }
        }

        /**
         * Same routing, with code 2 and both the download and the preparation percentages.
         */
        @Override
        public void responseDownloadProgress(int id, String hostName, String path, String shareUID, byte downloadPercent, byte preparePercent) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if (shareUID == null) {
                    if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                        if (currentFragment == briefcaseFilesListFragment) {
                            briefcaseFilesListFragment.replaceViewOnList(path, 2, downloadPercent, preparePercent, null);
                        }
                    } else if (currentFragment == filesListFragment) {
                        filesListFragment.replaceViewOnList(path, 2, downloadPercent, preparePercent, null);
                    }
                } else {
                    if (currentFragment == shareFilesListFragment) {
                        shareFilesListFragment.replaceViewOnList(path, 2, downloadPercent, preparePercent, null);
                    }
                }
            }
        }

        /**
         * Same routing, with code 3 for a finished file.
         */
        @Override
        public void responseDownloadEnded(int id, String hostName, String path, String shareUID) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if (shareUID == null) {
                    if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                        if (currentFragment == briefcaseFilesListFragment) {
                            briefcaseFilesListFragment.replaceViewOnList(path, 3, (byte) 0, (byte) 0, null);
                        }
                    } else if (currentFragment == filesListFragment) {
                        filesListFragment.replaceViewOnList(path, 3, (byte) 0, (byte) 0, null);
                    }
                } else {
                    if (currentFragment == shareFilesListFragment) {
                        shareFilesListFragment.replaceViewOnList(path, 3, (byte) 0, (byte) 0, null);
                    }
                }
            }
        }

        /**
         * Same routing, with code 4, and the exception is passed on so the row can show it.
         */
        @Override
        public void responseDownloadError(int id, String hostName, String path, String shareUID, ObsadexException e) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if (shareUID == null) {
                    if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                        if (currentFragment == briefcaseFilesListFragment) {
                            briefcaseFilesListFragment.replaceViewOnList(path, 4, (byte) 0, (byte) 0, e);
                        }
                    } else if (currentFragment == filesListFragment) {
                        filesListFragment.replaceViewOnList(path, 4, (byte) 0, (byte) 0, e);
                    }
                } else {
                    if (currentFragment == shareFilesListFragment) {
                        shareFilesListFragment.replaceViewOnList(path, 4, (byte) 0, (byte) 0, e);
                    }
                }
            }
        }

        @Override
        public void responseUploadsStarted(int id) {

        }

        @Override
        public void responseUploadsEnded(int id) {
            // The lists the pager holds come back from the server with what the uploads stored.
            if (filesListFragment != null && StateManager.getInstance().getCurrentHostId() != null) {
                // The host record is read for the current host id. If that read fails, the task
                // gets null.
                final RefreshDirTask _task = new RefreshDirTask(readHostModel(StateManager.getInstance().getCurrentHostId()));
                _task.connect(MainPagerActivity.this);
                _task.execute();
            }
            if (briefcaseFilesListFragment != null) {
                // The briefcase page is reloaded through the fixed briefcase host model.
                final RefreshDirTask _task = new RefreshDirTask(CommonHelper.BRIEFCASE_HOST_MODEL);
                _task.connect(MainPagerActivity.this);
                _task.execute();
            }
        }

        /**
         * Creating or deleting an upload group changes the state of the schedule button, so it is
         * refreshed when that page is visible.
         */
        @Override
        public void responseUploadsGIDCreated(int id, int gid) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if (currentFragment == scheduleDataFragment) {
                    scheduleDataFragment.refreshExecuteButton();
                }
            }
        }

        @Override
        public void responseUploadsGIDDeleted(int id, int gid) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if (currentFragment == scheduleDataFragment) {
                    scheduleDataFragment.refreshExecuteButton();
                }
            }
        }

        @Override
        public void responseUploadsCollectPathStarted(int id) {
        }

        @Override
        public void responseUploadsCollectPathEnded(int id, Object obj) {
        }

        @Override
        public void responseUploadsCollectPathError(int id, ObsadexException e) {
            CommonHelper.showToast(MainPagerActivity.this, e.getMessage());
        }

        /**
         * Builds a new upload record from the local file. Its size comes from File.length, which
         * is 0 for a file that does not exist, and the host name is stored as its host id.
         */
        private UploadFileModel createUF(String hostName, String path) {
            UploadFileModel _uf = new UploadFileModel();
            _uf.setDateCreated(System.currentTimeMillis());
            _uf.setFilePath(path);
            _uf.setHostId(hostName);
            _uf.setLocation("");
            _uf.setSize(new File(path).length());
            return _uf;
        }

        /**
         * Scans all stored upload records and returns the first whose path matches exactly. It
         * returns null when there is no match or when the repository reports an error.
         */
        private UploadFileModel findUF(String path) {
            final R_Object<List<UploadFileModel>> _r_l = new R_Object<List<UploadFileModel>>();
            getRepository(new AManagerRunnable<ObsadexRepository>() {
                @Override
                public void runError(Exception ex) {
                    logE("findUF", ex.getMessage());
                }

                @Override
                public void run(ObsadexRepository r) {
                    _r_l.setValue(r.getUploadFiles());
                }
            });
            if (_r_l.hasValue()) {
                for (UploadFileModel model : _r_l.getValue()) {
                    if (model.getFilePath().equals(path)) {
                        return model;
                    }
                }
            }
            return null;
        }

        /**
         * Upload replies are handled only for the briefcase host and only while some page is
         * visible. Each one finds or creates the record, sets its state, saves it and refreshes
         * the upload page.
         */
        @Override
        public void responseUploadStarted(int id, String hostName, String path) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                    UploadFileModel _ufFind = findUF(path);
                    _ufFind = (_ufFind == null) ? createUF(hostName, path) : _ufFind;
                    _ufFind.setFileState(UploadFileModel.State.New);
                    final UploadFileModel _uf = _ufFind;
                    getRepository(new AManagerRunnable<ObsadexRepository>() {
                        @Override
                        public void runError(Exception ex) {
                            logE("responseUploadStarted", "repository error > " + ex.getMessage());
                        }

                        @Override
                        public void run(ObsadexRepository r) {
                            r.saveUploadFile(_uf);
                        }
                    });
                    refreshUploadList();
                }
            }
        }

        @Override
        public void responseUploadProgress(int id, String hostName, String path, byte uploadPercent, byte preparePercent) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                    UploadFileModel _ufFind = findUF(path);
                    UploadFileModel _uf = (_ufFind == null) ? createUF(hostName, path) : _ufFind;
                    // An upload percentage of 0 marks the start. Otherwise the uploaded bytes are
                    // the percentage of the stored size: for example, 25 percent of 2000000 bytes
                    // stores 500000.
                    if (uploadPercent == 0) {
                        _uf.setFileState(UploadFileModel.State.UploadStarted);
                    } else {
                        _uf.setUploaded((int) ((uploadPercent / 100f) * _uf.getSize()));
                        _uf.setFileState(UploadFileModel.State.UploadProgress);
                    }
                    final UploadFileModel model = _uf;
                    getRepository(new AManagerRunnable<ObsadexRepository>() {
                        @Override
                        public void runError(Exception ex) {
                            logE("responseUploadProgress", "repository error > " + ex.getMessage());
                        }

                        @Override
                        public void run(ObsadexRepository r) {
                            r.saveUploadFile(model);
                        }
                    });
                    refreshUploadList();
                }
            }
        }

        @Override
        public void responseUploadEnded(int id, String hostName, String path) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                // Marks the file as finished. The list refresh after the repository save shows the
                // new state.
                if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                    UploadFileModel _ufFind = findUF(path);
                    _ufFind = (_ufFind == null) ? createUF(hostName, path) : _ufFind;
                    _ufFind.setFileState(UploadFileModel.State.UploadFinished);
                    final UploadFileModel _uf = _ufFind;
                    getRepository(new AManagerRunnable<ObsadexRepository>() {
                        @Override
                        public void runError(Exception ex) {
                            logE("responseUploadEnded", "repository error > " + ex.getMessage());
                        }

                        @Override
                        public void run(ObsadexRepository r) {
                            r.saveUploadFile(_uf);
                        }
                    });
                    refreshUploadList();
                }
            }
        }

        @Override
        public void responseUploadError(int id, String hostName, String path, ObsadexException e) {
            if (currentFragment != null && !currentFragment.isHidden()) {
                // Marks the file as having a problem. The exception itself is not stored in the
                // record.
                if ("BRIEFCASE_HOST_NAME".equals(hostName)) {
                    UploadFileModel _ufFind = findUF(path);
                    _ufFind = (_ufFind == null) ? createUF(hostName, path) : _ufFind;
                    _ufFind.setFileState(UploadFileModel.State.ProblemWithFile);
                    final UploadFileModel _uf = _ufFind;
                    getRepository(new AManagerRunnable<ObsadexRepository>() {
                        @Override
                        public void runError(Exception ex) {
                            logE("responseUploadError", "repository error > " + ex.getMessage());
                        }

                        @Override
                        public void run(ObsadexRepository r) {
                            r.saveUploadFile(_uf);
                        }
                    });
                    refreshUploadList();
                }
            }
        }
    }

    /**
     * A static class that holds the activity explicitly and forwards only page selection to it;
     * scroll events are ignored.
     */
    private static class MainPageChangeListener implements ViewPager.OnPageChangeListener {

        private MainPagerActivity context;

        public MainPageChangeListener(MainPagerActivity context) {
            this.context = context;
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            context.onPageSelected(position);
        }

    }

    /**
     * Rebuilds the pager from a menu click on big devices. currentPosition starts at the row
     * selected when the menu was built.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {

        private int currentPosition;

        public MenuItemClickListener(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
            // Rows with id -1, and clicks on the row already selected, are ignored.
            if (id != -1 && position != currentPosition) {
                // Id 0 comes from the two settings rows, which are told apart by their icon. An
                // icon matching neither still clears the pager and leaves it empty. A row that is
                // not an OBJECT returns early, so the selection does not move.
                if (id == 0) {
                    MainMenuAdapter.AdapterObject _aObject = mAdapter.getItem(position);
                    if (_aObject != null && _aObject.getType() == MainMenuAdapter.EAdapterObject.OBJECT) {
                        clearCurrentFragments();
                        if (_aObject.getIconId() == R.drawable.ico_window_title_settings) {
                            fragments.add(createFragmentSettingsData());
                        } else if (_aObject.getIconId() == R.drawable.ico_window_title_info) {
                            fragments.add(createFragmentInfoData());
                        }
                        setNewFragments();
                    } else {
                        return;
                    }
                } else if (id == CommonHelper.BRIEFCASE_HOST_MODEL.getId()) {
                    clearCurrentFragments();
                    fragments.add(createFragmentBriefcaseFiles());
                    fragments.add(createFragmentUploadFiles());
                    setNewFragments();
                } else if (id == CommonHelper.SHARES_MEMBER_HOST_MODEL.getId() || id == CommonHelper.SHARES_OWNER_HOST_MODEL.getId()) {
                    StateManager.getInstance().setCurrentShareId((int) id);
                    clearCurrentFragments();
                    fragments.add(createFragmentSharesFiles());
                    setNewFragments();
                } else {
                    StateManager.getInstance().setCurrentHostId((int) id);
                    clearCurrentFragments();
                    fragments.add(createFragmentHostFiles());
                    if (id == StateManager.getInstance().getDeviceHostId() && canBackup) {
                        fragments.add(createFragmentBackupData());
                        fragments.add(createFragmentScheduleData());
                    }
                    setNewFragments();
                }

                // Remembers the row, so a second click on it is ignored, and moves the highlight.
                currentPosition = position;
                mAdapter.setSelected(position);
            }
        }
    }

}
