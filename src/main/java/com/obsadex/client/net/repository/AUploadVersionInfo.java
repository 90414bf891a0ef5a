/*
 * Abstract getter and setter contract for the properties of a version being uploaded: where it
 * lives, its identity, its dates and size, how it is compressed, encrypted and backed up, and its
 * metadata and attributes. It holds no state; each subclass decides how the values are stored and
 * read back.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.cryptography.AEncryptionKey;

import java.util.UUID;

public abstract class AUploadVersionInfo
{
   // properties
   public abstract String getPath();
   public abstract void setPath(String path);
   public abstract UUID getVersionUID();
   public abstract void setVersionUID(UUID versionUID);
   public abstract long getCreationDate();
   public abstract void setCreationDate(long creationDate);
   public abstract long getModificationDate();
   public abstract void setModificationDate(long modificationDate);
   public abstract long getSize();
   public abstract void setSize(long size);
   public abstract boolean isPartial();
   public abstract void setIsPartial(boolean isPartial);
   public abstract int getCompressionMethod();
   public abstract void setCompressionMethod(int compressionMethod);
   public abstract AEncryptionKey getEncryptionKey();
   public abstract void setEncryptionKey(AEncryptionKey encryptionKey);
   public abstract String getMetadata();
   public abstract void setMetadata(String metadata);
   public abstract int getAttributes();
   public abstract void setAttributes(int attributes);
   public abstract int getBackupMethod();
   public abstract void setBackupMethod(int backupMethod);
}
