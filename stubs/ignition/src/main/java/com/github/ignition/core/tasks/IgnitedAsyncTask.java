/*
 * Stand-in for the ignition library's IgnitedAsyncTask (com.github.ignition:ignition-core), which
 * no registry serves. Written from its subclasses here, with only the members they use: an
 * AsyncTask connected to a context, whose work runs in run() and whose results and errors come
 * back to that context on the main thread.
 */
package com.github.ignition.core.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class IgnitedAsyncTask<C extends Context, P, G, R> extends AsyncTask<P, G, R> {

	private C context;
	/** What run() threw; null when it returned normally. */
	private Exception error;

	/**
	 * Sets the context the callbacks get; call before execute().
	 */
	public void connect(C context) {
		this.context = context;
	}

	public C getContext() {
		return context;
	}

	@Override
	protected final void onPreExecute() {
		onStart(context);
	}

	@Override
	protected final R doInBackground(P... params) {
		try {
			return run(params);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected final void onProgressUpdate(G... progress) {
		onProgress(context, progress);
	}

	/**
	 * onCompleted comes first, whatever the outcome, then onSuccess or onError.
	 */
	@Override
	protected final void onPostExecute(R result) {
		onCompleted(context, result);
		if (error != null) {
			onError(context, error);
		} else {
			onSuccess(context, result);
		}
	}

	/** On the main thread, before run(). */
	protected void onStart(C context) {
	}

	/** The work, on a background thread; what it throws goes to onError. */
	protected abstract R run(P... params) throws Exception;

	/** On the main thread, for each publishProgress call. */
	protected void onProgress(C context, G... progress) {
	}

	protected void onCompleted(C context, R result) {
	}

	protected void onSuccess(C context, R result) {
	}

	protected void onError(C context, Exception error) {
	}
}
