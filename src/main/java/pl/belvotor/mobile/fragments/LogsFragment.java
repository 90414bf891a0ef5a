/*
 * Shows a filterable, paged list of log entries and a detail dialog for a tapped entry.
 * onViewCreated finds the views, wires the filter-panel toggle, the search button and the page
 * spinner to refreshFilesOnList, reads the language from preferences and sends a first request.
 * refreshFilesOnList saves the spinner positions and builds a GetLogsTask from the current
 * filters, connected to the hosting MainPagerActivity. rebindItemsList takes a GetLogsTask.Return,
 * rebuilds the filter, page and list adapters and puts the saved positions back. onListItemClick
 * reads the stored entries to build the dialog text.
 */
package pl.belvotor.mobile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.functionality.repository.panel.logs.list.ContentGetLog;
import com.obsadex.common.functionality.repository.panel.logs.list.JDetails;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.fragments.adapters.LogsListAdapter;
import pl.belvotor.mobile.fragments.adapters.LogsObjectSpinnerAdapter;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.preferences.PreferencesManager;
import pl.belvotor.mobile.proxy.tasks.GetLogsTask;
import pl.belvotor.mobile.utils.LogHelper;

public class LogsFragment extends BaseObsadexListFragment
{
    // MEMBERS ========================================================================================================

    private String lang;
    /**
     * Last received entries, indexed directly by list position in onListItemClick; null until
     * rebindItemsList first runs.
     */
    private ContentGetLog[] logs;
    /**
     * Spinner positions saved in refreshFilesOnList and reapplied in rebindItemsList, because
     * replacing an adapter resets the selection.
     */
    private int spTypeI;
    private int spLogsSourceI;
    private int spLogsTypeI;
    /**
     * Zero-based page index; the request sends spPageI + 1, so index 0 asks for page 1.
     */
    private int spPageI;

    /**
     * Filter panel and list panel; the click handlers keep exactly one of them visible.
     */
    private RelativeLayout rrFill;
    private RelativeLayout rrList;

    private TextView tvPage;

    private TextView etUser;
    private Spinner spType;
    private Spinner spLogsSource;
    private Spinner spLogsType;
    private Spinner spPage;

    // CREATION =======================================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.f_logs, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // find layout ------------------------------------------------------------------------------------------------

        Button _bFill = (Button)view.findViewById(R.id.f_logs_$b_fil);

        rrFill = (RelativeLayout)view.findViewById(R.id.f_logs_$rr_fil);
        rrList = (RelativeLayout)view.findViewById(R.id.f_logs_$rr_list);

        etUser = (TextView)view.findViewById(R.id.f_logs_$et_fil_user);
        spType = (Spinner)view.findViewById(R.id.f_logs_$sp_fil_type);
        spLogsSource = (Spinner)view.findViewById(R.id.f_logs_$sp_fil_logs_source);
        spLogsType = (Spinner)view.findViewById(R.id.f_logs_$sp_fil_logs_type);
        spPage = (Spinner)view.findViewById(R.id.f_logs_$sp_page);
        tvPage = (TextView)view.findViewById(R.id.f_logs_$tv_page);

        Button _bFillSearch = (Button)view.findViewById(R.id.f_logs_$b_fil_search);

        // set events -------------------------------------------------------------------------------------------------

