/*
 * Keeps a local database for one physical host and one user. It mirrors account properties, file
 * versions and their data-block parts from the remote repository, so that reads can be answered
 * without a network call. Each public reader compares the in-memory remote timestamps, set in the
 * constructor or by updateRemoteTimestamps, with the local timestamps stored in the Settings
 * table. Missing or stale data is fetched through RemoteRepository and written back before the
 * cache is read again. Uploads record their versions and parts directly through the insert
 * methods. The signature-file helpers work only after setTemporaryDirectory has been called, and
 * after close every method guarded by the opened flag throws.
 */
package com.obsadex.client.net.repository.cache;

import com.obsadex.client.filesystem.FilePartOutput;
import com.obsadex.client.filesystem.FilesLibrary;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.AUploadVersionInfo;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.FileComparsionInfo;
import com.obsadex.client.net.repository.FileInfo;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.client.net.repository.PhysicalHost;
import com.obsadex.client.net.repository.ProductKeyInfo;
import com.obsadex.client.net.repository.RemoteRepository;
import com.obsadex.client.net.repository.SignatureInfo;
import com.obsadex.client.net.repository.UploadPartialRdiffVersionInfo;
import com.obsadex.client.net.repository.UploadPartialVersionInfo;
import com.obsadex.client.net.repository.UploadTaskInfo;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.cache.database.AccountPropertiesDAO;
import com.obsadex.client.net.repository.cache.database.AccountPropertiesEntity;
import com.obsadex.client.net.repository.cache.database.FilePartDAO;
import com.obsadex.client.net.repository.cache.database.FilePartEntity;
import com.obsadex.client.net.repository.cache.database.FilesLibraryItemDAO;
import com.obsadex.client.net.repository.cache.database.ProjectNameDAO;
import com.obsadex.client.net.repository.cache.database.ProjectNameEntity;
import com.obsadex.client.net.repository.cache.database.SettingsDAO;
import com.obsadex.client.net.repository.cache.database.SettingsEntity;
import com.obsadex.client.net.repository.cache.database.VersionDAO;
import com.obsadex.client.net.repository.cache.database.VersionEntity;
import com.obsadex.client.net.repository.cache.database.VersionShortDAO;
import com.obsadex.client.net.repository.cache.database.VersionShortEntity;
import com.obsadex.client.net.storage.RemoteStorage;
import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.datadescription.DataDescriptionCollection;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;
import com.obsadex.common.rdiff.SignatureFile;
import com.obsadex.common.referencedatatypes.R_Object;
import com.obsadex.common.utils.Path;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class RepositoryCache {
	
	private ObsadexJDBCDatabase database;
	private SettingsDAO settingsDAO;
	private AccountPropertiesDAO accountPropertiesDAO;
	private VersionDAO versionDAO;
	private VersionShortDAO versionShortDAO;
	private ProjectNameDAO projectNameDAO;
	private FilePartDAO filePartDAO;
	private FilesLibraryItemDAO filesLibraryItemDAO;
	private String databaseFilePath;
	/**
	 * Set to false by initialize; no other assignment appears in this class.
	 */
	private boolean corrupted;
	/**
	 * Set once the constructor has opened the database and cleared by close; each public method
	 * except the constructor, isOpened, close and the rdiff insertVersion overload checks it
	 * first.
	 */
	private boolean opened;
	/**
	 * Remote timestamps held only in memory. When a local timestamp in Settings is at least as
	 * large as its remote counterpart, the cached data counts as current.
	 */
	private long remoteHostsTimestampUTC;
	private long remotePropertiesTimestampUTC;
	private long remoteVersionsTimestampUTC;
	private PhysicalHost physicalHost;
	/**
	 * Stays null until extendScope is called; until then isHostIncluded returns false for any
	 * virtual host.
	 */
	private VirtualHost virtualHost;
	/**
	 * Null until setTemporaryDirectory runs; createSignaturePath, openSignatureFile and
	 * getTemporaryDirectory throw code 8 while it is null.
	 */
	private String temporaryDirectory;
	/**
	 * When true, readers also refresh from the remote side when local data exists but is older
	 * than the remote timestamp. When false, only data that was never fetched (local timestamp -1)
	 * triggers a refresh.
	 */
	private boolean autoUpdate;
	
	/**
	 * Physical and virtual host versions keep separate timestamps in Settings; any host that is
	 * not a PhysicalHost reads the virtual-host column.
	 */
	private static long getLocalVersionsTimestampUTC(SettingsEntity settingsEntity, AHost host){
		return host instanceof PhysicalHost? settingsEntity.getLocalPhysicalHostVersionsTimestampUTC(): settingsEntity.getLocalVirtualHostVersionsTimestampUTC();
	}
	
	/**
	 * Builds the full schema in a single multi-statement update on an empty database.
	 * LocalHostsTimestampUTC is seeded with the current remote hosts timestamp, so a freshly built
	 * file does not immediately trigger shouldRecreateDatabase. The properties and versions
	 * timestamps start NULL, so no data is recorded as fetched yet.
	 */
	private static void initializeDatabase(ObsadexJDBCDatabase database, long remoteHostsTimestampUTC) throws ObsadexJDBCDatabaseException{
		String query =
		String.format(
			"CREATE TABLE AccountProperties ( Name text, Value text, PRIMARY KEY(Name ASC) );" +
			"INSERT INTO AccountProperties (Name, Value) VALUES ('Capacity', NULL);" +	
			"INSERT INTO AccountProperties (Name, Value) VALUES ('UsedSpace', NULL);" +
			"INSERT INTO AccountProperties (Name, Value) VALUES ('IsProductKeyExpiring', NULL);" +							
			"CREATE TABLE Versions ( Id INTEGER PRIMARY KEY AUTOINCREMENT, VersionUID text, Path text, VersionCreationDateUTC int, InTrash int, Size int, CreationDateUTC int, ModificationDateUTC int, FileAttributes int, IsCompressed int, IsPartial int, Checksum text, ProjectName text, BlocksCount int, EncryptionMethod int, IsVirtualHost int, Metadata text, BackupMethod int );" +
			"CREATE TABLE FileParts ( Id INTEGER PRIMARY KEY AUTOINCREMENT, DataBlockUID text, VersionUID text, Number int, Header text, PartSize int, PartChecksum text );" +
			"CREATE TABLE Settings ( Name text, Value text, PRIMARY KEY(Name ASC) );" +			
			"CREATE INDEX PathIndex ON Versions( Path ASC );" +
			"CREATE TABLE FilesLibrary ( Id INTEGER PRIMARY KEY AUTOINCREMENT, Identifier text, Path text, IsPersistent int );" +
			"INSERT INTO Settings (Name, Value) VALUES ('CacheDatabaseVersion', '%s');" +	
			"INSERT INTO Settings (Name, Value) VALUES ('LocalHostsTimestampUTC', %s);" +	
			"INSERT INTO Settings (Name, Value) VALUES ('LocalPropertiesTimestampUTC', NULL);" +
			"INSERT INTO Settings (Name, Value) VALUES ('LocalPhysicalHostVersionsTimestampUTC', NULL);" +
			"INSERT INTO Settings (Name, Value) VALUES ('LocalVirtualHostVersionsTimestampUTC', NULL);",
			"1.0.0",
			remoteHostsTimestampUTC);
		
		database.executeUpdate(query);
	}
	
	/**
	 * Replaces the cache file with a fresh, initialized one and returns the new handle. The caller
	 * must pass the result to initialize, otherwise the DAOs keep pointing at the closed database.
	 */
	private static ObsadexJDBCDatabase recreateDatabase(ObsadexJDBCDatabase database, String databaseFilePath, long remoteHostsTimestampUTC) throws ObsadexJDBCDatabaseException{
		synchronized(databaseFilePath){
			// The old connection is closed before the file is deleted, so the delete runs on a
			// file this object no longer holds open.
			database.close();
			new File(databaseFilePath).delete();
			ObsadexJDBCDatabase result = new ObsadexJDBCDatabase(databaseFilePath, true);
			initializeDatabase(result, remoteHostsTimestampUTC);
			return result;
		}
	}
	
	/**
	 * Opens or creates the file at the given path and builds the schema only when the database has
	 * no content, so an existing cache keeps its rows.
	 */
	private static ObsadexJDBCDatabase openDatabase(String databaseFilePath, long remoteHostsTimestampUTC) throws ObsadexJDBCDatabaseException{
		ObsadexJDBCDatabase result = new ObsadexJDBCDatabase(databaseFilePath, true);
		if (result.isEmpty()){
			initializeDatabase(result, remoteHostsTimestampUTC);
		}
		return result;
	}
	
	/**
	 * Rebuilds every DAO on the given database. It is called after the first open and after each
	 * recreation, so no DAO is left on a closed connection.
	 */
	private void initialize(ObsadexJDBCDatabase database){
		this.database = database;
		settingsDAO = new SettingsDAO(this.database);
		accountPropertiesDAO = new AccountPropertiesDAO(this.database);
		versionDAO = new VersionDAO(this.database);
		versionShortDAO = new VersionShortDAO(this.database);
		projectNameDAO = new ProjectNameDAO(this.database);
		filePartDAO = new FilePartDAO(this.database);
		filesLibraryItemDAO = new FilesLibraryItemDAO(database);
		corrupted = false;
	}
	
	/**
	 * Returns true when the hosts list changed remotely since the file was built. For example, a
	 * local 50 against a remote 60 means recreate, while a local 60 against a remote 60 keeps the
	 * file.
	 */
	private boolean shouldRecreateDatabase(SettingsEntity settingsEntity){
		return settingsEntity.getLocalHostsTimestampUTC() < remoteHostsTimestampUTC;
	}

	@SuppressWarnings("unused")
	private void checkDatabase(Exception exception){
		this.corrupted = false;
	}
	
	/**
	 * Returns null when the AccountProperties table yields no entity; the getters below turn that
	 * into -1 or null.
	 */
	private AccountProperties getAccountProperties() throws ObsadexJDBCDatabaseException{
		AccountPropertiesEntity accountPropertiesEntity = accountPropertiesDAO.select();
		return accountPropertiesEntity == null? null: accountPropertiesEntity.getAsAccountProperties();
	}
	
	/**
	 * These four getters map a missing row to a sentinel: -1 for numbers, null for the product
	 * key. The public wrappers treat that sentinel as a cache miss.
	 */
	private long getCapacity() throws ObsadexJDBCDatabaseException{
		AccountProperties accountProperties = getAccountProperties();
		return accountProperties == null? -1: accountProperties.getCapacity();		
	}
	
	private long getUsedSpace() throws ObsadexJDBCDatabaseException{
		AccountProperties accountProperties = getAccountProperties();
		return accountProperties == null? -1: accountProperties.getUsedSpace();		
	}
	
	private ProductKeyInfo getProductKeyInfo() throws ObsadexJDBCDatabaseException{
		AccountProperties accountProperties = getAccountProperties();
		return accountProperties == null? null: new ProductKeyInfo(accountProperties.isProductKeyExpiring());
	}
	
	private int getLicenseType() throws ObsadexJDBCDatabaseException{
		AccountProperties accountProperties = getAccountProperties();
		return accountProperties == null? -1: accountProperties.getLicenseType();
	}
	
	/**
	 * Reads the distinct project names for the host kind and copies them into a plain array; a
	 * null from the DAO is passed through as null.
	 */
	private String[] getProjectsList(AHost host) throws ObsadexJDBCDatabaseException{
		String[] result;
		ProjectNameEntity[] projectNames = projectNameDAO.selectDistinct(host instanceof VirtualHost);
		if (projectNames == null){
			result = null;
		}else{
			result = new String[projectNames.length];
			for(int i = 0; i < projectNames.length; i++){
				result[i] = projectNames[i].getValue();
			}
		}
		return result;
	}
	
	/**
	 * Builds one FileInfo per row, each holding just that row's version. Consecutive rows with the
	 * same path collapse into one entry, and the later row replaces the earlier one. For example,
	 * rows a(v1), a(v2), b(v1) give [a(v2), b(v1)]. Only adjacent duplicates merge, so the result
	 * depends on the order in which the DAO returns rows.
	 */
	private IFileInfo[] getVersionsList(AHost host, String projectName) throws ObsadexJDBCDatabaseException{
		VersionEntity[] versions = versionDAO.selectByProjectName(host instanceof VirtualHost, projectName);
		if (versions != null){
			ArrayList<IFileInfo> result = new ArrayList<IFileInfo>();			
			for(int i = 0; i < versions.length; i++){
				VersionInfoExt versionInfoExt = versions[i].getAsVersionInfoExt(host);
				FileInfo fileInfo = new FileInfo(versionInfoExt.getPath());
				fileInfo.addVersion(versionInfoExt.getAsVersionInfo());
				boolean latestVersion = false;
				// Compares only with the last entry added, not with the whole list.
				if (result.size() > 0 && result.get(result.size() - 1).getPath().equals(versionInfoExt.getPath())){
					latestVersion = true;
				}
				if (latestVersion){
					result.set(result.size() - 1, fileInfo);
				}else{
					result.add(fileInfo);
				}
				
			}
			return CollectionConverter.<IFileInfo>toArray(result);
		}else{
			return null;
		}
	}	
	
	/**
	 * Same collapsing as the overload above, but over every project of the host kind instead of
	 * one project.
	 */
	private IFileInfo[] getVersionsList(AHost host) throws ObsadexJDBCDatabaseException{
		VersionEntity[] versions = versionDAO.select(host instanceof VirtualHost);
		if (versions != null){
			ArrayList<IFileInfo> result = new ArrayList<IFileInfo>();			
			for(int i = 0; i < versions.length; i++){
				VersionInfoExt versionInfoExt = versions[i].getAsVersionInfoExt(host);
				FileInfo fileInfo = new FileInfo(versionInfoExt.getPath());
				fileInfo.addVersion(versionInfoExt.getAsVersionInfo());
				boolean latestVersion = false;
				if (result.size() > 0 && result.get(result.size() - 1).getPath().equals(versionInfoExt.getPath())){
					latestVersion = true;
				}
				if (latestVersion){
					result.set(result.size() - 1, fileInfo);
				}else{
					result.add(fileInfo);
				}				
			}
			return CollectionConverter.<IFileInfo>toArray(result);
		}else{
			return null;
		}
	}	
	
	/**
	 * Fills a FileComparsionInfo from two cache lookups for the path: the latest version in any
	 * project (global) and the latest in the given project (domain). Every field not found stays
	 * -1 or null. This method always returns an object, so a wrapper that gets null from it can
	 * only have skipped the cache read.
	 */
	private FileComparsionInfo getFileComparsionInfo(AHost host, String projectName, String path, AEncryptionKey encryptionKey) throws ObsadexJDBCDatabaseException{
		VersionEntity versionEntity;
		VersionInfoExt latestGlobalVersionInfo;
		versionEntity = versionDAO.selectLatestVersion(host instanceof VirtualHost, path);
		if (versionEntity == null){
			latestGlobalVersionInfo = null;
		}else{
			latestGlobalVersionInfo = versionEntity.getAsVersionInfoExt(host); 
		}
		VersionInfoExt latestDomainVersionInfo;
		versionEntity = versionDAO.selectLatestVersion(host instanceof VirtualHost, path, projectName);
		if (versionEntity == null){
			latestDomainVersionInfo = null;
		}else{
			latestDomainVersionInfo = versionEntity.getAsVersionInfoExt(host); 
		}		
		// Defaults mean no comparable version. The first branch below resets them again, so every
		// path leaves each field either set or at its default.
		long domainSize = -1;
		long domainModificationDate = -1;
		String domainChecksum = null;
		int domainBlocksCount = -1;
		int domainBackupMethod = -1;
		long globalSize = -1;
		long globalModificationDate = -1;
		String globalChecksum = null;
		// A global version stored with a different encryption method than the key counts as
		// absent. The domain fields then stay at their defaults as well, even if the domain
		// version's method matches.
		if (latestGlobalVersionInfo == null || latestGlobalVersionInfo.getEncryptionMethod() != encryptionKey.getEncryptionMethod()){
			domainSize = -1;
			domainModificationDate = -1;
			domainChecksum = null;
			domainBlocksCount = -1;
			domainBackupMethod = -1;
			globalSize = -1;
			globalModificationDate = -1;
			globalChecksum = null;
		}else{
			globalSize = latestGlobalVersionInfo.getSize();
			globalModificationDate = latestGlobalVersionInfo.getModificationDateUTC();
			globalChecksum = latestGlobalVersionInfo.getChecksum();
			// When the globally latest version already belongs to this project, it is also the
			// domain latest, so the domain fields are copied from it, including block count and
			// backup method.
			if (latestGlobalVersionInfo.getProjectName().equals(projectName)){
				domainSize = globalSize;
				domainModificationDate = globalModificationDate;
				domainChecksum = globalChecksum;
				domainBlocksCount = latestGlobalVersionInfo.getBlockCount();
				domainBackupMethod = latestGlobalVersionInfo.getBackupMethod();
			}else{
				// Otherwise the domain version is used only if it exists and its encryption method
				// matches the key. For example, with a matching global version from project B and
				// no version in project A, the global fields are filled and the domain fields stay
				// -1 or null.
				if (latestDomainVersionInfo == null || latestDomainVersionInfo.getEncryptionMethod() != encryptionKey.getEncryptionMethod()){
					domainSize = -1;
					domainModificationDate = -1;
					domainChecksum = null;
					domainBlocksCount = -1;
					domainBackupMethod = -1;
				}else{
					domainSize = latestDomainVersionInfo.getSize();
					domainModificationDate = latestDomainVersionInfo.getModificationDateUTC();
					domainChecksum = latestDomainVersionInfo.getChecksum();
					domainBlocksCount = latestDomainVersionInfo.getBlockCount();
					domainBackupMethod = latestDomainVersionInfo.getBackupMethod();					
				}
			}
		}
		return new FileComparsionInfo(domainSize, domainModificationDate, domainChecksum, domainBlocksCount, domainBackupMethod, globalSize, globalModificationDate, globalChecksum);
	}
	
	/**
	 * Returns the part descriptions of the latest cached version of the upload's path in this
	 * project. The result is keyed by data-block UID. It is returned only when backup, encryption
	 * and compression methods all equal the upload's; otherwise, or with no version or no parts,
	 * it returns null, which the public wrapper treats as a miss.
	 */
	private DataDescriptionCollection getDataDescriptionCollection(AHost host, String projectName, UploadPartialVersionInfo uploadVersionInfo) throws ObsadexJDBCDatabaseException{
		VersionEntity versionEntity = versionDAO.selectLatestVersion(host instanceof VirtualHost, uploadVersionInfo.getPath(), projectName);
		DataDescriptionCollection result = null;
		if (versionEntity != null){
			VersionInfoExt versionInfo = versionEntity.getAsVersionInfoExt(host);
			if (versionInfo.getBackupMethod() == uploadVersionInfo.getBackupMethod() && versionInfo.getEncryptionMethod() == uploadVersionInfo.getEncryptionKey().getEncryptionMethod() && versionInfo.getCompressionMethod() == uploadVersionInfo.getCompressionMethod()){
				FilePartEntity[] fileParts = filePartDAO.selectByVersionUID(versionInfo.getVersionUID());
				if (fileParts != null){
					result = new DataDescriptionCollection();
					for(FilePartEntity filePart: fileParts){
						FilePartOutput filePartOutput = filePart.getAsFilePartOutput();
						PartialDataDescription dataDescription = new PartialDataDescription();
						dataDescription.setHeader(filePartOutput.getHeader());
						dataDescription.setPartSize(filePartOutput.getDataSize());
						dataDescription.setPartChecksum(filePartOutput.getDataChecksum());
						// A later part with the same data-block UID overwrites the earlier one in
						// the map.
						result.getItems().put(filePartOutput.getDataBlockUID(), dataDescription);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Finds the previous version whose data block can serve as the rdiff signature. It must match
	 * the upload in partial flag, encryption, compression and backup method, and have at least one
	 * part; otherwise it returns null.
	 */
	private SignatureInfo getSignatureInfo(AHost host, String projectName, UploadPartialRdiffVersionInfo uploadVersionInfo) throws ObsadexJDBCDatabaseException{
		VersionEntity versionEntity = versionDAO.selectLatestVersion(host instanceof VirtualHost, uploadVersionInfo.getPath(), projectName);
		SignatureInfo info = null;
		if (versionEntity != null){
			VersionInfoExt previousVersion = versionEntity.getAsVersionInfoExt(host);
			if (previousVersion.isPartial() == uploadVersionInfo.isPartial() && previousVersion.getEncryptionMethod() == uploadVersionInfo.getEncryptionKey().getEncryptionMethod() && previousVersion.getCompressionMethod() == uploadVersionInfo.getCompressionMethod() &&  previousVersion.getBackupMethod() == uploadVersionInfo.getBackupMethod()){
				FilePartEntity[] fileParts = filePartDAO.selectByVersionUID(previousVersion.getVersionUID());
				if (fileParts != null && fileParts.length > 0){
					// Backup method 2 takes the first part's block, any other method the last
					// part's. This matches insertPartialDataBlocks, which copies only the first
					// part for method 2 and appends the new block after the copies.
					info = 
					uploadVersionInfo.getBackupMethod() == 2?
					new SignatureInfo(UUID.fromString(fileParts[0].getDataBlockUID()), previousVersion.getVersionUID()):
					new SignatureInfo(UUID.fromString(fileParts[fileParts.length - 1].getDataBlockUID()), previousVersion.getVersionUID()); 
				}
			}
		}
		return info;
	}
	
	/**
	 * Fetches the properties remotely, overwrites the cached row, then stamps the local properties
	 * timestamp with the current remote one. The next reader therefore sees local == remote and
	 * reads from the cache.
	 */
	private void updateAccountPropertiesFromRemote(int id, Session session) throws ObsadexException, ObsadexJDBCDatabaseException, NetException{
		AccountProperties accountProperties = RemoteRepository.getAccountProperties(id, session);
		accountPropertiesDAO.update(new AccountPropertiesEntity(accountProperties));
		settingsDAO.updateLocalPropertiesTimestampUTC(remotePropertiesTimestampUTC);
	}
	
	/**
	 * Applies a batch of changes to the Versions table and returns the entities still to be
	 * inserted. Rows removed on the way are recorded in deletedVersions so their file parts can be
	 * cleaned up afterwards.
	 */
	private VersionEntity[] getNewVersions(VersionChange[] changes, AHost host, R_Object<HashMap<UUID, DeletedVersion>> deletedVersions) throws ObsadexJDBCDatabaseException{
		ArrayList<VersionEntity> result = new ArrayList<VersionEntity>();
		for(VersionChange change: changes){
			// Status 0 adds a version and status 1 deletes one by UID; changes with any other
			// status are skipped.
			if (change.getVersionStatus() == 0){
				// The latest stored row for the same path and project is deleted. Rows from
				// earlier changes in this batch are not yet in the table, so a second change for
				// the same path does not find them here and is deduplicated in the loop below
				// instead.
				VersionEntity latestVersion = versionDAO.selectLatestVersion(host instanceof VirtualHost, change.getPath(), change.getProjectName());
				if (latestVersion != null){
					UUID versionUID = UUID.fromString(latestVersion.getVersionUID());
					versionDAO.delete(versionUID);
					deletedVersions.getValue().put(versionUID, new DeletedVersion(latestVersion));
				}
				// A newer change for the same path and project replaces any entity already queued.
				// For example, two adds for a.txt in one batch leave only the second one queued.
				VersionEntity newerVersion = new VersionEntity(new VersionInfoExt(change), host instanceof VirtualHost);
				VersionEntity olderVersion = null;
				for(VersionEntity versionEntity: result){
					if (versionEntity.getPath().equals(newerVersion.getPath()) && versionEntity.getProjectName().equals(newerVersion.getProjectName())){
						olderVersion = versionEntity;
						break;
					}
				}
				if (olderVersion != null){
					result.remove(olderVersion);
				}
				result.add(newerVersion);
			}else if (change.getVersionStatus() == 1){
				versionDAO.delete(change.getVersionUID());
				deletedVersions.getValue().put(change.getVersionUID(), new DeletedVersion(change));
			}
		}
		return CollectionConverter.<VersionEntity>toArray(result);
	}
	
	/**
	 * Brings the cached versions for one host kind up to date and stores the new local timestamp.
	 * With a known local timestamp it applies incremental changes, either the ones passed in or
	 * those fetched since that timestamp. With -1 it loads the full latest-versions list and only
	 * inserts, so any changes passed in are not used in that branch.
	 */
	private void updateVersions(int id, VersionChange[] changes, AHost host, long localVersionsTimestampUTC, Session session) throws ObsadexException, ObsadexJDBCDatabaseException, NetException{
		VersionEntity[] newVersions;		
		long latestVersionModificationDateUTC = -1;
		R_Object<HashMap<UUID, DeletedVersion>> deletedVersions = new R_Object<HashMap<UUID, DeletedVersion>>();
		deletedVersions.setValue(new HashMap<UUID, DeletedVersion>());
		if (localVersionsTimestampUTC != -1){
			// insertVersion passes its own change here, which skips the remote fetch.
			if (changes == null){
				changes = RemoteRepository.getVersionsListChanges(id, host, localVersionsTimestampUTC, session); 
			}
			newVersions = getNewVersions(changes, host, deletedVersions);
			// The modification date of the last change becomes the candidate new timestamp; an
			// empty change list leaves it at -1.
			if (changes.length > 0){
				latestVersionModificationDateUTC = changes[changes.length - 1].getVersionModificationDate();
			}
		}else{
			VersionInfoExt[] versions = RemoteRepository.getAllLatestVersionsList(id, host, session);
			newVersions = new VersionEntity[versions.length];
			for(int i = 0; i < versions.length; i++){
				newVersions[i] = new VersionEntity(versions[i], host instanceof VirtualHost);
				// After the loop the candidate is the creation date of the last version in the
				// array, or -1 when the list is empty.
				latestVersionModificationDateUTC = versions[i].getVersionCreationDateUTC();
			}
		}
		// Versions that were deleted and then re-inserted in the same batch are removed from the
		// map, so their parts and library files are kept.
		if (deletedVersions.hasValue()){
			if (newVersions != null){
				for (VersionEntity version: newVersions){
					deletedVersions.getValue().remove(UUID.fromString(version.getVersionUID()));
				}
			}
			for(Map.Entry<UUID, DeletedVersion> entry: deletedVersions.getValue().entrySet()){
				// Library files are removed according to the deleted version's backup method.
				// Method 2 drops the file of the part returned by selectTopSingleRefByVersionUID.
				// Method 3 drops the files of every part returned by
				// selectBottomSingleRefByVersionUID. Other methods remove no files.
				switch (entry.getValue().getBackupMethod()) {
					case 2:
						FilePartEntity filePart = filePartDAO.selectTopSingleRefByVersionUID(entry.getKey());
						if (filePart != null){
							FilesLibrary.getCurrent().deleteFile(UUID.fromString(filePart.getDataBlockUID()));
						}
					break;
					case 3:
						FilePartEntity[] fileParts = filePartDAO.selectBottomSingleRefByVersionUID(entry.getKey());
						if (fileParts != null){
							for(FilePartEntity fp: fileParts){
								FilesLibrary.getCurrent().deleteFile(UUID.fromString(fp.getDataBlockUID()));
							}
						}
					break;
					default:
					break;
				}
				// The FileParts rows of every deleted version are removed, whatever its backup
				// method.
				filePartDAO.delete(entry.getKey());
			}
		}
		// Insertion follows the deletions above, so a queued entity that replaces an old row for
		// its path is not itself removed by them.
		if (newVersions != null && newVersions.length > 0){
			versionDAO.insert(newVersions);
		}
		// The remote timestamp only moves forward. For example, remote 100 with a last change
		// dated 120 becomes 120, while a last change dated 90 leaves it at 100.
		if (remoteVersionsTimestampUTC < latestVersionModificationDateUTC){
			remoteVersionsTimestampUTC = latestVersionModificationDateUTC;
		}
		// The local timestamp is set to the remote value even when nothing changed, so the next
		// reader for this host kind finds local == remote and uses the cache.
		if (host instanceof PhysicalHost){
			settingsDAO.updateLocalPhysicalHostVersionsTimestampUTC(remoteVersionsTimestampUTC);
		}else{
			settingsDAO.updateLocalVirtualHostVersionsTimestampUTC(remoteVersionsTimestampUTC);
		}
	}
	
	//Public
	
	public RepositoryCache(String workingDirectory, PhysicalHost physicalHost, boolean autoUpdate, long remoteHostsTimestampUTC, long remotePropertiesTimestampUTC, long remoteVersionsTimestampUTC, Session session) throws RepositoryCacheException{
		// Code 3 when the working directory does not exist; any failure while opening is wrapped
		// as code 4 with the cause's message.
		if (!(new File(workingDirectory)).isDirectory()){
			throw new RepositoryCacheException(3, null);
		}
		this.temporaryDirectory = null;
		this.physicalHost = physicalHost;
		this.virtualHost = null;
		this.autoUpdate = autoUpdate;
		this.remoteHostsTimestampUTC = remoteHostsTimestampUTC;
		this.remotePropertiesTimestampUTC = remotePropertiesTimestampUTC;
		this.remoteVersionsTimestampUTC = remoteVersionsTimestampUTC;
		try{
			// One file per host name and user name, for example "host_user.db" in the working
			// directory.
			String databaseFileName = String.format("%s_%s.db", physicalHost.getHostName(), session.getUserName());
			this.databaseFilePath = workingDirectory + File.separator + databaseFileName; 
			this.initialize(openDatabase(databaseFilePath, remoteHostsTimestampUTC));
			this.opened = true;
		}catch(Exception e){
			throw new RepositoryCacheException(4, e.getMessage());
		}
	}
	
	/**
	 * Each public reader follows the same steps. It rebuilds the file if the hosts list changed,
	 * then reads the cache when the local timestamp is known and not older than the remote one. If
	 * that yields the sentinel, it refreshes from the remote side (on first use, or on every stale
	 * read when autoUpdate is set) and reads again. With autoUpdate off and stale data, the stale
	 * cached value is returned without a refresh.
	 */
	public long getCapacity(int id, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		long result = -1;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			// Settings are read again after a rebuild because the old entity describes the deleted
			// file.
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			// For example, remote 200 against local 150 skips the cache read, while remote 150
			// against local 200 reads it. A local -1 always skips it.
			if (settingsEntity.getLocalPropertiesTimestampUTC() != -1 && remotePropertiesTimestampUTC <= settingsEntity.getLocalPropertiesTimestampUTC()){
				result = getCapacity();
			}
			// A stored capacity of -1 is indistinguishable from a missing row and also leads to
			// the refresh branch.
			if (result == -1){
				if (settingsEntity.getLocalPropertiesTimestampUTC() == -1 || autoUpdate){
					updateAccountPropertiesFromRemote(id, session);
				}
				result = getCapacity();
			}			
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}
	
	/**
	 * Same flow as getCapacity, with used space as the cached value.
	 */
	public long getUsedSpace(int id, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		long result = -1;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			if (settingsEntity.getLocalPropertiesTimestampUTC() != -1 && remotePropertiesTimestampUTC <= settingsEntity.getLocalPropertiesTimestampUTC()){
				result = getUsedSpace();
			}
			if (result == -1){
				if (settingsEntity.getLocalPropertiesTimestampUTC() == -1 || autoUpdate){
					updateAccountPropertiesFromRemote(id, session);
				}
				result = getUsedSpace();
			}			
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}	
	
	/**
	 * Same flow as getCapacity, except that null rather than -1 marks a miss.
	 */
	public ProductKeyInfo getPrductKeyInfo(int id, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		ProductKeyInfo result = null;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			if (settingsEntity.getLocalPropertiesTimestampUTC() != -1 && remotePropertiesTimestampUTC <= settingsEntity.getLocalPropertiesTimestampUTC()){
				result = getProductKeyInfo();
			}
			if (result == null){
				if (settingsEntity.getLocalPropertiesTimestampUTC() == -1 || autoUpdate){
					updateAccountPropertiesFromRemote(id, session);
				}
				result = getProductKeyInfo();
			}			
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}

	/**
	 * Same flow as getCapacity for the license type, with -1 as the miss value.
	 */
	public int getLicenseType(int id, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		int result = -1;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			if (settingsEntity.getLocalPropertiesTimestampUTC() != -1 && remotePropertiesTimestampUTC <= settingsEntity.getLocalPropertiesTimestampUTC()){
				result = getLicenseType();
			}
			if (result == -1){
				if (settingsEntity.getLocalPropertiesTimestampUTC() == -1 || autoUpdate){
					updateAccountPropertiesFromRemote(id, session);
				}
				result = getLicenseType();
			}			
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}	
	
	/**
	 * Versions data has its own local timestamp per host kind, so the freshness test and the
	 * refresh act on versions rather than on account properties.
	 */
	public String[] getProjectsList(int id, AHost host, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		String[] result = null;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			long localVersionsTimestampUTC = getLocalVersionsTimestampUTC(settingsEntity, host);
			if (localVersionsTimestampUTC != -1 && remoteVersionsTimestampUTC <= localVersionsTimestampUTC){
				result = getProjectsList(host);
			}
			// A null list from the DAO counts as a miss and, under the same conditions as for
			// properties, triggers updateVersions before the second read.
			if (result == null){
				if (localVersionsTimestampUTC == -1 || autoUpdate){
					updateVersions(id, null, host, localVersionsTimestampUTC, session);
				}
				result = getProjectsList(host);
			}
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}
	
	/**
	 * Same flow as getProjectsList, returning the collapsed latest versions of one project.
	 */
	public IFileInfo[] getLatestVersionsList(int id, AHost host, String projectName, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		IFileInfo[] result = null;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			long localVersionsTimestampUTC = getLocalVersionsTimestampUTC(settingsEntity, host);
			if (localVersionsTimestampUTC != -1 && remoteVersionsTimestampUTC <= localVersionsTimestampUTC){
				result = getVersionsList(host, projectName);
			}
			if (result == null){
				if (localVersionsTimestampUTC == -1 || autoUpdate){
					updateVersions(id, null, host, localVersionsTimestampUTC, session);
				}
				result = getVersionsList(host, projectName);
			}
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}	

	/**
	 * Same flow as the project overload, across all projects of the host kind.
	 */
	public IFileInfo[] getLatestVersionsList(int id, AHost host, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		IFileInfo[] result = null;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			long localVersionsTimestampUTC = getLocalVersionsTimestampUTC(settingsEntity, host);
			if (localVersionsTimestampUTC != -1 && remoteVersionsTimestampUTC <= localVersionsTimestampUTC){
				result = getVersionsList(host);
			}
			if (result == null){
				if (localVersionsTimestampUTC == -1 || autoUpdate){
					updateVersions(id, null, host, localVersionsTimestampUTC, session);
				}
				result = getVersionsList(host);
			}
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}	
	
	
	/**
	 * The private helper never returns null, so the refresh branch runs only when the cache read
	 * was skipped because the data was missing or stale.
	 */
	public FileComparsionInfo getFileCompasionInfo(int id, AHost host, String projectName, String path, AEncryptionKey encryptionKey, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		FileComparsionInfo result = null;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			long localVersionsTimestampUTC = getLocalVersionsTimestampUTC(settingsEntity, host);
			if (localVersionsTimestampUTC != -1 && remoteVersionsTimestampUTC <= localVersionsTimestampUTC){
				result = getFileComparsionInfo(host, projectName, path, encryptionKey);
			}
			if (result == null){
				if (localVersionsTimestampUTC == -1 || autoUpdate){
					updateVersions(id, null, host, localVersionsTimestampUTC, session);
				}
				result = getFileComparsionInfo(host, projectName, path, encryptionKey);
			}			
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}

	/**
	 * Unlike the other readers, a cache miss or mismatch goes straight to RemoteStorage for this
	 * upload's version UID, and the versions cache is not refreshed here.
	 */
	public DataDescriptionCollection getDataDescriptionCollection(int id, UploadPartialVersionInfo uploadVersionInfo, AHost host, String projectName, Session session) throws RepositoryCacheException, ObsadexExecutionException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		DataDescriptionCollection result = null;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			long localVersionsTimestampUTC = getLocalVersionsTimestampUTC(settingsEntity, host);
			if (localVersionsTimestampUTC != -1 && remoteVersionsTimestampUTC <= localVersionsTimestampUTC){
				result = getDataDescriptionCollection(host, projectName, uploadVersionInfo);
			}
			if (result == null){
				result = RemoteStorage.getDataDescriptionCollection(id, uploadVersionInfo.getVersionUID(), session, session.getStorageProperties());
			}
		} catch (ObsadexJDBCDatabaseException e) {
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}
	
	/**
	 * A null signature is a valid answer when there is no matching previous version. The cacheHit
	 * flag therefore decides whether a refresh is needed, not the result.
	 */
	public SignatureInfo getSignatureInfo(int id, UploadPartialRdiffVersionInfo uploadVersionInfo, AHost host, String projectName, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		SignatureInfo result = null;
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}
			long localVersionsTimestampUTC = getLocalVersionsTimestampUTC(settingsEntity, host);
			boolean cacheHit = false;
			if (localVersionsTimestampUTC != -1 && remoteVersionsTimestampUTC <= localVersionsTimestampUTC){
				result = getSignatureInfo(host, projectName, uploadVersionInfo);
				cacheHit = true;
			}
			if (cacheHit == false){
				if (localVersionsTimestampUTC == -1 || autoUpdate){
					updateVersions(id, null, host, localVersionsTimestampUTC, session);
				}
				result = getSignatureInfo(host, projectName, uploadVersionInfo);	
			}
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
		return result;
	}
	
	/**
	 * Looks up cached versions with the same size and encryption method. All of them are returned
	 * only if at least one has the given extension. For example, candidates a.txt and b.doc with
	 * "txt" return both, while "pdf" returns an empty array.
	 */
	public VersionInfoShort[] findSimilarVersions(long size, String fileExtension, AEncryptionKey encryptionKey) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			ArrayList<VersionInfoShort> result = new ArrayList<VersionInfoShort>();
			VersionShortEntity[] versions = versionShortDAO.selectSimilarVersion(size, encryptionKey.getEncryptionMethod());
			if (versions != null && versions.length > 0){
				boolean matching = false;
				for(VersionShortEntity version: versions){
					String fileExtension2 = Path.getExtension(version.getPath());
					// Path.getExtension is compared with equals, so the given extension must match
					// its exact form and case.
					if (fileExtension2.equals(fileExtension)){
						matching = true;
						break;
					}
				}
				if (matching){
					for(VersionShortEntity version: versions){
						result.add(version.getAsVersionInfoShort());
					}
				}
			}
			return CollectionConverter.<VersionInfoShort>toArray(result);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}		
	}
	
	/**
	 * Stores the parts produced for a partial upload under the upload's version UID. Parts are
	 * numbered from 0 in array order, and a null or empty array writes nothing.
	 */
	public void insertPartialDataBlocks(FilePartOutput[] filePartsOutput, AUploadVersionInfo uploadVersionInfo) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		if (filePartsOutput == null || filePartsOutput.length == 0){
			return;
		}
		try {
			FilePartEntity[] filePartEntities = new FilePartEntity[filePartsOutput.length];
			for(int i = 0; i < filePartsOutput.length; i++){
				filePartEntities[i] = new FilePartEntity(filePartsOutput[i], uploadVersionInfo.getVersionUID(), i);

			}			
			filePartDAO.insert(filePartEntities);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
	
	/**
	 * Builds the part list of an rdiff upload. Parts of the signature's version are copied under
	 * the new version UID, and then the new data block is appended with the next number. For
	 * example, with three previous parts, method 3 copies all three and the new block gets number
	 * 3, while method 2 copies only the first part and the new block gets number 1.
	 */
	public void insertPartialDataBlocks(SignatureInfo signatureInfo, DataBlockInfo newDataBlockInfo, UploadPartialRdiffVersionInfo uploadVersionInfo) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			int number = 0;
			if (signatureInfo != null){
				FilePartEntity[] fileParts = filePartDAO.selectByVersionUID(signatureInfo.getVersionUID());
				if (fileParts != null){
					if (uploadVersionInfo.getBackupMethod() == 2){
						filePartDAO.insert(fileParts[0].copyToNewVersion(uploadVersionInfo.getVersionUID()));
						number++;
					}else{
						for(FilePartEntity filePart: fileParts){
							filePartDAO.insert(filePart.copyToNewVersion(uploadVersionInfo.getVersionUID()));
							number++;
						}
					}
				}
			}
			filePartDAO.insert(new FilePartEntity(newDataBlockInfo.getDataBlockUID(), uploadVersionInfo.getVersionUID(), number));
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
	
	/**
	 * Records a finished upload by routing a single VersionChange through updateVersions. With a
	 * known local timestamp this replaces the latest row for the path and project without a remote
	 * fetch; with a local timestamp of -1 the full remote list is loaded instead.
	 */
	public void insertVersion(int id, AUploadVersionInfo uploadVersionInfo, UploadTaskInfo uploadTaskInfo, long size, String checksum, int blocksCount, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			SettingsEntity settingsEntity = settingsDAO.select();
			if (shouldRecreateDatabase(settingsEntity)){
				initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
				settingsEntity = settingsDAO.select();
			}			
			updateVersions(id, new VersionChange[] { new VersionChange(uploadVersionInfo, uploadTaskInfo, size, checksum, blocksCount) }, uploadTaskInfo.getHost() , getLocalVersionsTimestampUTC(settingsEntity, uploadTaskInfo.getHost()), session);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
	
	/**
	 * Block count grows by one per rdiff upload. For example, a previous version with 4 blocks
	 * gives 5, and a first upload with no signature gives 1. The new data block is then marked
	 * persistent in the files library: always for backup method 3, and for method 2 only when
	 * there was no previous signature.
	 */
	public void insertVersion(int id, UploadPartialRdiffVersionInfo uploadVersionInfo, UploadTaskInfo uploadTaskInfo, long size, String checksum, SignatureInfo signatureInfo, DataBlockInfo newDataBlockInfo, Session session) throws ObsadexJDBCDatabaseException, RepositoryCacheException, ObsadexException, NetException{
		int blocksCount = signatureInfo != null? versionDAO.select(signatureInfo.getVersionUID()).getBlockCount() + 1: 1;; 
		this.insertVersion(id, uploadVersionInfo, uploadTaskInfo, size, checksum, blocksCount, session);
		if (uploadVersionInfo.getBackupMethod() == 2 && signatureInfo == null){
			FilesLibrary.getCurrent().markAsPersistent(newDataBlockInfo.getDataBlockUID());
		}else if (uploadVersionInfo.getBackupMethod() == 3){
			FilesLibrary.getCurrent().markAsPersistent(newDataBlockInfo.getDataBlockUID());
		}
	}
	
	/**
	 * The three deleteVersion overloads remove only Versions rows, by UID, by path and project, or
	 * by path. FileParts rows and library files stay as they are.
	 */
	public void deleteVersion(UUID versionUID) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			versionDAO.delete(versionUID);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
	
	public void deleteVersion(String path, String projectName) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			versionDAO.delete(path, projectName);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}		
	
	public void deleteVersion(String path) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			versionDAO.delete(path);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}		
	
	/**
	 * Updates only the in-memory values. A raised versions or properties timestamp makes the next
	 * reader treat the cache as stale, and a raised hosts timestamp makes it rebuild the file.
	 */
	public void updateRemoteTimestamps(long remoteHostsTimestampUTC, long remotePropertiesTimestampUTC, long remoteVersionsTimestampUTC) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		this.remoteHostsTimestampUTC = remoteHostsTimestampUTC;
		this.remotePropertiesTimestampUTC = remotePropertiesTimestampUTC;
		this.remoteVersionsTimestampUTC = remoteVersionsTimestampUTC;
	}
	
	/**
	 * The virtual host can be set once: null gives code 6 and a second call gives code 7.
	 */
	public void extendScope(VirtualHost virtualHost) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		if (virtualHost == null){
			throw new RepositoryCacheException(6, null);
		}		
		if (this.virtualHost != null){
			throw new RepositoryCacheException(7, null);	
		}
		this.virtualHost = virtualHost;
	}
	
	/**
	 * A physical host is matched by name against the cache's own physical host. A virtual host
	 * matches only after extendScope, and any other host type never matches.
	 */
	public boolean isHostIncluded(AHost host) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		return 
		host instanceof PhysicalHost?
		physicalHost.getHostName().equals(host.getHostName()):
		host instanceof VirtualHost && virtualHost != null? 
		virtualHost.getHostName().equals(host.getHostName()):
		false;
	}
	
	/**
	 * Returns the stored value without any refresh or rebuild check.
	 */
	public long getLocalPropertiesTimestampUTC() throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			return settingsDAO.select().getLocalPropertiesTimestampUTC();
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
	
	public long getLocalVersionsTimestampUTC(AHost host) throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			return getLocalVersionsTimestampUTC(settingsDAO.select(), host);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}	
	
	/**
	 * Creates the temporary directory if needed while holding the files library's monitor, then
	 * registers the data block with the library and returns what FilesLibrary.add gives.
	 */
	public String createSignaturePath(DataBlockInfo dataBlockInfo) throws RepositoryCacheException, ObsadexException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		if (temporaryDirectory == null){
			throw new RepositoryCacheException(8, null);
		}
		synchronized(FilesLibrary.getCurrent()){
			File file = new File(temporaryDirectory);
			if (!file.exists()){
				file.mkdirs();
			}
			return FilesLibrary.getCurrent().add(dataBlockInfo.getDataBlockUID());
		}
	}
	
	/**
	 * Returns null when the library has no path for the signature's data block or the file no
	 * longer exists on disk.
	 */
	public SignatureFile openSignatureFile(SignatureInfo signatureInfo) throws RepositoryCacheException, ObsadexException{
		SignatureFile signatureFile = null;
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		if (temporaryDirectory == null){
			throw new RepositoryCacheException(8, null);
		}
		String path = FilesLibrary.getCurrent().getFilePath(signatureInfo.getDataBlockUID());
		if (path != null){
			if ((new File(path)).exists()){
				signatureFile = SignatureFile.define(path);
				try {
					signatureFile.openFileRead();
				} catch (IOException e) {
				}
			}
		}
		return signatureFile;
	}

	/**
	 * Forces a versions update for the host from its current local timestamp, whatever the remote
	 * timestamp or autoUpdate say.
	 */
	public void updateVersions(int id, AHost host, Session session) throws RepositoryCacheException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			updateVersions(id, null, host, getLocalVersionsTimestampUTC(settingsDAO.select(), host), session);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}		
	}
	
	/**
	 * Always refetches account properties and advances the local properties timestamp.
	 */
	public void updateAccountProperties(int id, Session session) throws RepositoryCacheException, ObsadexJDBCDatabaseException, ObsadexException, NetException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try {
			updateAccountPropertiesFromRemote(id, session);
		} catch (ObsadexJDBCDatabaseException e) {
			this.checkDatabase(e);
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
	
	public boolean isOpened(){
		return opened;
	}
	
	public long getRemotePropertiesTimestampUTC() throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}		
		return this.remotePropertiesTimestampUTC;
	}
	
	public long getRemoteVersionsTimestampUTC() throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}		
		return this.remoteVersionsTimestampUTC;
	}
	
	public boolean isCorrupted() throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		return this.corrupted;
	}
	
	/**
	 * When shouldCreateSubdirectory is set, files go to a "Files library" subdirectory of the
	 * given path.
	 */
	public void setTemporaryDirectory(String temporaryDirectory, boolean shouldCreateSubdirectory) throws RepositoryCacheException, ObsadexException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		String directoryPath;
		if (shouldCreateSubdirectory){
			directoryPath = temporaryDirectory + File.separator + "Files library";
		}else{
			directoryPath = temporaryDirectory;
		}
		File directory = new File(directoryPath);
		if (!directory.exists()){
			directory.mkdirs();
		}
		this.temporaryDirectory  = directoryPath;
		// A library backed by this cache's FilesLibrary table is registered before the cleanup, so
		// the next call acts on that library.
		FilesLibrary.register(new RepositoryCacheFilesLibrary(this, filesLibraryItemDAO));
		// Files that were not marked persistent are deleted, so intermediate files left from
		// earlier uploads do not survive a new session.
		FilesLibrary.getCurrent().deleteAllNonPersistentFiles();
	}
	
	/**
	 * Recreates the directory if it was removed since setTemporaryDirectory, under the same
	 * monitor createSignaturePath uses.
	 */
	public String getTemporaryDirectory() throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		if (temporaryDirectory == null){
			throw new RepositoryCacheException(8, null);
		}
		synchronized(FilesLibrary.getCurrent()){
			File file = new File(temporaryDirectory);
			if (!file.exists()){
				file.mkdirs();
			}
		}
		return this.temporaryDirectory;
	}
	
	/**
	 * Drops all cached data and rebuilds an empty schema; every timestamp except the hosts one
	 * restarts as unset.
	 */
	public void recreate() throws RepositoryCacheException{
		if (!opened){
			throw new RepositoryCacheException(1, null);
		}
		try{
			this.initialize(recreateDatabase(database, databaseFilePath, remoteHostsTimestampUTC));
		}catch(ObsadexJDBCDatabaseException e){
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
	
	/**
	 * If the underlying close throws, opened stays true and the exception is rethrown as code 2.
	 */
	public void close() throws RepositoryCacheException{
		try {
			this.database.close();
			this.opened = false;
		} catch (ObsadexJDBCDatabaseException e) {
			throw new RepositoryCacheException(2, e.getMessage());
		}
	}
}
