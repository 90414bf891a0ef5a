package pl.belvotor.mobile.utils.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obsadex.common.exception.ObsadexException;

import java.util.ArrayList;

/**
 * Base for the platform-specific contact implementations; obtain one through getInstance.
 */
public abstract class ContactHelper
{

    /**
     * Returns the lazily created singleton helper matching the platform SDK level
     */
    public static ContactHelper getInstance()
    {
        // The first check runs without locking and the second, inside the lock, stops two threads
        // both creating an instance; INSTANCE is volatile so the unlocked read sees a fully built
        // helper.
        if (INSTANCE == null)
        {
            synchronized (ContactHelper.class)
            {
                if (INSTANCE == null)
                {
                    String _hClass;
                    if (Build.VERSION.SDK_INT >= 5)
                        _hClass = "pl.belvotor.mobile.utils.contacts.ContactHelperSDK5";
                    else
                        _hClass = "pl.belvotor.mobile.utils.contacts.ContactHelperSDK3";
                    Class<? extends ContactHelper> _hClassType;
                    try
                    {
                        // Loading by name leaves both implementations unreferenced here, so only
                        // the chosen class is loaded.
                        _hClassType = Class.forName(_hClass).asSubclass(ContactHelper.class);
                        INSTANCE = _hClassType.newInstance();
                    } catch (Exception e)
                    {
                        // Any reflection failure surfaces as IllegalStateException and leaves
                        // INSTANCE null, so the next call tries again.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Saves the specified contacts to the device
     */
    public abstract void saveToDevice(Context context, Contact[] contacts, IContactHelperListener listener) throws ObsadexException;

    /**
     * Makes the same like {@link #saveToDevice(Context, Contact[], IContactHelperListener)} but takes the contacts from specific JSON location
     */
    public abstract void saveToDeviceFromJsonPath(Context context, String jsonPath, IContactHelperListener listener) throws ObsadexException;

    /**
     * Returns the full contacts list to backup on the device
     */
    public abstract Contact[] readFromDevice(Context context) throws ObsadexException;

    /**
     * Returns the full contacts list to backup on the device split by accounts
     */
    public abstract ArrayList<Contact[]> readFromDeviceAndSplitByAccount(Context context) throws ObsadexException;

    /**
     * Backs up the full contacts list of the device to a JSON file
     */
    public abstract void backupToPathAsJson(Context context, String jsonPath) throws ObsadexException;

    public abstract Intent getContactIntent();

    // Data members
    private static volatile ContactHelper INSTANCE;

}
