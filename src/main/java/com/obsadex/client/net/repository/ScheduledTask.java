/*
 * Pairs a project name with a run value and formats the two as name=value.
 */
package com.obsadex.client.net.repository;

public final class ScheduledTask {

	private final String projectName;
	private final long runDates;
	
	public ScheduledTask(String projectName, long runDates) {
		this.projectName = projectName;
		this.runDates = runDates;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public long getRunDates() {
		return runDates;
	}
	
	@Override
	public String toString() {
		// A runDates of -1 prints as an empty value. For example, "docs" with -1 gives "docs=",
		// and with 42 gives "docs=42".
		return projectName + "=" + (runDates == -1 ? "" : runDates);
	}
}