        _bFill.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Pure toggle: a hidden filter panel is shown and the list hidden, and the
                // reverse.
                if(rrFill.getVisibility() == View.GONE)
                {
                    rrFill.setVisibility(View.VISIBLE);
                    rrList.setVisibility(View.GONE);
                } else
                {
                    rrFill.setVisibility(View.GONE);
                    rrList.setVisibility(View.VISIBLE);
                }
            }
        });

        _bFillSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A new search starts from the first page, since the saved index may not exist
                // under the new filters.
                spPageI = 0;
                refreshFilesOnList();

                // Same toggle as the filter button; when the filter panel is open, which is how
                // the search button is reached, this closes it and shows the list.
                if(rrFill.getVisibility() == View.GONE)
                {
                    rrFill.setVisibility(View.VISIBLE);
                    rrList.setVisibility(View.GONE);
                } else
                {
                    rrFill.setVisibility(View.GONE);
                    rrList.setVisibility(View.VISIBLE);
                }

            }
        });

        spPage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // rebindItemsList calls setSelection(spPageI), which can fire this listener with
                // the same position; the comparison keeps that from sending the same request
                // again.
                if(position != spPageI)
                {
                    spPageI = position;
                    refreshFilesOnList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // get preferences and run repository -------------------------------------------------------------------------

        PreferencesManager.getInstance().getPreferences(getActivity(), new AManagerRunnable<SharedPreferences>()
        {
            @Override
            public void runError(Exception error)
            {
                // On error lang keeps its previous value, null if it was never set.
                LogHelper.logE("LoginActivity", "onCreate", error.getMessage());
            }

            @Override
            public void run(SharedPreferences item)
            {
                // Falls back to "en" when the key is missing.
                lang = item.getString("PREFS_MAIN_LANG", "en");
            }
        });

        // Before any result the filter spinners have no adapter, so each selected item is null and
        // refreshFilesOnList sends -1 for every filter.
        refreshFilesOnList();

        setHasOptionsMenu(true);
    }

    // LIST EVENTS ====================================================================================================

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // No result has arrived yet, so there is nothing to show.
        if(logs == null) return;

        ContentGetLog _log = logs[position];

        if(_log == null) return;

        JDetails _d = _log.getDetails();

        final AlertDialog.Builder _b =  new AlertDialog.Builder(getActivity());
        _b.setTitle(_log.getMessage());

        // Without details the dialog shows only the title.
        if(_d != null)
        {
            StringBuilder _sb = new StringBuilder();

            Context _c = getActivity();

            if(_d.getAppVersion() != null)
            {
                _sb.append(_c.getString(R.string.logs_d_app_version));
                _sb.append(" ");
                _sb.append(_d.getAppVersion());
                _sb.append("\n");
            }
            if(_d.getOsName() != null)
            {
                _sb.append(_c.getString(R.string.logs_d_os_name));
                _sb.append(" ");
                _sb.append(_d.getOsName());
                _sb.append("\n");
            }
            if(_d.getHostName() != null)
            {
                _sb.append(_c.getString(R.string.logs_d_host_name));
                _sb.append(" ");
                _sb.append(_d.getHostName());
                _sb.append("\n");
            }

            if(_d.getProjectName() != null)
            {
                _sb.append(_c.getString(R.string.logs_d_project_name));
                _sb.append(" ");
                _sb.append(_d.getProjectName());
                _sb.append("\n");
            }
            // Transfer counters appear only when the file count is positive; inside, -1 means not
            // set, so a value of 0 is still shown while -1 is hidden.
            if(_d.getFilesToSend() > 0)
            {
                _sb.append(_c.getString(R.string.logs_d_project_files));
                _sb.append(" ");
                _sb.append(_d.getFilesToSend());
                _sb.append("\n");

                if(_d.getPlannedSentFilesCount() > -1)
                {
                    _sb.append(_c.getString(R.string.logs_d_files_to_send));
                    _sb.append(" ");
                    _sb.append(_d.getPlannedSentFilesCount());
                    _sb.append("\n");
                }

                if(_d.getFilesSent() > -1)
                {
                    _sb.append(_c.getString(R.string.logs_d_files_sent));
                    _sb.append(" ");
                    _sb.append(_d.getFilesSent());
                    _sb.append("\n");
                }

                if(_d.getDataToSend() > -1)
                {
                    _sb.append(_c.getString(R.string.logs_d_data_to_send));
                    _sb.append(" ");
                    _sb.append(_d.getDataToSend());
                    _sb.append("\n");
                }

                if(_d.getDataSent() > -1)
                {
                    _sb.append(_c.getString(R.string.logs_d_data_sent));
                    _sb.append(" ");
                    _sb.append(_d.getDataSent());
                    _sb.append("\n");
                }
            }
            // Error and warning counts appear only when above zero, unlike the -1 checks above.
            if(_d.getErrorCount() > 0)
            {
                _sb.append(_c.getString(R.string.logs_d_errors_count));
                _sb.append(" ");
                _sb.append(_d.getErrorCount());
                _sb.append("\n");
            }
            if(_d.getWarningCount() > 0)
            {
                _sb.append(_c.getString(R.string.logs_d_warnings_count));
                _sb.append(" ");
                _sb.append(_d.getWarningCount());
                _sb.append("\n");
            }
            if(_d.getErrorsDetails() != null && _d.getErrorsDetails().length > 0)
            {
                _sb.append("\n");
                _sb.append(_c.getString(R.string.logs_d_errors_details));
                _sb.append("\n");

                String[] _ae = _d.getErrorsDetails();

                // Entries are separated by a blank line with no separator after the last, so
                // {"a","b"} gives "a\n\nb".
                for(int i = 0; i < _ae.length; i++)
                {
                    _sb.append(_ae[i]);
                    _sb.append(i == _ae.length - 1 ? "" : "\n\n");
                }
            }

            _b.setMessage(_sb.toString());
        }

        _b.create().show();
    }

    public void rebindItemsList(GetLogsTask.Return logs)
    {
        // Kept even when empty, so onListItemClick always indexes the array the current adapter
        // was built from.
        this.logs = logs.logs;

        // Empty result: clear the list and hide paging; the filter spinners keep their previous
        // adapters.
        if(logs.logs == null || logs.logs.length == 0)
        {
            this.setListAdapter(new LogsListAdapter(getActivity(), null));

            this.spPage.setAdapter(new LogsObjectSpinnerAdapter(getActivity(), null, -1));
            this.spPage.setVisibility(View.GONE);
            this.tvPage.setVisibility(View.GONE);
        } else
        {
            // Each filter set gets -1 prepended, the same value refreshFilesOnList sends when
            // nothing is selected; types {3,5} becomes {-1,3,5}, so position 0 stands for -1.
            int[] _types = new int[logs.types.length + 1];
            _types[0] = -1; // set base value
            System.arraycopy(logs.types, 0, _types, 1, logs.types.length);

            int[] _logsSources = new int[logs.logsSources.length + 1];
            _logsSources[0] = -1; // set base value
            System.arraycopy(logs.logsSources, 0, _logsSources, 1, logs.logsSources.length);

            int[] _logsTypes = new int[logs.logsTypes.length + 1];
            _logsTypes[0] = -1; // set base value
            System.arraycopy(logs.logsTypes, 0, _logsTypes, 1, logs.logsTypes.length);

            spType.setAdapter(new LogsObjectSpinnerAdapter(getActivity(), _types, 0));
            // Restores the position saved before the request; the adapter was just replaced.
            spType.setSelection(spTypeI);

            spLogsSource.setAdapter(new LogsObjectSpinnerAdapter(getActivity(), _logsSources, 1));
            spLogsSource.setSelection(spLogsSourceI);

            spLogsType.setAdapter(new LogsObjectSpinnerAdapter(getActivity(), _logsTypes, 2));
            spLogsType.setSelection(spLogsTypeI);

            // Page labels are one-based: totalPages 3 gives {1,2,3}, and position i maps back to
            // page i + 1 in refreshFilesOnList.
            int[] _pages = new int[logs.totalPages];
            for(int i = 0; i < logs.totalPages; i++)
            {
                _pages[i] = i + 1;
            }

            // With zero pages the array is empty, so the page controls are hidden rather than
            // given an empty adapter.
            if(logs.totalPages > 0)
            {
                this.spPage.setAdapter(new LogsObjectSpinnerAdapter(getActivity(), _pages, -1));
                this.spPage.setSelection(spPageI);

                // Shown together only when currently hidden, so an earlier empty result that hid
                // them is undone.
                if(spPage.getVisibility() == View.GONE)
                {
                    spPage.setVisibility(View.VISIBLE);
                    tvPage.setVisibility(View.VISIBLE);
                }
            } else
            {
                this.spPage.setVisibility(View.GONE);
                this.tvPage.setVisibility(View.GONE);
            }

            // The list adapter is built from the same array stored in this.logs, which keeps list
            // positions and array indices aligned.
            this.setListAdapter(new LogsListAdapter(getActivity(), CollectionConverter.toArrayList(logs.logs)));
        }
    }

    private void refreshFilesOnList()
    {
        // Positions are saved before the request so rebindItemsList can reselect them on the new
        // adapters.
        spTypeI = spType.getSelectedItemPosition();
        spLogsSourceI = spLogsSource.getSelectedItemPosition();
        spLogsTypeI = spLogsType.getSelectedItemPosition();

        // Adapter items are Integer filter values; the cast relies on the spinner adapters
        // returning Integer, and a null item becomes -1.
        int _type = spType.getSelectedItem() == null ? -1 : (Integer)spType.getSelectedItem();
        int _logsSource = spLogsSource.getSelectedItem() == null ? -1 : (Integer)spLogsSource.getSelectedItem();
        int _logsType = spLogsType.getSelectedItem() == null ? -1 : (Integer)spLogsType.getSelectedItem();
        // Converts the zero-based spinner index to the one-based page number sent to the task.
        Integer _page = spPageI + 1;

        CharSequence _uNameT = etUser.getText();
        String _uName = _uNameT == null ? "" : _uNameT.toString();

        // An empty user name is sent as null rather than as an empty string.
        GetLogsTask _task = new GetLogsTask(_uName == null || _uName.length() == 0 ? null : _uName, lang, _type, _logsSource, _logsType, _page);
        // The cast requires the host activity to be a MainPagerActivity; any other host throws
        // ClassCastException here.
        _task.connect((MainPagerActivity)getActivity());
        _task.execute();
    }
}
