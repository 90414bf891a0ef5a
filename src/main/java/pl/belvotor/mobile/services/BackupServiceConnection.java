/*
 * Binds to BackupService and talks to it through Messenger objects. On connect it wraps the
 * service binder as the outgoing messenger and sends a what=1 message whose replyTo is the
 * caller-supplied incoming messenger. On unbind it sends what=2 first. The bind flag keeps
 * bindToService from binding twice. A null sender means no service link exists, so sendMessage
 * returns false until onServiceConnected has run.
 */
package pl.belvotor.mobile.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class BackupServiceConnection implements ServiceConnection {
	private final Messenger receiver;
	private Messenger sender;
	private boolean bind;
	
	public BackupServiceConnection(Messenger receiver) {
		this.receiver = receiver;
	}
	
	//ServiceConnection
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		sender = new Messenger(service);
		
		try {
			//Register client
			Message m = Message.obtain(null, 1);
			
			if (m != null)
				m.replyTo = receiver;
			
			sender.send(m);
		} catch (RemoteException e) {}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the messenger is cleared and bind stays true, so bindToService will not bind again,
		// and unbindFromService still calls unbindService.
		sender = null;
	}
	//!ServiceConnection
	
	public boolean bindToService(Context context) {
		if (!bind) {
			bind = context.bindService(new Intent(context, BackupService.class), this, Context.BIND_AUTO_CREATE);
			return bind;
		} else
			return true;
	}
	
	public void unbindFromService(Context context) {
		if (bind) {
			if (sender != null) {
				// The unregister message goes out before unbindService while the link is still
				// live; a RemoteException is ignored and unbinding continues.
				try {
					//Unregister client
					Message msg = Message.obtain(null, 2);
					
					if (msg != null)
						msg.replyTo = receiver;
					
					sender.send(msg);
				} catch (RemoteException e) {}
			}
			
			context.unbindService(this);
			bind = false;
		}
	}
	
	public boolean sendMessage(int what, Object obj) {
		if (sender != null) {
			try {
				// Any RemoteException falls through to return false.
				sender.send(Message.obtain(null, what, obj));
				
				return true;
			} catch (RemoteException e) {}
		}
		
		return false;
	}
}
