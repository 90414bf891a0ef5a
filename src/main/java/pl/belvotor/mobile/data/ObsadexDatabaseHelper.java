/*
 * Keeps one reference-counted OrmLite helper per database name in a shared map, so several users
 * of the same file share one open connection. getHelper creates or reuses the entry and raises its
 * usage count, and close lowers it, closing and forgetting the helper when it reaches zero. Each
 * getHelper must therefore be paired with exactly one close. On creation every model listed in
 * Consts.Models gets a table, and on a version change all of them are dropped and rebuilt inside
 * one transaction.
 */
package pl.belvotor.mobile.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.Consts;

public class ObsadexDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Guarded by the class monitor, which the static synchronized getHelper and the block in close
	 * both take.
	 */
	private static Map<String, ObsadexDatabaseHelper> helpers = new HashMap<String, ObsadexDatabaseHelper>();
		
	private AtomicInteger usageCounter = new AtomicInteger(0);
	private String databaseName = null;

	private ObsadexDatabaseHelper(Context context, String databaseName){
		// Schema version is fixed at 1 and table configuration comes from the raw ormlite_config
		// resource.
		super(context, databaseName, null, 1, R.raw.ormlite_config);
		this.databaseName = databaseName;
	}
	
	private ObsadexDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFileId){
		super(context, databaseName, factory, databaseVersion, configFileId);
		this.databaseName = databaseName;
	}
	
	public synchronized static ObsadexDatabaseHelper getHelper(Context context, String databaseName){
		if (!helpers.containsKey(databaseName)){
			ObsadexDatabaseHelper helper = new ObsadexDatabaseHelper(context, databaseName);
			helpers.put(databaseName, helper);
		}
		
		// Counted on every call, including the first, so a new helper starts at 1.
		helpers.get(databaseName).usageCounter.incrementAndGet();

		return helpers.get(databaseName);
	}
	
	@Override
	public void close(){
		synchronized (ObsadexDatabaseHelper.class) {
			// The helper is closed and removed from the map only when the last user releases it.
			if (usageCounter.decrementAndGet() == 0){
				super.close();
				helpers.remove(this.databaseName);
			}
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource){
		try {
			// If any table creation throws, setTransactionSuccessful is skipped and endTransaction
			// rolls back every table made so far.
			database.beginTransaction();
			
			for (Consts.Models model : Consts.Models.values())
				TableUtils.createTableIfNotExists(connectionSource, CommonHelper.getModelClass(model));
		
			database.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion){
		try {
			database.beginTransaction();
			
            for (Consts.Models model : Consts.Models.values()) {
                // With ignoreErrors false, a missing table throws, and the catch then rolls the
                // whole upgrade back.
                TableUtils.dropTable(connectionSource, CommonHelper.getModelClass(model), false);
            }

            for (Consts.Models model : Consts.Models.values()) {
                TableUtils.createTableIfNotExists(connectionSource, CommonHelper.getModelClass(model));
			}
			
			database.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
}
