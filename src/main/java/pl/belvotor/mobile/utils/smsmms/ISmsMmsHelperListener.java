/*
 * Callbacks for a run over messages: a start with the count, progress per message, and an end with
 * or without an exception.
 */
package pl.belvotor.mobile.utils.smsmms;

public interface ISmsMmsHelperListener {

	void updatedStarted(int messagesCount);

	void updatedEnded();

	void updatedEnded(Exception ex);

	void updatedProgress(int messageNo, String smsOrMms, String message);
}
