/*
 * Wraps the shared helper for one database and exposes the app's data through four DAOs: a file
 * tree per host, hosts, named settings and a queue of upload records. Methods ending in E pass
 * SQLException to the caller, while their plain counterparts swallow it and return false or null
 * instead. Settings are rows keyed by name that hold a string value, and the typed read/save pairs
 * map booleans, ints, int arrays and hour:minute pairs onto it. The transaction methods act on the
 * helper's writable database and are meant to run as open, successfulTransaction, then
 * closeTransaction or endTransaction. The helper's usage count is raised on construction, so close
 * must be called once per repository.
 */
package pl.belvotor.mobile.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import pl.belvotor.mobile.data.models.BaseObsadexModel;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.data.models.SettingModel;
import pl.belvotor.mobile.data.models.UploadFileModel;
import pl.belvotor.mobile.utils.CommonHelper;

public final class ObsadexRepository {
	private final OrmLiteSqliteOpenHelper helper;
	/**
	 * File, host and upload rows have Integer ids, while settings use their String name as the id.
	 */
	private final Dao<CommonFileModel, Integer> fileDAO;
	private final Dao<HostModel, Integer> hostDAO;
	private final Dao<SettingModel, String> settingDAO;
	private final Dao<UploadFileModel, Integer> uploadFileDAO;
	
	/**
	 * Acquires the shared helper before creating the DAOs, and each DAO call below goes through
	 * it.
	 */
	public ObsadexRepository(Context context, String dbName) throws SQLException {
		helper = ObsadexDatabaseHelper.getHelper(context, dbName);
		fileDAO = helper.getDao(CommonFileModel.class);
		hostDAO = helper.getDao(HostModel.class);
		settingDAO = helper.getDao(SettingModel.class);
		uploadFileDAO = helper.getDao(UploadFileModel.class);
	}
	
	/**
	 * Each begin needs a matching end; SQLite nests them, and the outer end decides commit or
	 * rollback.
	 */
	public void openTransaction(){
		SQLiteDatabase database = helper.getWritableDatabase();
		
		if (database != null)
			database.beginTransaction();
	}
	
	/**
	 * Commits only if successfulTransaction ran first, otherwise the work since openTransaction is
	 * rolled back. Does nothing when no transaction is active.
	 */
	public void closeTransaction(){
		SQLiteDatabase database = helper.getWritableDatabase();
		
		if (database != null && database.inTransaction())
			database.endTransaction();
	}
	
	/**
	 * Same check and effect as closeTransaction.
	 */
	public void endTransaction(){
		SQLiteDatabase database = helper.getWritableDatabase();
		
		if (database != null && database.inTransaction())
			database.endTransaction();
	}
	
	/**
	 * Must be called before ending the transaction; it is ignored when none is active.
	 */
	public void successfulTransaction(){
		SQLiteDatabase database = helper.getWritableDatabase();
		
		if (database != null && database.inTransaction())
			database.setTransactionSuccessful();
	}
	
	/**
	 * Returns -1 without touching the database when the helper is closed. Otherwise it drops and
	 * recreates the table, losing all rows, and a missing table throws because errors are not
	 * ignored.
	 */
	public int truncateTable(Class<? extends BaseObsadexModel> type) throws SQLException {
		if (!helper.isOpen())
			return -1;
		
		TableUtils.dropTable(helper.getConnectionSource(), type, false);
		return TableUtils.createTable(helper.getConnectionSource(), type);
	}
	
	public void close(){
		helper.close();
	}
	
	/**
	 * Only file and host types are looked up, and any other class gives null, as does an unknown
	 * id.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObjectById(Integer id, Class<T> type) throws SQLException {
		if (type.equals(CommonFileModel.class))
			return (T) fileDAO.queryForId(id);
		else if (type.equals(HostModel.class))
			return (T) hostDAO.queryForId(id);
		return null;
	}

	/**
	 * Inserts when the id is not yet stored, otherwise updates that row.
	 */
	public Dao.CreateOrUpdateStatus saveFileE(CommonFileModel file) throws SQLException {
		return fileDAO.createOrUpdate(file);
	}
	
