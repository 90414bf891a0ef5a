/*
 * An empty class that declares no supertype, fields or methods.
 */
package pl.belvotor.mobile.utils.contacts;

public class ContactHelperSDK3
{
}
