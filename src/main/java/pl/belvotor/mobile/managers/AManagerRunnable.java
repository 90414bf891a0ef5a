/*
 * Callback pair: run gets the loaded value, runError gets the failure.
 */
package pl.belvotor.mobile.managers;

public abstract class AManagerRunnable<T>
{
	public abstract void run(T o);
	
	public abstract void runError(Exception ex);
}
