/*
 * Holds the SQL text for a SQLite cache with five tables: Versions, FileParts, FilesLibrary,
 * AccountProperties and Settings. Every constant is a template whose %s slots are filled
 * positionally, in the order they appear, before execution.
 * SELECT_BOTTOM_SINGLE_REF_FILE_PART_BY_VERSION_UID uses {0} instead, so one argument fills both
 * of its slots. Quoting is part of each template: a slot written as '%s' takes a bare string,
 * while an unquoted %s must receive a numeric literal, NULL or text that already carries its own
 * quotes. INITIALIZE_REPOSITORY_CACHE_DATABASE packs many statements into one string, so it has to
 * run through a call that executes a whole script.
 */
package com.obsadex.client.net.repository.cache.database.consts;

/**
 * Is final and holds only static String constants, so it keeps no state and every value is fixed
 * at class load.
 */
public final class CQuery {

    /**
     * The *_MULTIPLE templates build one bulk insert together. The first row is formatted with
     * *_SELECT, whose AS aliases name the columns. Each further row is formatted with *_UNION and
     * appended after a space. The joined text then fills the single %s of *_MULTIPLE, for example
     * "INSERT INTO FileParts SELECT NULL AS Id, ... UNION SELECT NULL, ...;" for two parts. Id is
     * NULL so AUTOINCREMENT assigns it. UNION, unlike UNION ALL, drops rows that are identical in
     * every column. In the Versions templates, ProjectName and Metadata are unquoted, so their
     * arguments need their own quotes or NULL. INSERT_VERSION has 17 slots for 17 columns.
     * GET_NUMBER_OF_TABLES returns 0 before the initialization script has created any table. The
     * TOP query returns part 0 of a version only when its DataBlockUID appears in exactly one
     * FileParts row. The BOTTOM query returns that version's highest-numbered part whose block is
     * not shared with a part of any other version still present in Versions.
     */
    public static final String
    DELETE_FILES_LIBRARY_ITEM_BY_IDENTIFIER = "DELETE FROM FilesLibrary WHERE Identifier = '%s';",
    DELETE_FILES_LIBRARY_ITEM_BY_PATH = "DELETE FROM FilesLibrary WHERE Path = '%s';",
    DELETE_FILE_PART_BY_VERSION_UID = "DELETE FROM FileParts WHERE VersionUID = '%s';",
    DELETE_PROJECT_VERSION_BY_PATH = "DELETE FROM Versions WHERE ( ( Path = '%s' ) AND ( ProjectName = '%s' ) );",
    DELETE_VERSION_BY_PATH = "DELETE FROM Versions WHERE ( Path = '%s' );",
    DELETE_VERSION_BY_UID = "DELETE FROM Versions WHERE VersionUID = '%s';",
    GET_NUMBER_OF_TABLES = "SELECT COUNT(name) FROM sqlite_master WHERE type='table';",
    INITIALIZE_REPOSITORY_CACHE_DATABASE = "CREATE TABLE AccountProperties ( Name text, Value text, PRIMARY KEY(Name ASC) );" +
        "INSERT INTO AccountProperties (Name, Value) VALUES ('Capacity', NULL);" +
        "INSERT INTO AccountProperties (Name, Value) VALUES ('UsedSpace', NULL);" +
        "INSERT INTO AccountProperties (Name, Value) VALUES ('IsProductKeyExpiring', NULL);" +
        "CREATE TABLE Versions ( Id INTEGER PRIMARY KEY AUTOINCREMENT, VersionUID text, Path text, " +
        "VersionCreationDateUTC int, InTrash int, Size int, CreationDateUTC int, ModificationDateUTC int, " +
        "FileAttributes int, IsCompressed int, IsPartial int, Checksum text, ProjectName text, BlocksCount int, " +
        "EncryptionMethod int, IsVirtualHost int, Metadata text, BackupMethod int );" +
        "CREATE TABLE FileParts ( Id INTEGER PRIMARY KEY AUTOINCREMENT, DataBlockUID text, VersionUID text, " +
        "Number int, Header text, PartSize int, PartChecksum text );" +
        "CREATE TABLE Settings ( Name text, Value text, PRIMARY KEY(Name ASC) );" +
        "CREATE INDEX PathIndex ON Versions( Path ASC );" +
        "CREATE TABLE FilesLibrary ( Id INTEGER PRIMARY KEY AUTOINCREMENT, Identifier text, Path text, IsPersistent int );" +
        "INSERT INTO Settings (Name, Value) VALUES ('CacheDatabaseVersion', '%s');" +
        "INSERT INTO Settings (Name, Value) VALUES ('LocalHostsTimestampUTC', %s);" +
        "INSERT INTO Settings (Name, Value) VALUES ('LocalPropertiesTimestampUTC', NULL);" +
        "INSERT INTO Settings (Name, Value) VALUES ('LocalPhysicalHostVersionsTimestampUTC', NULL);" +
        "INSERT INTO Settings (Name, Value) VALUES ('LocalVirtualHostVersionsTimestampUTC', NULL);",
    INSERT_FILES_LIBRARY_ITEMS = "INSERT INTO FilesLibrary ( Identifier, Path, IsPersistent ) VALUES ( '%s', '%s', %s );",
    INSERT_FILE_PART = "INSERT INTO FileParts ( DataBlockUID, VersionUID, Number, Header, PartSize, PartChecksum ) " +
        "VALUES ( '%s', '%s', %s, '%s', %s, %s );",
    INSERT_FILE_PART_MULTIPLE = "INSERT INTO FileParts %s;",
    INSERT_FILE_PART_MULTIPLE_SELECT = "SELECT NULL AS Id, '%s' AS DataBlockUID, '%s' AS VersionUID, %s AS Number, " +
        "'%s' AS Header, %s AS PartSize, %s AS PartChecksum",
    INSERT_FILE_PART_MULTIPLE_UNION = "UNION SELECT NULL, '%s', '%s', %s, '%s', %s, %s",
    INSERT_OR_REPLACE_ACCOUNT_PROPERTIES = "INSERT OR REPLACE INTO AccountProperties (Name, Value) VALUES ( '%s', %s );",
    INSERT_VERSION = "INSERT INTO Versions ( VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, " +
        "ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount, " +
        "EncryptionMethod, IsVirtualHost, Metadata, BackupMethod ) VALUES ( '%s', '%s', %s, %s, %s, %s, %s, %s, %s, %s, '%s', %s, %s, %s, %s, %s, %s );",
    INSERT_VERSION_MULTIPLE = "INSERT INTO Versions %s;",
    INSERT_VERSION_MULTIPLE_SELECT = "SELECT NULL AS Id, '%s' AS VersionUID, '%s' AS Path, %s AS VersionCreationDateUTC, " +
        "%s AS InTrash, %s AS Size, %s AS CreationDateUTC, %s AS ModificationDateUTC, %s AS FileAttributes, %s AS IsCompressed, " +
        "%s AS IsPartial, '%s' AS Checksum, %s AS ProjectName, %s AS BlocksCount, %s AS EncryptionMethod, %s AS IsVirtualHost, " +
        "%s AS Metadata, %s AS BackupMethod",
    INSERT_VERSION_MULTIPLE_UNION = "UNION SELECT NULL, '%s', '%s', %s, %s, %s, %s, %s, %s, %s, %s, '%s', %s, %s, %s, %s, %s, %s",
    SELECT_ACCOUNT_PROPERTIES = "SELECT * FROM AccountProperties",
    SELECT_BOTTOM_SINGLE_REF_FILE_PART_BY_VERSION_UID = "SELECT VersionFileParts.DataBlockUID, VersionFileParts.VersionUID, " +
        "VersionFileParts.Number, VersionFileParts.Header, VersionFileParts.PartSize, VersionFileParts.PartChecksum " +
        "FROM FileParts AS VersionFileParts " +
        "WHERE ( ( VersionFileParts.VersionUID = '{0}' ) " +
        "AND ( 0 = ( SELECT COUNT(FileParts.Id) " +
        "FROM FileParts INNER JOIN Versions " +
        "ON ( ( FileParts.DataBlockUID = VersionFileParts.DataBlockUID ) " +
        "AND ( FileParts.VersionUID <> '{0}' ) AND ( Versions.VersionUID = FileParts.VersionUID ) ) ) ) ) " +
        "ORDER BY VersionFileParts.Number DESC " +
        "LIMIT 1;",
    SELECT_DISTINCT_PROJECT_NAME = "SELECT DISTINCT ProjectName FROM Versions WHERE " +
        "( ( ProjectName IS NOT NULL ) AND ( IsVirtualHost = %s ) );",
    SELECT_FILES_LIBRARY_ITEM = "SELECT Identifier, Path, IsPersistent FROM FilesLibrary " +
        "WHERE Identifier = '%s';",
    SELECT_FILES_LIBRARY_ITEM_NOT_PERSISTENT = "SELECT Identifier, Path, IsPersistent FROM FilesLibrary " +
        "WHERE IsPersistent = 0;",
    SELECT_FILE_PART_BY_VERSION_UID = "SELECT DISTINCT DataBlockUID, VersionUID, Number, Header, PartSize, PartChecksum " +
        "FROM FileParts " +
        "WHERE VersionUID = '%s' ORDER BY Number ASC;",
    SELECT_LATEST_VERSION = "SELECT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, ModificationDateUTC, " +
        "FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount,  EncryptionMethod,  " +
        "IsVirtualHost, Metadata, BackupMethod FROM Versions " +
        "WHERE ( ( Path = '%s' ) AND ( IsVirtualHost = %s ) ) ORDER BY VersionCreationDateUTC DESC LIMIT 1;",
    SELECT_LATEST_VERSION_BY_PROJECT_NAME = "SELECT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, " +
        "CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, " +
        "ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " +
        "FROM Versions WHERE ( ( Path = '%s' ) AND ( ProjectName = '%s' ) AND ( IsVirtualHost = %s ) ) " +
        "ORDER BY VersionCreationDateUTC DESC LIMIT 1;",
    SELECT_SETTINGS = "SELECT Name, Value FROM Settings;",
    SELECT_SIMILAR_VERSION = "SELECT DISTINCT VersionUID, Path, Size, Checksum FROM Versions " +
        "WHERE ( ( Size = %s ) AND ( EncryptionMethod = %s ) );",
    SELECT_TOP_SINGLE_REF_FILE_PART_BY_VERSION_UID = "SELECT TopFileParts.DataBlockUID, TopFileParts.VersionUID, " +
        "TopFileParts.Number, TopFileParts.Header, TopFileParts.PartSize, TopFileParts.PartChecksum " +
        "FROM FileParts AS TopFileParts " +
        "WHERE ( ( TopFileParts.VersionUID = '%s' ) AND ( TopFileParts.Number = 0 ) " +
        "AND  ( 1 = ( SELECT COUNT(Id) FROM FileParts WHERE FileParts.DataBlockUID = TopFileParts.DataBlockUID ) ) );",
    SELECT_VERSION = "SELECT DISTINCT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, " +
        "CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, " +
        "ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " +
        "FROM Versions WHERE ( IsVirtualHost = %s ) ORDER BY Path;",
    SELECT_VERSION_BY_PROJECT_NAME = "SELECT DISTINCT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, " +
        "CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, " +
        "ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " +
        "FROM Versions WHERE ( ( ProjectName = '%s' ) AND ( IsVirtualHost = %s ) ) ORDER BY Path, VersionCreationDateUTC;",
    SELECT_VERSION_BY_VERSION_UID = "SELECT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, " +
        "CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, " +
        "ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " +
        "FROM Versions WHERE ( VersionUID = '%s' );",
    UPDATE_ACCOUNT_PROPERTIES = "UPDATE AccountProperties SET Value = %s WHERE Name = '%s';",
    UPDATE_FILES_LIBRARY_ITEM = "UPDATE FilesLibrary SET IsPersistent = %s WHERE Identifier = '%s';",
    UPDATE_SETTINGS = "UPDATE Settings SET Value = %s WHERE Name = '%s';";

}
