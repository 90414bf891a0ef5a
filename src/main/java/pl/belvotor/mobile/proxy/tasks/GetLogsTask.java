/*
 * Fetches one page of panel logs in the background, in five dependent calls to the same panel
 * address, each with a 30000 timeout. It logs in with the stored login and password to get an API
 * key, trades the key for a token, and loads the filter options. It then picks a render language
 * and requests the log page. Each call needs the key or token from the one before, so the order is
 * fixed. The log entries, the filter arrays and the paging numbers are bundled into Return and
 * handed to the activity to rebind its list.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.panel.FunctionGetApiKey;
import com.obsadex.client.net.repository.panel.FunctionGetLogs;
import com.obsadex.client.net.repository.panel.FunctionGetLogsFilter;
import com.obsadex.client.net.repository.panel.FunctionGetToken;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;
import com.obsadex.common.functionality.repository.panel.apikey.ContentGetApiKey;
import com.obsadex.common.functionality.repository.panel.logs.filter.ContentGetLogsFilter;
import com.obsadex.common.functionality.repository.panel.logs.list.ContentGetLog;
import com.obsadex.common.functionality.repository.panel.logs.list.ResponseGetLogs;
import com.obsadex.common.functionality.repository.panel.token.ContentGetToken;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;

public class GetLogsTask extends AsyncTaskWithDialog<MainPagerActivity, Void, Void, GetLogsTask.Return> {

    /**
     * Filter values and page number from the caller; they are passed unchanged to the log query in
     * step 5.
     */
    private final String userName;
    private final String renderLang;
    private final int actionLevelId;
    private final int actionGroupId;
    private final int actionId;
    private final int page;

    public GetLogsTask(String userName, String renderLang, int actionLevelId, int actionGroupId, int actionId, int page) {
        this.userName = userName;
        this.renderLang = renderLang;
        this.actionLevelId = actionLevelId;
        this.actionGroupId = actionGroupId;
        this.actionId = actionId;
        this.page = page;
    }

    @Override
    protected GetLogsTask.Return runT(Void... voids) throws Exception {
        //[1]
        AObsadexResponse response = FunctionGetApiKey.execute(0, SessionManager.getInstance().getPanelAddress(), StateManager.getInstance().getLogin(), StateManager.getInstance().getPassword(), 30000);
        // The content is cast straight to the expected type, so the key is read without any check
        // of the response.
        String _apiKey = ((ContentGetApiKey)response.getContent()).getApiKey();
        //[2]
        response = FunctionGetToken.execute(0, SessionManager.getInstance().getPanelAddress(), _apiKey, 30000);
        String _token = ((ContentGetToken)response.getContent()).getToken();
        //[3] filter interfaces
        response = FunctionGetLogsFilter.execute(0, SessionManager.getInstance().getPanelAddress(), _apiKey, _token, 30000);
        ContentGetLogsFilter _logFilter = (ContentGetLogsFilter)response.getContent();
        // The four filter arrays are returned as they are, so the activity can offer the same
        // choices the panel reported.
        String[] _langs = _logFilter.getRenderLangs();
        int[] _types = _logFilter.getActionLevelId();
        int[] _logsSources = _logFilter.getActionGroupIds();
        int[] _logsTypes = _logFilter.getActionIds();
        //[4] select lang
        String _renderLang = null;
        // Uses the requested language if the panel offers it, otherwise the first one offered. For
        // example, offered {"en","pl"} with "de" requested gives "en". A null or empty list leaves
        // _renderLang null, and null is what the query receives.
        if (_langs != null && _langs.length > 0) {
            for (String _lang : _langs) {
                if (_lang.equals(renderLang)) {
                    _renderLang = _lang;
                    break;
                }
            }
            if (_renderLang == null) {
                _renderLang = _langs[0];
            }
        }
        //[5] contents pagination
        response = FunctionGetLogs.execute(0, SessionManager.getInstance().getPanelAddress(), _apiKey, _token, userName, _renderLang, actionLevelId, actionGroupId, actionId, -1, page, 30000);
        // Cast to the concrete response type because page and total pages live on it, not on the
        // content.
        ResponseGetLogs.Response _resp = (ResponseGetLogs.Response) response;

        return new GetLogsTask.Return(_resp.getContent().getContents(), _langs, _renderLang, _types, _logsSources, _logsTypes, _resp.getPage(), _resp.getTotalPages());
    }

    @Override
    protected void onStartT(MainPagerActivity context) {
       // Builds the progress text from the wait and logs strings before the work starts.
       message = context.getString(R.string.wait) + " " + context.getString(R.string.logs);
    }

    @Override
    protected void onSuccessT(MainPagerActivity context, GetLogsTask.Return result) {
        // The whole Return goes to the activity, which gets the list, the filter choices and the
        // paging in one call.
        context.rebindLogsItemsList(result);
    }

    /**
     * Immutable holder for one page of results. The constructor stores the array references it is
     * given without copying them.
     */
    public static final class Return{

        public final ContentGetLog[] logs;
        public final String[] langs;
        public final String lang;
        public final int[] types;
        public final int[] logsSources;
        public final int[] logsTypes;
        public final int page;
        public final int totalPages;

        public Return(ContentGetLog[] logs, String[] langs, String lang, int[] types, int[] logsSources, int[] logsTypes, int page, int totalPages) {
            this.logs = logs;
            this.langs = langs;
            this.lang = lang;
            this.types = types;
            this.logsSources = logsSources;
            this.logsTypes = logsTypes;
            this.page = page;
            this.totalPages = totalPages;
        }
    }
}
