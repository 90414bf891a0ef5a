/*
 * Writes contacts from a JSON file at the given path to the device in the background. A horizontal
 * progress dialog shows how many contacts are done and which one is being saved. The helper
 * listener turns each progress call into publishProgress strings, and onProgress parses them back
 * to update the dialog. The outcome goes to the activity's runScriptOnSuccess or runScriptOnError.
 */
package pl.belvotor.mobile.proxy.tasks;

import android.app.ProgressDialog;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.ScriptRestoreContactsActivity;
import pl.belvotor.mobile.utils.contacts.ContactHelper;
import pl.belvotor.mobile.utils.contacts.IContactHelperListener;

public final class RestoreContactsTask extends AsyncTaskWithDialog<ScriptRestoreContactsActivity, Void, String, Void> 
{
    private final String path;
    
    public RestoreContactsTask(String path)
    {
        this.path = path;
    }
    
    @Override
    protected void dialogShow(ScriptRestoreContactsActivity context)
    {
        // Any earlier dialog is dismissed first, so only this non-cancelable one stays on screen.
        dialogDismiss();
        dialog = new ProgressDialog( context );
        dialog.setCancelable( false );
        dialog.setTitle( title );
        dialog.setMessage( message );
        dialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
        dialog.show();
    }

    @Override
    protected Void runT(Void ... params) throws Exception
    {
        ContactHelper.getInstance().saveToDeviceFromJsonPath( getContext(), path, new IContactHelperListener() {
                // The total is remembered from updatedStarted and stays 0 if progress arrives
                // before it.
                private int count;
                @Override
                public void updatedStarted(int max) {
                    count = max; 
                }
                @Override
                public void updatedProgress(int progress, String contactName) {
                    // Values are sent as strings in a fixed order of done, total and contact name,
                    // for example "3", "10" and the name.
                    publishProgress( "" + progress, "" + count, contactName );
                }
                @Override
                public void updatedEnded(Exception error) {
                }
                @Override
                public void updatedEnded() {
                }
        } );
        return null;
    }

    @Override
    protected void onStartT(ScriptRestoreContactsActivity context) {
        title = getContext().getString( R.string.contacts_restore );
        message = "";
    }
    
    @Override
    protected void onProgress(ScriptRestoreContactsActivity context, String ... values)
    {
        if (dialog != null) {
            // The message text is replaced only when the name changes, so repeated updates for one
            // contact only move the bar.
            if ( values[2] != null && !values[2].equals( message ) ) {
                message = values[2];
                dialog.setMessage( values[2] );
            }
            dialog.setMax( Integer.valueOf( values[1] ) );
            dialog.setProgress( Integer.valueOf( values[0] ) );
        }
    }
    
    @Override
    protected void onSuccessT(ScriptRestoreContactsActivity context, Void Result)
    {
        context.runScriptOnSuccess();
    }
    
    @Override
    protected void onErrorT(ScriptRestoreContactsActivity context, Exception error)
    {
        context.runScriptOnError(error);
    }
}