	/**
	 * Returns the number of deleted rows.
	 */
	public int deleteFilesForHostIdE(Integer hostId) throws SQLException {
		DeleteBuilder<CommonFileModel, Integer> deleteBuilder = fileDAO.deleteBuilder();
		deleteBuilder.where().eq("host_id", hostId);
		return fileDAO.delete(deleteBuilder.prepare());
	}

	/**
	 * Lists one directory's entries, with folders first (is_folder DESC) and names compared
	 * case-insensitively. Rows with an empty name are left out, and removeFileModelsByParentE
	 * skips them the same way.
	 */
	public List<CommonFileModel> getFilesForDirectoryE(Integer hostId, String location) throws SQLException {
		return fileDAO
				.queryBuilder()
				.orderByRaw("is_folder DESC, display_name COLLATE NOCASE ASC")
				.where()
				.eq("host_id", hostId)
				.and()
				.eq("container", location)
				.and()
				.ne("name", "")
				.query();
	}
	
	/**
	 * Returns the first row matching all three columns, or null when none does.
	 */
	public CommonFileModel getFileModelByLocationE(Integer hostId, String parent, String currentLocation) throws SQLException {
		PreparedQuery<CommonFileModel> selectQuery = fileDAO
				.queryBuilder()
				.where()
				.eq("container", parent)
				.and()
				.eq("name", currentLocation)
				.and()
				.eq("host_id", hostId)
				.prepare();

		return fileDAO.queryForFirst(selectQuery);
	}
	
	/**
	 * Deletes the entries in a directory but keeps rows with an empty name there; returns the
	 * deleted count.
	 */
	public int removeFileModelsByParentE(Integer hostId, String parent) throws SQLException {
		DeleteBuilder<CommonFileModel, Integer> deleteBuilder = fileDAO.deleteBuilder();
		
		deleteBuilder.where()
			.eq("host_id", hostId)
			.and()
			.eq("container", parent)
			.and()
			.ne("name", "");

		return fileDAO.delete(deleteBuilder.prepare());
	}
	
	public Dao.CreateOrUpdateStatus saveHostE(HostModel host) throws SQLException {
		return hostDAO.createOrUpdate(host);
	}

	/**
	 * Stamps the current time in milliseconds before the upsert, so every save refreshes the
	 * update date.
	 */
	private Dao.CreateOrUpdateStatus saveSettingE(SettingModel sm) throws SQLException {
		sm.setLastUpdateDate(System.currentTimeMillis());
		
        return settingDAO.createOrUpdate(sm);
    }

    /**
     * The result only says whether an SQLException was thrown.
     */
    private boolean saveSetting(SettingModel sm) {
    	boolean isSaved = false;
        try {
        	saveSettingE(sm);
        	isSaved = true;
        } catch (SQLException e1){
        	isSaved = false;
        }

        return isSaved;
    }

    private SettingModel readSettingE(String settingName) throws SQLException {
        return settingDAO.queryForId(settingName);
    }
    
    /**
     * A missing row and a database error both give null.
     */
    private SettingModel readSetting(String settingName) {
    	SettingModel result = null;
        try {
        	result = readSettingE(settingName);
        } catch (SQLException e1){
            //ignored
        }

        return result;
    }

    /**
     * Null when the name is null, the row is missing, the read fails or the stored value is null.
     */
    private String readSettingString(String name) {
    	String result = null;
    	
        if (name != null){
            SettingModel sm = readSetting(name);
            if (sm != null)
                result = sm.getValue();
        }

        return result;
    }

    /**
     * A null value is still written as a row, and it reads back as null, so saving null acts as
     * unsetting. A null name returns false without writing.
     */
    private boolean saveSettingString(String name, String value){
    	boolean isSaved = false;
    	
    	if (name != null){
            SettingModel sm = new SettingModel();
            sm.setName(name);
            sm.setValue(value);

            isSaved = saveSetting(sm);
        }

        return isSaved;
    }

    /**
     * A setting counts as true whenever its stored value is non-null.
     */
    private boolean readSettingBoolean(String name) {
        return readSettingString(name) != null;
    }

