/*
 * Runs a subclass's run() on a new thread and passes its result to onSuccess, or any exception to
 * onError, along with the connection set by connect(). A one-slot signal guarded by lock lets one
 * thread block in sleep() until another thread calls wake() with a value or an exception. The
 * signalled flag persists, so a wake that comes before sleep is not lost. end() calls onEnd, wakes
 * any sleeper with the given value, then polls until the worker thread has cleared executing.
 */
package com.obsadex.common.utils;

public abstract class ATask<T0, T1, T2>
{
	private final Object lock = new Object();
	private final String className = getClass().getSimpleName();
	private final int id;
	
	private boolean signalled;
	private T2 object;
	private Exception wakeException;
	
	private boolean executing;
	
	private T0 connect;

	/**
	 * Null-tolerant shortcut to the instance end(); the raw task type lets any task be passed.
	 */
	public final static void end(final ATask task, final Object object)
	{
		if(task != null)
			task.end(object);
	}
	
	public ATask(final int id)
	{
		this.id = id;
	}

	public final String getClassName()
	{
		return className;
	}
	
	public final int getId()
	{
		return id;
	}
	
	protected abstract T1 run() throws Exception;

	protected abstract void onSuccess(T0 connect, T1 result);
	
	protected abstract void onEnd();
	
	protected abstract void onError(T0 connect, Exception e);
	
	/**
	 * Waits only if no wake has arrived yet; after an interrupt, which is only logged, it still
	 * returns whatever object holds, possibly null. Clearing signalled makes the next call wait
	 * again.
	 */
	public final T2 sleep()
	{
		synchronized(lock)
		{
			if(!signalled)
			{
				try
				{
					lock.wait();
				}
				catch(InterruptedException e)
				{
					Log.getCurrent().error(new StringBuilder().append(id).append(" > ").append(className).append(": sleep: InterruptedException > ").append(e.getMessage()).toString());
				}
			}
			
			signalled = false;
			return object;
		}
	}
	
	public final void wake(final T2 object)
	{
		synchronized(lock)
		{
			signalled = true;
			this.object = object;
			wakeException = null;
			lock.notify();
		}
	}
	
	/**
	 * Hands back the exception from the last wake(Exception) once, then clears it; a value wake
	 * also clears it.
	 */
	public final Exception getWakeException()
	{
		final Exception _e = wakeException;
		wakeException = null;
		
		return _e;
	}
	
	public final void wake(final Exception wakeException)
	{
		synchronized(lock)
		{
			signalled = true;
			object = null;
			this.wakeException = wakeException;
			lock.notify();
		}
	}
	
	public final boolean isExecuting()
	{
		return executing;
	}

	public void connect(final T0 connect)
	{
		this.connect = connect;
	}
	
	protected T0 getConnection()
	{
		return connect;
	}
	
	public final void execute()
	{
		// Set before the thread starts, so an end() called right after execute() still waits for
		// the thread.
		executing = true;
		new Thread()
		{
    		@Override
			public void run()
    		{
    			executing = true;
    			try
    			{
    				// An exception thrown by onSuccess itself is also caught and routed to
    				// onError.
    				onSuccess(ATask.this.connect, ATask.this.run());
    			}
    			catch(Exception e)
    			{
    				onError(ATask.this.connect, e);
    				return;
    			}
    			finally
    			{
    				executing = false;
    			}
    		}
    	}.start();
	}
	
	public final void end(final T2 object)
	{
		onEnd();
		
		wake(object);
		
		// Polls every 200 ms until the worker's finally block resets executing; an interrupt is
		// printed and polling continues.
		while(executing)
		{
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException e)
			{
				System.err.println(new StringBuilder().append(id).append(" > ").append(className).append(": end: InterruptedException > ").append(e.getMessage()).toString());
			}
		}
	}
}
