/*
 * Base fragment giving subclasses a logger tagged with their class name and shortcuts to the
 * shared preferences and repository managers, each taking a callback and passing the current
 * activity.
 */
package pl.belvotor.mobile.fragments;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.preferences.PreferencesManager;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.LogHelper;

public class BaseObsadexFragment extends Fragment {
    private String className;

    /**
     * Resolved lazily and cached, so the runtime subclass name is computed once per instance.
     */
    protected String getClassName() {
        if (className == null) {
            className = getClass().getSimpleName();
        }
        return className;
    }

    protected void logE(String fName, String error) {
        LogHelper.logE(getClassName(), fName, error);
    }

    protected SharedPreferences getPreferences(AManagerRunnable<SharedPreferences> r) {
        return PreferencesManager.getInstance().getPreferences(getActivity(), r);
    }

    /**
     * Opens the repository for the login held by StateManager at call time.
     */
    protected ObsadexRepository getRepository(AManagerRunnable<ObsadexRepository> r) {
        return RepositoryManager.getInstance().getRepository(
                getActivity(),
                StateManager.getInstance().getLogin(),
                r);
    }
}
