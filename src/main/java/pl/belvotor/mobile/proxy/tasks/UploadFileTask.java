/*
 * Sets a wait message and does no background work. It then hands the upload details it was built
 * with to the main activity's prepareUploading, and sends any error to errorTaskResponse.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.AHost;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;

public class UploadFileTask extends AsyncTaskWithDialog<MainPagerActivity, Void, Integer, Void>
{
    private final int id;
    private final AHost host;
    private final String projectName;
    private final String uploadToPath;
    private final String path;
    private final int type;
    
    public UploadFileTask(int id, AHost host, String projectName, String uploadToPath, String path, int type)
    {
        this.id = id;
        this.host = host;
        this.projectName = projectName;
        this.uploadToPath = uploadToPath;
        this.path = path;
        this.type = type;
    }
    
    @Override
    protected Void runT(Void ... params) throws Exception
    {
        // Nothing runs in the background, so on success the stored fields go straight to the
        // activity unchanged.
        return null;
    }

    @Override
    protected void onStartT(MainPagerActivity context) {
        message = context.getString( R.string.wait );
    }
    
    @Override
    protected void onSuccessT(MainPagerActivity context, Void result) {
        context.prepareUploading( id, host, projectName, uploadToPath, path, type );
    }

    @Override
    protected void onErrorT(MainPagerActivity context, Exception error) {
        context.errorTaskResponse( error );
    }
}
