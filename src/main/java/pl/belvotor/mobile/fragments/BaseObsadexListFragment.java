/*
 * List fragment base that lets subclasses pick a file and start uploading it to a host, project
 * and folder. runFileToUploadChoice remembers the target and opens FileDialog with the target also
 * placed in the intent; onActivityResult then takes the picked path, checks its size and starts an
 * UploadFileTask tied to MainPagerActivity. Also gives subclasses a class-name logger and
 * repository access.
 */
package pl.belvotor.mobile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.ListFragment;

import com.lamerman.FileDialog;
import com.obsadex.client.net.repository.VirtualHost;

import java.io.File;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.UploadFileTask;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.LogHelper;

public class BaseObsadexListFragment extends ListFragment {
    private static final int REQUEST_DATA_FILE = 134;

    /**
     * Default upload target used when a result arrives before runFileToUploadChoice has set one
     * and the intent carries none.
     */
    private String hostName = "BRIEFCASE_HOST_NAME";
    private String projectName = "GLOBAL";
    private String uploadToPath = "";

    /**
     * Taken in the constructor, so it reflects the runtime subclass.
     */
    private final String className;

    public BaseObsadexListFragment() {
        super();
        className = getClass().getSimpleName();
    }

    protected void logE(String fName, String error) {
        LogHelper.logE(className, fName, error);
    }

    protected ObsadexRepository getRepository(AManagerRunnable<ObsadexRepository> r) {
        return RepositoryManager.getInstance().getRepository(
                getActivity(),
                StateManager.getInstance().getLogin(),
                r);
    }

    protected void runFileToUploadChoice(String hostName, String projectName, String uploadToPath) {
        this.hostName = hostName;
        this.projectName = projectName;
        this.uploadToPath = uploadToPath;
        Intent intent = new Intent(getActivity(), FileDialog.class);
        File startPath = Environment.getExternalStorageDirectory();
        // Starts at external storage, or at / if that is unavailable.
        intent.putExtra("START_PATH", (startPath == null) ? "/" : (startPath.getPath()));
        intent.putExtra("CAN_SELECT_FILE", true);
        intent.putExtra("CAN_SELECT_DIR", true);
        intent.putExtra("SELECTION_MODE", 1);
        // Upload target is passed through the dialog and read back in onActivityResult
        intent.putExtra("hostName", hostName);
        intent.putExtra("projectName", projectName);
        intent.putExtra("uploadToPath", uploadToPath);
        startActivityForResult(intent, REQUEST_DATA_FILE);
    }

    @Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results of this fragment's own picker are handled, and nothing happens on cancel or
        // unless CommonHelper.isConnected returns true.
        if ((requestCode == REQUEST_DATA_FILE) && (resultCode == Activity.RESULT_OK) && CommonHelper.isConnected(getActivity())) {
            final String filePath = data.getStringExtra("RESULT_PATH");
            File file = new File(filePath);
            // Limit is 200 MiB, 209,715,200 bytes, compared as a long; a path that does not exist
            // has length 0 and passes this check.
            if (file.length() > (200L * 1024L * 1024)) {
                CommonHelper.showToast(getActivity(), getString(R.string.file_is_too_big));
            } else {
                // Intent extras win over the fields; the fields are used only when the result
                // omits an extra.
                String hostN = data.getStringExtra("hostName");
                if (hostN == null) hostN = hostName;
                final String hostName = hostN;
                String projectN = data.getStringExtra("projectName");
                if (projectN == null) projectN = projectName;
                final String projectName = projectN;
                String uploadTo = data.getStringExtra("uploadToPath");
                if (uploadTo == null) uploadTo = uploadToPath;
                final String uploadToPath = uploadTo;
                // The task is connected to the activity before execute, and no upload starts under
                // any other host activity.
                if (getActivity() instanceof MainPagerActivity) {
                    VirtualHost virtualHost = null;
                    // If the VirtualHost constructor throws, the exception is dropped and the task
                    // gets a null host.
                    try {
                        virtualHost = new VirtualHost(hostName);
                    } catch (Exception e) {
                    }
                    // Each upload task takes the next sequence number from StateManager.
                    UploadFileTask task = new UploadFileTask(StateManager.getInstance().getNextSequence(), virtualHost, projectName, uploadToPath, filePath, 0);
                    task.connect((MainPagerActivity) getActivity());
                    task.execute();
                }
            }
        }
    }
}
