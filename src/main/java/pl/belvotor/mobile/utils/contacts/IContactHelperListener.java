/*
 * Callbacks given to ContactHelper save methods: start count, progress with text, and end with or
 * without an exception.
 */
package pl.belvotor.mobile.utils.contacts;

public interface IContactHelperListener
{

    void updatedStarted(int totalCount);

    void updatedEnded();

    void updatedEnded(Exception exception);

    void updatedProgress(int progress, String display);

}
