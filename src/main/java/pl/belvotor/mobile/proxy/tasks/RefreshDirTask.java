/*
 * Clears the stored file list of one host in the local repository and records the host's refresh
 * time in a single transaction, then tells the main screen which list to reload. runT asks
 * getRepository for the repository and does the work in its callback. A failure passed to runError
 * is carried out through errorMessage and rethrown, so the base task sees it as an error.
 */
package pl.belvotor.mobile.proxy.tasks;

import java.sql.SQLException;

import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;

public final class RefreshDirTask extends AsyncTaskWithDialog<MainPagerActivity, Void, Void, Void>
{
    private HostModel hostModel;
    
    public RefreshDirTask(HostModel hostModel)
    {
        this.hostModel = hostModel;
        // Both flags are cleared so this refresh runs without the start and error messages.
        showStartMessage = false;
        showErrorMessage = false;
    }
    
    @Override
    protected Void runT(Void ... params) throws Exception
    {
        final R_String errorMessage = new R_String();
        getRepository( new AManagerRunnable<ObsadexRepository>() {
            @Override
            public void runError(Exception error) {
                errorMessage.setValue( error.getMessage() );
            }
            
            @Override
            public void run(ObsadexRepository manager) {
                try {
                    manager.openTransaction();
                    manager.deleteFilesForHostIdE( hostModel.getId() );
                    // The host is read back by id instead of reusing hostModel, and the stored row
                    // is stamped with the current time in milliseconds.
                    HostModel h = manager.getObjectById( hostModel.getId(), HostModel.class );
                    h.setLastRefreshDate( System.currentTimeMillis() );
                    manager.saveHostE( h );
                    manager.successfulTransaction();
                } catch (SQLException e) {
                    logE("runT", e.getMessage());
                } finally {
                    // endTransaction sits in finally so the transaction is closed even when a step
                    // throws.
                    manager.endTransaction();
                }
            }
        });
        
        if ( errorMessage.hasValue() ) {
            logE("runT", errorMessage.getValue());
            throw new Exception( errorMessage.getValue() );
        }
        
        return null;
    }

    @Override
    protected void onSuccessT(MainPagerActivity context, Void Result) 
    {
        // A host whose name equals this constant gets the briefcase callback, and every other host
        // gets the ordinary file list callback.
        if ( "BRIEFCASE_HOST_NAME".equals( hostModel.getHost().getHostName() ) ) {
            context.successRefreshBriefcaseFiles();
        } else {
            context.successRefreshFiles();
        }
    }
}
