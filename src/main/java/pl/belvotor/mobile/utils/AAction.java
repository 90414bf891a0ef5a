/*
 * Callback pair for the dialog outcome: the entered text or the cancel message.
 */
package pl.belvotor.mobile.utils;

public abstract class AAction {
  public abstract void runOK(String value);
  public abstract void runCancel(String value);
}