    /**
     * True is stored as an empty string and false as null; for example, saveSyncWifi(false) writes
     * null, so readSyncWifi then returns false.
     */
    private boolean saveSettingBoolean(String name, boolean value) {
        return saveSettingString(name, value ? "" : null);
    }

    /**
     * A missing or unparsable value gives defaultValue; for example, a stored "abc" with default
     * -1 returns -1, while "15" returns 15.
     */
    private int readSettingInt(String name, int defaultValue) {
        int result = defaultValue;
        
        String setting = readSettingString(name);
        if (setting != null){
            try {
                result = Integer.parseInt(setting);
            } catch (Exception ex){
                result = defaultValue;
            }
        }
        return result;
    }

    /**
     * A value equal to the default is stored as null, so saveScheduleChoose(-1) followed by
     * readScheduleChoose returns -1 through the missing-value path.
     */
    private boolean saveSettingInt(String name, int value, int defaultValue) {
        return saveSettingString(name, value == defaultValue ? null : Integer.toString(value));
    }
    
    /**
     * Conversion to and from text is left to CommonHelper, which must keep both directions in
     * step.
     */
    private int[] readSettingInts(String name) {
    	return CommonHelper.getIntsFromString(readSettingString(name));
    }

    private boolean saveSettingInts(String name, int[] values) {
        return saveSettingString(name, CommonHelper.getStringFromInts(values));
    }
    
    public String readPasswordHash(){
    	return readSettingString("PASSWORD_HASH");
    }
    
    public boolean savePasswordHash(String value){
    	return saveSettingString("PASSWORD_HASH", value);
    }
    
    public String readDeviceHostName(){
    	return readSettingString("DEVICE_HOST_NAME");
    }
    
    public boolean saveDeviceHostName(String value){
    	return saveSettingString("DEVICE_HOST_NAME", value);
    }
    
    public String readAccountCustomKey(){
    	return readSettingString("ACCOUNT_CUSTOM_KEY");
    }
    
    public boolean saveAccountCustomKey(String value){
    	return saveSettingString("ACCOUNT_CUSTOM_KEY", value);
    }
    
    public boolean readSyncWifi(){
    	return readSettingBoolean("SYNCHRONIZE_ON_WIFI");
    }
    
    public boolean saveSyncWifi(boolean value){
    	return saveSettingBoolean("SYNCHRONIZE_ON_WIFI", value);
    }
    
    public boolean readSyncAuto(){
    	return readSettingBoolean("SYNCHRONIZE_AUTOMATIC");
    }
    
    public boolean saveSyncAuto(boolean value){
    	return saveSettingBoolean("SYNCHRONIZE_AUTOMATIC", value);
    }
    
    public int readScheduleChoose(){
    	return readSettingInt("SCHEDULE_CHOOSE", -1);
    }
    
    public boolean saveScheduleChoose(int value){
    	return saveSettingInt("SCHEDULE_CHOOSE", value, -1);
    }
    
    public int readScheduleMinutes(){
    	return readSettingInt("SCHEDULE_MINUTES", -1);
    }
    
    public boolean saveScheduleMinutes(int value){
    	return saveSettingInt("SCHEDULE_MINUTES", value, -1);
    }
    
    public int[] readScheduleHour(){
    	// Parses the text written by saveScheduleHour, which joins hour and minute with a colon
    	// and no padding, so (7, 5) becomes "7:5".
    	return CommonHelper.getHourMinuteFromString(readSettingString("SCHEDULE_HOUR"));
    }
    
    public boolean saveScheduleHour(int hour, int minute){
    	return saveSettingString("SCHEDULE_HOUR", "" + hour + ":" + minute);
    }
    
    public int readScheduleDay(){
    	return readSettingInt("SCHEDULE_DAY", -1);
    }
    
    public boolean saveScheduleDay(int value){
    	return saveSettingInt("SCHEDULE_DAY", value, -1);
    }
    
    public int[] readScheduleDayHour(){
    	return CommonHelper.getHourMinuteFromString(readSettingString("SCHEDULE_DAY_HOUR"));
    }
    
