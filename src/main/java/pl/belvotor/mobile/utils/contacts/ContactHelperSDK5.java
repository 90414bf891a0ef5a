/*
 * Reads contacts from the Android contacts provider and from the SIM, writes them to disk as one
 * JSON file per contact in per-account folders, and restores such files back into the provider.
 * readFromDevice walks the aggregated contacts table, keeps rows that have an id, a name, a phone
 * flag and a com.google account, fills each Contact through per-kind lookups keyed on the contact
 * id, then appends SIM entries. readFromDeviceAndSplitByAccount groups that result, and
 * backupToPathAsJson writes each group under its own subdirectory. Restore runs the other way:
 * saveToDeviceFromJsonPath walks files and folders, deserializes one Contact per file and passes
 * it to saveToDevice, which inserts a raw contact and then one data row per field. Each lookup
 * opens, reads and closes its own cursor, so calls share no state beyond the two constants.
 */
package pl.belvotor.mobile.utils.contacts;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.serialization.JsonSerializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.LogHelper;
import pl.belvotor.mobile.utils.ValueHelper;

/**
 * Implements the ContactHelper operations on top of ContactsContract; it has no instance fields,
 * so one instance can serve any number of reads, backups and restores.
 */
public final class ContactHelperSDK5 extends ContactHelper
{
   private final static String CLASS_NAME = "ContactHelperSDK5";
   /**
    * Marker stored as both the account name and the account type of SIM contacts;
    * backupToPathAsJson maps the type to the folder "sim" and, because the name matches as well,
    * leaves out the account-name subfolder.
    */
   private final static String SIM_CARD = "sim_card";
   
   //-----------------------------------------------------------------------
   @Override
   public Intent getContactIntent()
   {
      // The pick intent runs over the aggregated contacts table, so the chooser lists whole
      // contacts rather than raw contacts or single data rows.
      return new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
   }

   //-----------------------------------------------------------------------
   @Override
   public Contact[] readFromDevice(Context context)
                   throws ObsadexException
   {
      // The context is checked before any query is made; the second check covers the provider URI
      // constant itself.
      ValueHelper.checkParams(CLASS_NAME, "readFromDevice",
                              new ValueHelper.Value("context", context));
      ValueHelper.checkValues(CLASS_NAME, "readFromDevice",
                              new ValueHelper.Value("ContactsContract.Contacts.CONTENT_URI", Contacts.CONTENT_URI));

      ArrayList<Contact> _lc = new ArrayList<Contact>();

      Cursor _c = null;
      try
      {
         // Only the id, display name and phone flag are projected here; all other details are
         // fetched later, per contact, by the getXxxById helpers, each with its own query on this
         // id.
         _c = context.getContentResolver()
                     .query(Contacts.CONTENT_URI,
                            new String[] { android.provider.BaseColumns._ID,
                                           Contacts.DISPLAY_NAME,
                                           ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER },
                            null,
                            null,
                            null);
         // The count guard skips the loop for an empty table; moveToNext starts before the first
         // row, so each row is visited exactly once.
         if (_c != null && _c.getCount() > 0)
         {
            while (_c.moveToNext())
            {
               // getValue returns "" for a missing column or a null cell, so these length checks
               // never see null; a row failing any check is logged and skipped, and the read goes
               // on.
               String _cId = getValue(_c, BaseColumns._ID, null);
               if (_cId.length() == 0)
               {
                  LogHelper.logE(CLASS_NAME, "readFromDevice", "contact has no id");
                  continue;
               }

               String _cName = getValue(_c, Contacts.DISPLAY_NAME, null);
               if (_cName.length() == 0)
               {
                  LogHelper.logE(CLASS_NAME, "readFromDevice", "contact has no name");
                  continue;
               }

               // A missing flag defaults to "-1", which parses to -1 and counts as no number. A
               // non-numeric value throws NumberFormatException, which lands in the catch below
               // and aborts the whole read. Example: "1" keeps the row and "0" skips it.
               boolean _cHasNumber = Integer.parseInt(getValue(_c, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, "-1")) > 0;
               if (!_cHasNumber)
               {
                  LogHelper.logE(CLASS_NAME, "readFromDevice", "contact has no phone number");
                  continue;
               }

               // Only the account of the first raw contact is looked at. Contacts whose account
               // type is not exactly com.google are dropped here, and so are contacts with no
               // account name, because getAccountById returns null for those.
               Account _cAccount = getAccountById(context, _cId);
               if (_cAccount == null || !"com.google".equals(_cAccount.type))
               {
                  LogHelper.logE(CLASS_NAME, "readFromDevice", "contact has bad or no account type");
                  continue;
               }

               // The flag only says a number exists; the full list of numbers with their types
               // comes from a separate query on the phone table.
               Phone[] _cPhones = getPhonesById(context, _cId);
               if (_cPhones == null)
               {
                  LogHelper.logE(CLASS_NAME, "readFromDevice", "contact has no phone numbers");
                  continue;
               }
               
               // The remaining lookups run only for contacts that passed every filter; each of
               // them hands provider errors to logEAndThrow, and those reach the catch below.
               Contact _cc = new Contact(_cId,
                                         _cName,
                                         _cAccount,
                                         _cPhones,
                                         getEmailsById(context, _cId),
                                         getNotesById(context, _cId),
                                         getAddressesById(context, _cId),
                                         getImsById(context, _cId),
                                         getOrganizationById(context, _cId));
               _lc.add(_cc);
            }
         }
      }
      catch (Exception e)
      {
         // Any failure in the loop, including one from a lookup helper, is handed to logEAndThrow;
         // the finally block closes the cursor first.
         LogHelper.logEAndThrow(CLASS_NAME, "readFromDevice", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      // The SIM read starts only after the provider cursor is closed, and SIM entries are appended
      // after all provider contacts, so they come last in the result.
      try
      {
         Contact[] _sca = readFromDeviceSim(context);
         if (_sca != null)
         {
            _lc.addAll(Arrays.asList(_sca));
         }
      }
      catch (Exception e)
      {
         // sim card contacts are optional, failures are ignored
      }

      // Provider contacts come first in the array, then SIM contacts, each in cursor order.
      return CollectionConverter.toArray(_lc);
   }

   //-----------------------------------------------------------------------
   @Override
   public ArrayList<Contact[]> readFromDeviceAndSplitByAccount(Context context)
                   throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "readFromDeviceAndSplitByAccount",
                              new ValueHelper.Value("context", context));

      // Stays null only when readFromDevice itself gives null; then callers get null instead of a
      // list.
      ArrayList<Contact[]> _return = null;

      Contact[] _ac = readFromDevice(context);
      if (_ac != null)
      {
         HashMap<String, ArrayList<Contact>> _hac = new HashMap<String, ArrayList<Contact>>();
         for (Contact _c : _ac)
         {
            String _key = (_c.account == null ? ("") : (_c.account.name + _c.account.type));

            ArrayList<Contact> _lc = _hac.get(_key);
            if (_lc == null)
            {
               _lc = new ArrayList<Contact>();
               _hac.put(_key, _lc);
            }
            _lc.add(_c);
         }

         _return = new ArrayList<Contact[]>();
         // HashMap iteration order is unspecified, so the order of the groups may differ between
         // calls; inside each group, contacts keep the order they had in readFromDevice.
         for (Map.Entry<String, ArrayList<Contact>> _e : _hac.entrySet())
         {
            _return.add(CollectionConverter.toArray(_e.getValue()));
         }
      }

      return _return;
   }

