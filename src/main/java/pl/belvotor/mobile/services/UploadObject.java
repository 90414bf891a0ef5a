/*
 * Mutable holder of a host, two paths, a project name and a type, whose public fields callers set
 * directly.
 */
package pl.belvotor.mobile.services;

import com.obsadex.client.net.repository.AHost;

public class UploadObject {

	public AHost host;
	public String path;
	public String obsadexPathPrefix;
	public String projectName;
	public int type;
}