    public boolean saveScheduleDayHour(int hour, int minute){
    	return saveSettingString("SCHEDULE_DAY_HOUR", "" + hour + ":" + minute);
    }
    
    public int[] readGIDsDeviceUpload(){
    	return readSettingInts("GR_DEVICE_UPLOAD");
    }
    
    public boolean saveGIDsDeviceUpload(int[] values){
    	return saveSettingInts("GR_DEVICE_UPLOAD", values);
    }
	
    /**
     * The caller's default is used only when no catalog has been saved.
     */
    public String readDataCatalog(String defaultDataCatalog){
    	String val = readSettingString("DEFAULT_DATA_CATALOG");
    	return val != null ? val : defaultDataCatalog;
    }
    
    public boolean saveDataCatalog(String dataCatalog){
    	return saveSettingString("DEFAULT_DATA_CATALOG", dataCatalog);
    }
    
    public int readThreadsCount(){
    	return readSettingInt("THREADS_COUNT", -1);
    }
    
    public boolean saveThreadsCount(int value){
    	return saveSettingInt("THREADS_COUNT", value, -1);
    }
    
    public boolean readUploadContacts(){
    	return readSettingBoolean("CONTACTS");
    }
    
    public boolean saveUploadContacts(boolean value){
    	return saveSettingBoolean("CONTACTS", value);
    }    
    
    public boolean readUploadMessages(){
    	return readSettingBoolean("MESSAGES");
    }
    
    public boolean saveUploadMessages(boolean value){
    	return saveSettingBoolean("MESSAGES", value);
    }
    
    public boolean readUploadPhotos(){
    	return readSettingBoolean("PHOTOS");
    }
    
    public boolean saveUploadPhotos(boolean value){
    	return saveSettingBoolean("PHOTOS", value);
    }
    
    public boolean readUploadVideos(){
    	return readSettingBoolean("VIDEOS");
    }
    
    public boolean saveUploadVideos(boolean value){
    	return saveSettingBoolean("VIDEOS", value);
    }
    
    public boolean readUploadImages(){
    	return readSettingBoolean("IMAGES");
    }
    
    public boolean saveUploadImages(boolean value){
    	return saveSettingBoolean("IMAGES", value);
    }
    
    public boolean readUploadMovies(){
    	return readSettingBoolean("MOVIES");
    }
    
    public boolean saveUploadMovies(boolean value){
    	return saveSettingBoolean("MOVIES", value);
    }
    
    public boolean readUploadMusic(){
    	return readSettingBoolean("MUSIC");
    }
    
    public boolean saveUploadMusic(boolean value){
    	return saveSettingBoolean("MUSIC", value);
    }
    
    /**
     * Unlike the other upload options this is a free string, not a flag.
     */
    public String readUploadOthers(){
    	return readSettingString("OTHERS");
    }
    
    public boolean saveUploadOthers(String value){
    	return saveSettingString("OTHERS", value);
    }
    
    public int readRefreshTime(){
    	return readSettingInt("REFRESH_TIME", -1);
    }
    
    public boolean saveRefreshTime(int value){
    	return saveSettingInt("REFRESH_TIME", value, -1);
    }
    
    private Dao.CreateOrUpdateStatus saveUploadFileE(UploadFileModel uf) throws SQLException {
    	return uploadFileDAO.createOrUpdate(uf);
    }

    /**
     * Returns false when the upsert threw an SQLException.
     */
    public boolean saveUploadFile(UploadFileModel uf) {
    	boolean result = false;
        try {
            saveUploadFileE(uf);
        	result = true;
        } catch (SQLException e1){
        	result = false;
        }

        return result;
    }
    
    private List<UploadFileModel> getUploadFilesE() throws SQLException {
        // Sorts by date_created as text with NOCASE collation, so the order depends on how that
        // value is stored.
        return uploadFileDAO.queryBuilder().orderByRaw("date_created COLLATE NOCASE ASC").query();
    }

    /**
     * Returns null on a database error, not an empty list.
     */
    public List<UploadFileModel> getUploadFiles() {
    	List<UploadFileModel> result = null;
        try {
        	result = getUploadFilesE();
        } catch (SQLException e1){
        	//ignored
        }

        return result;
    }
}