   //-----------------------------------------------------------------------
   @Override
   public void backupToPathAsJson(Context context, String path)
                   throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "backupToPathAsJson",
                              new ValueHelper.Value("context", context),
                              new ValueHelper.Value("path", path));

      // The grouped result must not be null, because the loop below picks each contact's folder
      // from the group it belongs to.
      ArrayList<Contact[]> _lac = readFromDeviceAndSplitByAccount(context);
      ValueHelper.checkValues(CLASS_NAME, "backupToPathAsJson",
                              new ValueHelper.Value("CONTACTS", _lac));

      for (Contact[] _ac : _lac)
      {
         if (_ac == null || _ac.length == 0)
         {
            // no contacts for destination dir
            continue;
         }

         // assume that all contacts in _ac array are of the same account type
         String _aType = (_ac[0] != null && _ac[0].account != null && _ac[0].account.type != null) ?
                         (SIM_CARD.equals(_ac[0].account.type) ? ("sim") : (_ac[0].account.type)) :
                         ("unknown");
         // For SIM groups the name becomes null, so the folder is only the type; if the first
         // contact has no account or no name, "unknown" is used. Example: type com.google and name
         // a@x give the folder com.google/a@x, while a SIM group gives sim.
         String _aName = (_ac[0] != null && _ac[0].account != null && _ac[0].account.name != null) ?
                         (SIM_CARD.equals(_ac[0].account.name) ? (null) : (_ac[0].account.name)) :
                         ("unknown");

         for (Contact _c : _ac)
         {
            if (_c == null || _c.name == null)
            {
               // no contact for destination file
               continue;
            }

            // Both parts come from the first contact, so every contact in a group gets the same
            // folder. Example: with path /b and SIM contacts, _dir is /b/sim.
            String _subDir = (_aName == null) ?
                             (_aType) :
                             (_aType + File.separator + _aName);
            String _dir = path + File.separator + _subDir;
            // Account names and types are read from the device and may contain separators or dot
            // segments; the canonical check keeps the account folder strictly below the backup
            // path before checkDir touches it.
            if (!isInsideDir(path + File.separator, _dir))
            {
               LogHelper.logE(CLASS_NAME, "backupToPathAsJson", "account directory outside of backup path, skipping");
               continue;
            }
            // A null result from checkDir skips this contact without an error and without a log
            // entry.
            String _path = CommonHelper.checkDir(_dir, true);
            if (_path != null)
            {
               // The file name is the contact's display name, so two contacts with the same name
               // in one account folder resolve to the same file path.
               String _file = _path + File.separator + _c.name;
               // A name such as "../x" resolves outside _path and is skipped with an error log;
               // other contacts in the group are still written.
               if (!isInsideDir(_path, _file))
               {
                  LogHelper.logE(CLASS_NAME, "backupToPathAsJson", "contact file outside of backup path, skipping");
                  continue;
               }
               // Each file holds one serialized Contact, which is the single-object form
               // saveToDeviceFromJson reads back.
               CommonHelper.writeStringToFile(_file,
                                              JsonSerializer.serialize(_c));
            }
         }
      }
   }

   //-----------------------------------------------------------------------
   private static boolean isInsideDir(String dir, String file)
   {
      try
      {
         // Both paths are canonicalised, so dot segments and symbolic links are resolved before
         // the comparison; an IOException from this step makes the method return false.
         String _d = new File(dir).getCanonicalPath();
         if (!_d.endsWith(File.separator))
         {
            // The trailing separator stops a sibling such as /b/data2 from passing as a prefix
            // match for /b/data.
            _d = _d + File.separator;
         }
         String _f = new File(file).getCanonicalPath();
         // The length test rejects a file whose canonical path equals _d, as happens when the
         // directory is the root "/", so only paths strictly below the directory pass.
         return _f.startsWith(_d) && _f.length() > _d.length();
      }
      catch (IOException e)
      {
         return false;
      }
   }

   //-----------------------------------------------------------------------
   private String getValue(Cursor cursor, String column, String defaultValue)
   {
      // A null default becomes "", so a null default never yields a null result. A missing column
      // (index -1) or a null cell gives the default. Example: getValue(c, "x", "-1") on a cursor
      // without column x gives "-1".
      String _return = (defaultValue == null ? "" : defaultValue);

      if (cursor != null && column != null)
      {
         int _i = cursor.getColumnIndex(column);
         if (_i != -1)
         {
            String _dValue = cursor.getString(_i);
            if (_dValue != null)
            {
               _return = _dValue;
            }
         }
      }

      return _return;
   }

   //-----------------------------------------------------------------------
   public Account[] readAccountsFromDevice(Context context, String type)
                   throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "readAccountsFromDevice",
                              new ValueHelper.Value("context", context));

      AccountManager _am = AccountManager.get(context);
      ValueHelper.checkValues(CLASS_NAME, "readAccountsFromDevice",
                              new ValueHelper.Value("AccountManager", _am));

      // getAccountsByType with a null type returns accounts of every type, and
      // readAccountsFromDeviceAndSplitByType relies on that.
      android.accounts.Account[] _aa = _am.getAccountsByType(type);
      ArrayList<Account> _la = new ArrayList<Account>();
      for (android.accounts.Account _a : _aa)
      {
         // Each platform account is copied into this package's Account, keeping only name and
         // type.
         _la.add(new Account(_a.name, _a.type));
      }

      return CollectionConverter.toArray(_la);
   }

   //-----------------------------------------------------------------------
   public HashMap<String, Account[]> readAccountsFromDeviceAndSplitByType(Context context)
                                     throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "readAccountsFromDeviceAndSplitByType",
                              new ValueHelper.Value("context", context));

      HashMap<String, Account[]> _haa = null;

      // A null type requests every account on the device; the map built below is keyed by type,
      // and each array keeps the order the AccountManager returned.
      Account[] _aa = readAccountsFromDevice(context, null);
      if (_aa != null)
      {
         HashMap<String, ArrayList<Account>> _hla = new HashMap<String, ArrayList<Account>>();

         for (Account _a : _aa)
         {
            // A null entry is filed under "" and kept, so arrays in the map can contain null.
            String _key = (_a == null) ? ("") : (_a.type);

            ArrayList<Account> _la = _hla.get(_key);
            if (_la == null)
            {
               _la = new ArrayList<Account>();
               _hla.put(_key, _la);
            }
            _la.add(_a);
         }

         _haa = new HashMap<String, Account[]>();
         for (Map.Entry<String, ArrayList<Account>> _e : _hla.entrySet())
         {
            _haa.put(_e.getKey(), CollectionConverter.toArray(_e.getValue()));
         }
      }

      return _haa;
   }

   //-----------------------------------------------------------------------
   private Account[] checkForAccountInAccounts(Account account,
                                               HashMap<String, Account[]> accounts)
   {
      // Returns null when the account, its type or the map is missing, or when the type is
      // unknown. Otherwise it returns that type's array, narrowed to one element when an account
      // with the same name is found. Example: type com.google with accounts [a, b] and name b
      // gives [b]; name c gives [a, b], and saveToDevice then uses a.
      Account[] _return = null;

      if (account != null &&
          account.type != null &&
          accounts != null)
      {
         _return = accounts.get(account.type);
         if (_return != null && account.name != null)
         {
            for (Account _a : _return)
            {
               if (_a != null && _a.name != null &&
                   account.name.equals(_a.name))
               {
                  _return = new Account[] { _a };
                  break;
               }
            }
         }
      }

      return _return;
   }

   //-----------------------------------------------------------------------
   private Account getAccountById(Context context, String id)
                   throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "getAccountById",
                              new ValueHelper.Value("ContactsContract.RawContacts.CONTENT_URI", RawContacts.CONTENT_URI));

      Account _a = null;

      Cursor _c = null;
      try
      {
         // Several raw contacts can share one CONTACT_ID; only the first row returned is read, so
         // a merged contact reports a single account. The id is bound as a selection argument.
         _c = context.getContentResolver()
                     .query(RawContacts.CONTENT_URI, 
                            new String[] { RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE },
                            RawContacts.CONTACT_ID + " = ?",
                            new String[] { id},
                            null);
         if (_c != null && _c.moveToFirst())
         {
            String _aName = getValue(_c, RawContacts.ACCOUNT_NAME, null);
            String _aType = getValue(_c, RawContacts.ACCOUNT_TYPE, null);
            // An empty account name gives null, which readFromDevice treats as a contact to skip;
            // the type may be empty.
            if (_aName.length() > 0)
            {
               _a = new Account(_aName, _aType);
            }
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getAccountById", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();                     
         }
      }
         
      return _a;
   }

   //-----------------------------------------------------------------------
   // reads contacts stored on the sim card
   //-----------------------------------------------------------------------
   private Contact[] readFromDeviceSim(Context context)
                     throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "readFromDeviceSim",
                              new ValueHelper.Value("context", context));

      // Rows from this URI are handled as SIM entries. All columns are requested and _id, name and
      // number are read by column name, so a missing column gives "" and the row is skipped.
      Uri _u = Uri.parse("content://icc/adn");
      ArrayList<Contact> _lc = new ArrayList<Contact>();

      Cursor _c = null;
      try
      {
         _c = context.getContentResolver()
                     .query(_u, null, null, null, null);
         if (_c != null && _c.getCount() > 0)
         {
            while (_c.moveToNext())
            {
               String _cId = getValue(_c, BaseColumns._ID, null);
               if (_cId.length() == 0)
               {
                  LogHelper.logE(CLASS_NAME, "readFromDeviceSim", "sim contact has no id");
                  continue;
               }

               // Pipe characters are removed from the name; a name made only of pipes becomes
               // empty and is skipped.
               String _cName = getValue(_c, "name", null).replace("|", "");
               if (_cName.length() == 0)
               {
                  LogHelper.logE(CLASS_NAME, "readFromDeviceSim", "sim contact has no name");
                  continue;
               }

               // Every non-digit is stripped, so a leading plus and all separators are lost.
               // Example: "+48 12-34" becomes "481234".
               String _cPNumber = getValue(_c, "number", null).replaceAll("\\D", "").replaceAll("&", "");
               if (_cPNumber.length() == 0)
               {
                  LogHelper.logE(CLASS_NAME, "readFromDeviceSim", "sim contact has no phone number");
                  continue;
               }

               // SIM contacts get the marker account and one phone of type "-1"; no emails, notes,
               // addresses, IMs or organization are read for them.
               Contact _cc = new Contact(_cId,
                                         _cName,
                                         new Account(SIM_CARD, SIM_CARD),
                                         new Phone[] { new Phone(_cPNumber, "-1") },
                                         null,
                                         null,
                                         null,
                                         null,
                                         null);
               _lc.add(_cc);
            }
         }
      }
      catch (Exception e)
      {
         // sim card errors are not fatal, only logged
         LogHelper.logE(CLASS_NAME, "readFromDeviceSim", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return CollectionConverter.toArray(_lc);
   }

   //-----------------------------------------------------------------------
   private Phone[] getPhonesById(Context context, String id)
                   throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "getPhonesById",
                              new ValueHelper.Value("ContactsContract.CommonDataKinds.Phone.CONTENT_URI",
                                                    CommonDataKinds.Phone.CONTENT_URI));

      ArrayList<Phone> _lp = new ArrayList<Phone>();

      Cursor _c = null;
      try
      {
         // The phone URI only returns phone data, so the selection needs just the contact id; rows
         // from every raw contact of the aggregate come back.
         _c = context.getContentResolver()
                     .query(CommonDataKinds.Phone.CONTENT_URI,
                            new String[] { CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE },
                            CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[] { id },
                            null);
         if (_c != null && _c.getCount() > 0)
         {
            while (_c.moveToNext())
            {
               // Number and type are kept as the strings read; an empty number is not filtered out
               // here.
               Phone _p = new Phone(getValue(_c, CommonDataKinds.Phone.NUMBER, null),
                                    getValue(_c, CommonDataKinds.Phone.TYPE, null));
               _lp.add(_p);
            }
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getPhonesById", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return CollectionConverter.toArray(_lp);
   }

   //-----------------------------------------------------------------------
   private Email[] getEmailsById(Context context, String id)
                   throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "getEmailsById",
                              new ValueHelper.Value("ContactsContract.CommonDataKinds.Email.CONTENT_URI",
                                                    CommonDataKinds.Email.CONTENT_URI));

      ArrayList<Email> _le = new ArrayList<Email>();

      Cursor _c = null;         
      try
      {
         // Email DATA is read here while saveToDevice writes ADDRESS; in ContactsContract both
         // constants name the same column, so a backup restores into the field it came from.
         _c = context.getContentResolver()
                     .query(CommonDataKinds.Email.CONTENT_URI,
                            new String[] { CommonDataKinds.Email.DATA, CommonDataKinds.Email.TYPE },
                            CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[] { id },
                            null);
         if (_c != null && _c.getCount() > 0)
         {
            while (_c.moveToNext())
            {
               Email _e = new Email(getValue(_c, CommonDataKinds.Email.DATA, null),
                                    getValue(_c, CommonDataKinds.Email.TYPE, null));
               _le.add(_e);
            }
         }         
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getEmailsById", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return CollectionConverter.toArray(_le);
   }

   //-----------------------------------------------------------------------
   private String[] getNotesById(Context context, String id)
                    throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "getNotesById",
                              new ValueHelper.Value("ContactsContract.Data.CONTENT_URI", Data.CONTENT_URI));

      ArrayList<String> _ln = new ArrayList<String>();

      Cursor _c = null;         
      try
      {
         // Data holds rows of every kind, so the MIMETYPE condition is required; without it the
         // NOTE column, a generic data column, would also return values from other kinds of rows.
         _c = context.getContentResolver()
                     .query(Data.CONTENT_URI,
                            new String[] { CommonDataKinds.Note.NOTE },
                            CommonDataKinds.Note.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                            new String[] { id, CommonDataKinds.Note.CONTENT_ITEM_TYPE },
                            null);
         if (_c != null && _c.getCount() > 0)
         {
            while (_c.moveToNext())
            {
               String _n = getValue(_c, CommonDataKinds.Note.NOTE, null);
               // Empty notes are dropped, so an empty array means the contact has no non-empty
               // note.
               if (_n.length() > 0)
               {
                  _ln.add(_n);
               }
            }
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getNotesById", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return CollectionConverter.toArray(_ln);
   }

   //-----------------------------------------------------------------------
   private Address[] getAddressesById(Context context, String id)
                     throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "getAddressesById",
                              new ValueHelper.Value("ContactsContract.Data.CONTENT_URI", Data.CONTENT_URI));

      ArrayList<Address> _la = new ArrayList<Address>();

      Cursor _c = null;         
      try
      {
         // The MIMETYPE condition keeps only postal rows; every field is read as a string, and a
         // missing part becomes "" instead of null.
         _c = context.getContentResolver()
                     .query(Data.CONTENT_URI,
                            new String[] { CommonDataKinds.StructuredPostal.POBOX,
                                           CommonDataKinds.StructuredPostal.STREET,
                                           CommonDataKinds.StructuredPostal.CITY,
                                           CommonDataKinds.StructuredPostal.REGION,
                                           CommonDataKinds.StructuredPostal.POSTCODE,
                                           CommonDataKinds.StructuredPostal.COUNTRY,
                                           CommonDataKinds.StructuredPostal.TYPE },
                            CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                            new String[] { id, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE },
                            null);
         if (_c != null && _c.getCount() > 0)
         {
            while (_c.moveToNext())
            {
               Address _a = new Address(getValue(_c, CommonDataKinds.StructuredPostal.POBOX, null),
                                        getValue(_c, CommonDataKinds.StructuredPostal.STREET, null),
                                        getValue(_c, CommonDataKinds.StructuredPostal.CITY, null),
                                        getValue(_c, CommonDataKinds.StructuredPostal.REGION, null),
                                        getValue(_c, CommonDataKinds.StructuredPostal.POSTCODE, null),
                                        getValue(_c, CommonDataKinds.StructuredPostal.COUNTRY, null),
                                        getValue(_c, CommonDataKinds.StructuredPostal.TYPE, null));
               _la.add(_a);
            }
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getAddressesById", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return CollectionConverter.toArray(_la);
   }

   //-----------------------------------------------------------------------
   private IM[] getImsById(Context context, String id)
                throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "getImsById",
                              new ValueHelper.Value("ContactsContract.Data.CONTENT_URI", Data.CONTENT_URI));

      ArrayList<IM> _lIm = new ArrayList<IM>();

      Cursor _c = null;         
      try
      {
         _c = context.getContentResolver()
                     .query(Data.CONTENT_URI,
                            new String[] { CommonDataKinds.Im.DATA, CommonDataKinds.Im.TYPE },
                            CommonDataKinds.Im.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                            new String[] { id, CommonDataKinds.Im.CONTENT_ITEM_TYPE },
                            null);
         if (_c != null && _c.getCount() > 0)
         {
            while (_c.moveToNext())
            {
               // An IM row with empty data is dropped; its type is kept exactly as read.
               String _imName = getValue(_c, CommonDataKinds.Im.DATA, null);
               String _imType = getValue(_c, CommonDataKinds.Im.TYPE, null);
               if (_imName.length() > 0)
               {
                  IM _im = new IM(_imName, _imType);
                  _lIm.add(_im);
               }
            }
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getImsById", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return CollectionConverter.toArray(_lIm);
   }

   //-----------------------------------------------------------------------
   private Organization getOrganizationById(Context context, String id)
                        throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "getOrganizationById",
                              new ValueHelper.Value("ContactsContract.Data.CONTENT_URI", Data.CONTENT_URI));

      Organization _o = null;

      Cursor _c = null;         
      try
      {
         _c = context.getContentResolver()
                     .query(Data.CONTENT_URI,
                            new String[] { CommonDataKinds.Organization.COMPANY, CommonDataKinds.Organization.TITLE },
                            CommonDataKinds.Organization.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                            new String[] { id, CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
                            null);
         // Only the first organization row is read; if the company is empty, the result is null
         // even when a title is set.
         if (_c != null && _c.moveToFirst())
         {
            String _oName = getValue(_c, CommonDataKinds.Organization.COMPANY, null);
            String _title = getValue(_c, CommonDataKinds.Organization.TITLE, null);
            if (_oName.length() > 0)
            {
               _o = new Organization(_oName, _title);
            }
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getOrganizationById", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return _o;
   }

   //-----------------------------------------------------------------------
   private long findContactIdByName(Context context, String name)
                throws ObsadexException
   {
      ValueHelper.checkValues(CLASS_NAME, "findContactIdByName",
                              new ValueHelper.Value("ContactsContract.Contacts.CONTENT_URI", Contacts.CONTENT_URI));

      long _id = -1;

      Cursor _c = null;         
      try
      {
         // Exact equality on the display name, with the name bound as an argument; the first
         // match's id is returned, or -1 when none matches. saveToDevice uses this as its
         // duplicate check.
         _c = context.getContentResolver()
                     .query(ContactsContract.Contacts.CONTENT_URI,
                            new String[] { BaseColumns._ID },
                            Contacts.DISPLAY_NAME + " = ?",
                            new String[] { name },
                            null);
         if (_c != null && _c.moveToFirst())
         {
            _id = Long.valueOf(getValue(_c, BaseColumns._ID, "-1"));
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "findContactIdByName", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return _id;
   }

   //-----------------------------------------------------------------------
   private long getContactId(Context context, long rawContactId)
                throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "getContactID",
                              new ValueHelper.Value("ContactsContract.RawContacts.CONTENT_URI", RawContacts.CONTENT_URI));

      long _id = -1;

      Cursor _c = null;
      try
      {
         // Finds the aggregate contact the provider linked to a raw contact; -1 means no row was
         // found or CONTACT_ID was empty.
         _c = context.getContentResolver()
                     .query(RawContacts.CONTENT_URI,
                            new String[] { RawContacts.CONTACT_ID },
                            BaseColumns._ID + "=" + rawContactId,
                            null,
                            null);
         if (_c != null && _c.moveToFirst())
         {
            _id = Long.valueOf(getValue(_c, RawContacts.CONTACT_ID, "-1"));
         }
      }
      catch (Exception e)
      {
         LogHelper.logEAndThrow(CLASS_NAME, "getContactID", e);
      }
      finally
      {
         if (_c != null)
         {
            _c.close();         
         }
      }

      return _id;
   }

   //-----------------------------------------------------------------------
   @Override
   public void saveToDevice(Context context, Contact[] contacts, IContactHelperListener lisSave)
                    throws ObsadexException
   {
      if (lisSave != null)
      {
         // updatedStarted is sent before validation, with 0 for a null array, so a listener sees a
         // start even when the checks below fail; such failures reach updatedEnded(e) through the
         // catch.
         lisSave.updatedStarted((contacts == null) ? (0) : (contacts.length));
      }

      try
      {
         ValueHelper.checkParams(CLASS_NAME, "saveToDevice",
                                 new ValueHelper.Value("context", context),
                                 new ValueHelper.Value("CONTACTS", contacts));
         ValueHelper.checkValues(CLASS_NAME, "saveToDevice",
                                 new ValueHelper.Value("ContactsContract.RawContacts.CONTENT_URI", RawContacts.CONTENT_URI));
         ValueHelper.checkValues(CLASS_NAME, "saveToDevice",
                                 new ValueHelper.Value("ContactsContract.Data.CONTENT_URI", Data.CONTENT_URI));

         ContentResolver _c = context.getContentResolver();
         ValueHelper.checkValues(CLASS_NAME, "saveToDevice",
                                 new ValueHelper.Value("content resolver", _c));

         // When accounts cannot be read, _haa stays null, so every contact in this batch is
         // inserted with null account columns.
         HashMap<String, Account[]> _haa = null;
         try
         {
            _haa = readAccountsFromDeviceAndSplitByType(context);
         }
         catch (ObsadexException e)
         {
            // continue without known accounts
            LogHelper.logE(CLASS_NAME, "saveToDevice", e);
         }

         for (int i = 0; i < contacts.length; i++)
         {
            Contact _contact = contacts[i];
            // Skipped entries send no progress event and are not counted anywhere.
            if (_contact == null || _contact.name == null || _contact.name.length() == 0)
            {
               // no contact to save or no name in contact
               LogHelper.logW(CLASS_NAME, "saveToDevice", "contact null or has no name, skipping");
               continue;
            }

            if (lisSave != null)
            {
               // The index is the 1-based position in the array, so skipped entries leave gaps.
               // Example: for [null, A], only A is reported, with progress 2.
               lisSave.updatedProgress((i + 1), _contact.name);
            }

            // check if contact by same name is already in the device... if it is, do not create it again
            try
            {
               // Any existing contact with exactly the same display name blocks the insert,
               // whatever its account or phones.
               if (findContactIdByName(context, _contact.name) != -1)
               {
                  LogHelper.logW(CLASS_NAME, "saveToDevice", "contact = " + _contact.name + " already in device, skipping");
                  continue;
               }
            }
            catch (ObsadexException e)
            {
               // insert that anyway even if failure
               LogHelper.logE(CLASS_NAME, "saveToDevice", e);
            }

            // check if account type and name is known for this device - if _haa == null, _aa will be null
            Account[] _aa = checkForAccountInAccounts(_contact.account, _haa);
            // Three cases: no known type, so no account is set; no exact name match, so the first
            // account of that type is used; an exact match, so that account is used. Example: a
            // contact from b@x, with only a@x present on the device, is created under a@x.
            if (_aa == null)
            {
               LogHelper.logE(CLASS_NAME, "saveToDevice", "no account type found for contact = " + _contact.name);
               LogHelper.logW(CLASS_NAME, "saveToDevice", "creating contact with no account type");
            }
            else if (_aa.length != 1 || _contact.account.name == null || !_contact.account.name.equals(_aa[0].name))
            {
               LogHelper.logE(CLASS_NAME, "saveToDevice", "no account name found for contact = " + _contact.name);
               LogHelper.logW(CLASS_NAME, "saveToDevice", "creating contact with account type = " + _aa[0].type +
                              ", name = " + _aa[0].name);
            }
            else
            {
               LogHelper.logD(CLASS_NAME, "saveToDevice", "creating contact = " + _contact.name +
                              ", with account type = " + _aa[0].type + ", name = " + _aa[0].name);
            }

            // first row in the database to save raw contact - account type and name
            ContentValues _v = new ContentValues();
            // With no known account, both columns are null and the raw contact is created without
            // an account.
            _v.put(RawContacts.ACCOUNT_TYPE, (_aa == null ? null : _aa[0].type));
            _v.put(RawContacts.ACCOUNT_NAME, (_aa == null ? null : _aa[0].name));
            Uri _uContact = _c.insert(RawContacts.CONTENT_URI, _v);
            // A null URI from insert fails this check, and the resulting exception ends the whole
            // batch through the catch.
            ValueHelper.checkValues(CLASS_NAME, "saveToDevice",
                                    new ValueHelper.Value("contact uri", _uContact));

            // get raw contact id
            long _rCId = ContentUris.parseId(_uContact);
            // check if new contact can be found with _rCId from database
            if (getContactId(context, _rCId) == -1)
            {
               LogHelper.logEAndThrow(CLASS_NAME, "saveToDevice", "can not create contact at id = " + _rCId);
            }

            // save name as a data row of the raw contact
            _v.clear();
            // The same ContentValues is cleared before each row, so no column from the previous
            // insert is carried into the next one.
            _v.put(ContactsContract.Data.RAW_CONTACT_ID, _rCId);
            _v.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                   ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            _v.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, _contact.name);
            _c.insert(Data.CONTENT_URI, _v);

            // save phone as separate rows
            if (_contact.phones != null)
            {
               for (Phone _p : _contact.phones)
               {
                  // Phones with no number are skipped; the type is stored as given, so SIM phones
                  // are written with "-1".
                  if (_p == null || _p.number == null || _p.number.length() == 0)
                  {
                     continue;
                  }

                  _v.clear();
                  _v.put(ContactsContract.Data.RAW_CONTACT_ID, _rCId);
                  _v.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                  _v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, _p.number);
                  _v.put(ContactsContract.CommonDataKinds.Phone.TYPE, _p.type);
                  _c.insert(Data.CONTENT_URI, _v);
               }
            }

            // save emails as separate rows
            if (_contact.emails != null)
            {
               for (Email _e : _contact.emails)
               {
                  if (_e == null || _e.address == null || _e.address.length() == 0)
                  {
                     continue;
                  }

                  _v.clear();
                  _v.put(ContactsContract.Data.RAW_CONTACT_ID, _rCId);
                  _v.put(ContactsContract.CommonDataKinds.Email.MIMETYPE,
                         ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                  _v.put(ContactsContract.CommonDataKinds.Email.ADDRESS, _e.address);
                  _v.put(ContactsContract.CommonDataKinds.Email.TYPE, _e.type);
                  _c.insert(ContactsContract.Data.CONTENT_URI, _v);
               }
            }

            // save notes as separate rows
            if (_contact.notes != null)
            {
               for (String _n : _contact.notes)
               {
                  if (_n == null || _n.length() == 0)
                  {
                     continue;
                  }

                  _v.clear();
                  _v.put(ContactsContract.Data.RAW_CONTACT_ID, _rCId);
                  _v.put(ContactsContract.CommonDataKinds.Note.MIMETYPE,
                         ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                  _v.put(ContactsContract.CommonDataKinds.Note.NOTE, _n);
                  _c.insert(ContactsContract.Data.CONTENT_URI, _v);
               }
            }

            // save addresses as separate rows
            if (_contact.addresses != null)
            {
               for (Address _a : _contact.addresses)
               {
                  // Addresses are only checked for null, so an address whose fields are all empty
                  // still gets its own postal row.
                  if (_a == null)
                  {
                     continue;
                  }

                  _v.clear();
                  _v.put(ContactsContract.Data.RAW_CONTACT_ID, _rCId);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE,
                         ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, _a.poBox);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, _a.street);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, _a.city);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, _a.region);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, _a.postCode);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, _a.country);
                  _v.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, _a.type);
                  _c.insert(ContactsContract.Data.CONTENT_URI, _v);
               }
            }

            // save ims as separate rows
            if (_contact.ims != null)
            {
               for (IM _i : _contact.ims)
               {
                  if (_i == null || _i.name == null || _i.name.length() == 0)
                  {
                     continue;
                  }

                  _v.clear();
                  _v.put(ContactsContract.Data.RAW_CONTACT_ID, _rCId);
                  _v.put(ContactsContract.CommonDataKinds.Im.MIMETYPE,
                         ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                  _v.put(ContactsContract.CommonDataKinds.Im.DATA, _i.name);
                  _v.put(ContactsContract.CommonDataKinds.Im.TYPE, _i.type);
                  _c.insert(ContactsContract.Data.CONTENT_URI, _v);
               }
            }

            // save organization if neccessary
            if (_contact.org != null && _contact.org.name != null && _contact.org.name.length() > 0)
            {
               _v.clear();
               _v.put(ContactsContract.Data.RAW_CONTACT_ID, _rCId);
               _v.put(ContactsContract.CommonDataKinds.Organization.MIMETYPE,
                      ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
               _v.put(ContactsContract.CommonDataKinds.Organization.COMPANY, _contact.org.name);
               _v.put(ContactsContract.CommonDataKinds.Organization.TITLE, _contact.org.title);
               _c.insert(ContactsContract.Data.CONTENT_URI, _v);
            }
         }
      }
      catch (ObsadexException e)
      {
         // Only ObsadexException is handled here; the listener receives it before it is rethrown,
         // and updatedEnded() below runs only when the loop has completed.
         if (lisSave != null)
         {
            lisSave.updatedEnded(e);
         }
         
         throw e;
      }

      if (lisSave != null)
      {
         lisSave.updatedEnded();
      }
   }

   //-----------------------------------------------------------------------
   private void saveToDeviceFromJson(Context context,
                                     String json,
                                     IContactHelperListener lisSave)
                throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "saveToDeviceFromJson",
                              new ValueHelper.Value("context", context),
                              new ValueHelper.Value("json", json));

      // The JSON must hold one Contact object, the form that backupToPathAsJson writes to each
      // file.
      Contact _ca = (Contact)JsonSerializer.deserialize(json, Contact.class);
      ValueHelper.checkValues(CLASS_NAME, "saveToDeviceFromJson",
                              new ValueHelper.Value("CONTACTS", _ca));

      // Wrapping the single contact in an array reuses saveToDevice, so the listener gets its own
      // start, progress and end events for each file.
      saveToDevice(context, new Contact[] { _ca }, lisSave);
   }

   //-----------------------------------------------------------------------
   public void saveToDeviceFromJsonFile(Context context,
                                        String path,
                                        IContactHelperListener lisSave)
                      throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "saveToDeviceFromJsonFile",
                              new ValueHelper.Value("context", context),
                              new ValueHelper.Value("path", path));

      // The whole file is read into one string before deserializing.
      saveToDeviceFromJson(context,
                           CommonHelper.readStringFromFile(path),
                           lisSave);
   }

   //-----------------------------------------------------------------------
   //method to parse saved ContactProvider Items from JsonFiles :
   //=================================================================================
   @Override
   public void saveToDeviceFromJsonPath(Context context,
                                        String path,
                                        IContactHelperListener lisSave)
                      throws ObsadexException
   {
      ValueHelper.checkParams(CLASS_NAME, "saveToDeviceFromJsonPath",
                              new ValueHelper.Value("context", context),
                              new ValueHelper.Value("path", path));

      LogHelper.logD(CLASS_NAME, "saveToDeviceFromJsonPath", "path = " + path);

      File _path = new File(path);
      // A file is restored directly, and a directory is walked recursively. Each file goes through
      // its own saveToDevice call, so an exception from any file stops the remaining walk.
      if (_path.isFile())
      {
         LogHelper.logD(CLASS_NAME, "saveToDeviceFromJsonPath", "path is file");
         saveToDeviceFromJsonFile(context, _path.getAbsolutePath(), lisSave);
      }
      else if (_path.isDirectory())
      {
         LogHelper.logD(CLASS_NAME, "saveToDeviceFromJsonPath", "path is directory");

         // listFiles gives no guaranteed order, so contacts may be restored in a different order
         // than they were backed up; a null result, such as an unreadable folder, restores
         // nothing.
         File[] _fs = _path.listFiles();
         if (_fs != null)
         {
            for (File _f : _fs)
            {
               if (_f.isFile())
               {
                  saveToDeviceFromJsonFile(context, _f.getAbsolutePath(), lisSave);
               }
               else if (_f.isDirectory())
               {
                  // Recursing into subfolders follows the type and account-name layout that
                  // backupToPathAsJson creates, so pointing at the backup root restores every
                  // account.
                  saveToDeviceFromJsonPath(context, _f.getAbsolutePath(), lisSave);
               }
            }
         }
      }
      else
      {
         // Reached when the path exists neither as a file nor as a directory, for example a name
         // that was never created.
         LogHelper.logEAndThrow(CLASS_NAME, "saveToDeviceFromJsonPath", "path is unknown");
      }
   }

   //---------------------------------------------------------------------------------
}
