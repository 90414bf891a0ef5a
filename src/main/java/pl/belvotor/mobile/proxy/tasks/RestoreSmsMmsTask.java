/*
 * Restores SMS and MMS messages from a JSON file to the device in the background, showing a
 * non-cancelable horizontal progress dialog. The helper reports each message with its address and
 * contact name. The listener packs these, together with the running index and total, into
 * publishProgress strings, and onProgress unpacks them into the dialog. The outcome is passed to
 * the activity's runScriptOnSuccess or runScriptOnError.
 */
package pl.belvotor.mobile.proxy.tasks;

import android.app.ProgressDialog;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.ScriptRestoreSmsMmsActivity;
import pl.belvotor.mobile.utils.smsmms.ISmsMmsHelperListener;
import pl.belvotor.mobile.utils.smsmms.SmsMmsHelper;

public final class RestoreSmsMmsTask extends AsyncTaskWithDialog<ScriptRestoreSmsMmsActivity, Void, String, Void> 
{
    private final String path;
    
    public RestoreSmsMmsTask(String path)
    {
        this.path = path;
    }
    
    @Override
    protected void dialogShow(ScriptRestoreSmsMmsActivity context)
    {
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
        SmsMmsHelper.saveToDeviceFromJsonPath( getContext(), path, new ISmsMmsHelperListener() {
                private int count;
                @Override
                public void updatedStarted(int max) {
                    count = max; 
                }
                @Override
                public void updatedProgress(int progress, String address, String contactName) {
                    // The order is progress, total, address and contact name, for example "5",
                    // "40", the address and the name.
                    publishProgress( "" + progress, "" + count, address, contactName );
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
    protected void onStartT(ScriptRestoreSmsMmsActivity context) {
        title = getContext().getString( R.string.messages_restore );
        message = "";
    }
    
    @Override
    protected void onProgress(ScriptRestoreSmsMmsActivity context, String ... values)
    {
        if (dialog != null) {
            // Change is tracked on the address alone, so a new name under the same address does
            // not refresh the text.
            if ( values[2] != null && !values[2].equals( message ) ) {
                message = values[2];
                // With a null or empty name only the address is shown; otherwise the address is
                // shown with the name on a second line.
                dialog.setMessage( ( values[3] == null || values[3].length() == 0 ) ? values[2] : ( values[2] + "\n" + values[3] ) );
            }
            // Integer.valueOf parses the strings sent from updatedProgress back into the bar's
            // maximum and position.
            dialog.setMax( Integer.valueOf( values[1] ) );
            dialog.setProgress( Integer.valueOf( values[0] ) );
        }
    }
    
    @Override
    protected void onSuccessT(ScriptRestoreSmsMmsActivity context, Void Result)
    {
        context.runScriptOnSuccess();
    }
    
    @Override
    protected void onErrorT(ScriptRestoreSmsMmsActivity context, Exception error)
    {
        context.runScriptOnError(error);
    }
}
