/*
 * Holds two shared string constants, a project name and a host-name key.
 */
package com.obsadex.common.globalsettings;

public final class CBriefcase
{
	public static final String PROJECT_NAME = "GLOBAL";
	public static final String HOST_NAME = "BRIEFCASE_HOST_NAME";
}
