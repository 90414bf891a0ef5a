/*
 * Builds the two fixed share pseudo-hosts for the dashboard, "shared by me" and "shared with me",
 * in that order. It gives them localized names, saves both to the repository and returns them. No
 * server call is made; the share contents are loaded later by other tasks.
 */
package pl.belvotor.mobile.proxy.tasks;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.CommonHelper;

/**
 * <p>Stworzony obiekt reprezentuje akcje pobrania listy udostępnionych zasobów.</p>
 */
public class GetSharesTask extends AsyncTaskWithDialog<DashboardActivity, Void, Void, List<HostModel>> {

    @Override
    protected List<HostModel> runT(Void... voids) throws Exception {
        ArrayList<HostModel> _shares = new ArrayList<HostModel>();

        // The names are set on the static models in CommonHelper, so every holder of those objects
        // sees the new names.
        CommonHelper.SHARES_OWNER_HOST_MODEL.setName(getContext().getString(R.string.shared_by_me));
        _shares.add(CommonHelper.SHARES_OWNER_HOST_MODEL);

        CommonHelper.SHARES_MEMBER_HOST_MODEL.setName(getContext().getString(R.string.shared_with_me));
        _shares.add(CommonHelper.SHARES_MEMBER_HOST_MODEL);

        //cache share hosts
        getRepository(new AManagerRunnable<ObsadexRepository>() {

            @Override
            public void runError(Exception exception) {
                logE("runT", "repository error > " + exception.getMessage());
            }

            @Override
            public void run(ObsadexRepository repository) {
                try {
                    //cache in repository
                    repository.saveHostE(CommonHelper.SHARES_OWNER_HOST_MODEL);
                    repository.saveHostE(CommonHelper.SHARES_MEMBER_HOST_MODEL);
                } catch (SQLException ex) {
                }
            }
        });

        return _shares;
    }

    @Override
    protected void onStartT(DashboardActivity dashboardActivity) {
        message = dashboardActivity.getString(R.string.wait) + " " + dashboardActivity.getString(R.string.share);
    }

    @Override
    protected void onSuccessT(DashboardActivity dashboardActivity, List<HostModel> result) {
        // Passes the two pseudo-hosts to the dashboard.
        dashboardActivity.setSharesListSuccess(result);
    }

    @Override
    protected void onErrorT(DashboardActivity dashboardActivity, Exception e) {
        // Tells the dashboard the list failed; the exception itself is not passed on.
        dashboardActivity.setSharesListError();
    }


}
