/*
 * Field-only holder sent as the payload of BackupServiceConnectionHandler.requestDownload; every
 * field is public and mutable.
 */
package pl.belvotor.mobile.services;

import com.obsadex.client.net.repository.AHost;

import java.util.UUID;

public class DownloadObject {
	public int hostId;
	public UUID shareUID;
	public AHost host;
	public String projectName;
	public String obsadexPath;
	public String destinationPath;
	public String versionPath;
	public String versionPathOrg;
}
