/*
 * Shows a blocking progress dialog built from the d_loading layout; the two factory methods
 * create, configure and show it, then return it so the caller can dismiss it later.
 */
package pl.belvotor.mobile.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import pl.belvotor.mobile.R;

public class LoadingDialog extends Dialog {

	/**
	 * Private so instances come only from the display factories.
	 */
	private LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
        setContentView(R.layout.d_loading);
    }
	
	public static LoadingDialog display(Context context){
		LoadingDialog dialog = new LoadingDialog(context, false, null);
		// Back press and outside taps cannot close it, so the caller must dismiss it.
		dialog.setCancelable(false);
		// Clears the title; the other overload puts customInfo there instead.
		dialog.setTitle(null);
		dialog.show();
		return dialog;
	}
	
	public static LoadingDialog display(Context context, String customInfo){
		LoadingDialog dialog = new LoadingDialog(context, false, null);
		dialog.setCancelable(false);
		dialog.setTitle(customInfo);
		dialog.show();
		return dialog;
	}
	
}
