/*
 * Map from login to open session, with a small cursor type that walks the entries and can remove
 * the current one, as SessionManager.closeSessions does. It has no locking of its own.
 */
package pl.belvotor.mobile.managers.session;

import com.obsadex.client.net.helper.SessionHelper;

import java.util.HashMap;

public final class Sessions extends HashMap<String, SessionHelper>
{
	public static final class Iterator
	{
		public final java.util.Iterator<Entry<String, SessionHelper>> iterator;

		private Entry<String, SessionHelper> entry;
		
		public Iterator(final java.util.Iterator<Entry<String, SessionHelper>> iterator)
		{
			this.iterator = iterator;
		}
		
		/**
		 * Removes the entry last returned by next; calling it before next or twice in a row makes
		 * the HashMap iterator throw IllegalStateException.
		 */
		public void remove()
		{
			if (this.iterator != null)
				this.iterator.remove();
		}
		
		/**
		 * Advances and remembers the entry; past the end it returns false, and getLogin and
		 * getSession then return null.
		 */
		public boolean next()
		{
			final boolean _b;
			if (this.iterator != null && this.iterator.hasNext() == true)
			{
				this.entry = this.iterator.next();
				_b = true;
			}
			else
			{
				this.entry = null;
				_b = false;
			}
			
			return _b;
		}
		
		public String getLogin() 
		{
			return this.entry == null ? null : this.entry.getKey();
		}
		
		public SessionHelper getSession() 
		{
			return this.entry == null ? null : this.entry.getValue();
		}
	}
	
	public Iterator getIterator()
	{ 
		return new Iterator(super.entrySet().iterator()); 
	}
}
