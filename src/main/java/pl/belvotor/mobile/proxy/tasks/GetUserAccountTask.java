/*
 * Fetches the account properties from the server in the background and passes capacity and used
 * space to the main activity. Server errors are rethrown with a message translated for the user.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.cache.AccountProperties;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

/**
 * <p>Stworzony obiekt reprezentuje akcje pobrania danych o użytkowniku.</p>
 */
public class GetUserAccountTask extends AsyncTaskWithDialog<MainPagerActivity, Void, Void, AccountProperties> {

    public GetUserAccountTask() {
        showStartMessage = false;
    }

    @Override
    protected AccountProperties runT(Void... voids) throws Exception {
        try {
            return RepositoryHelper.getAccountProperties(0, getSession());
        } catch(Exception e) {
            throw new Exception(ObsadexExceptionHelper.translateError(getContext(), e.getMessage()));
        }
    }

    @Override
    protected void onStartT(MainPagerActivity mainPagerActivity) {
        message = mainPagerActivity.getString(R.string.wait);
    }

    @Override
    protected void onSuccessT(MainPagerActivity mainPagerActivity, AccountProperties accountProperties) {
        // A null result leaves the shown user data unchanged.
        if(accountProperties != null){
            mainPagerActivity.setUserData(accountProperties.getCapacity(), accountProperties.getUsedSpace());
        }
    }
}
