/*
 * Orders FileVersionChange objects by change date, earliest first. It compares the dates directly
 * rather than subtracting them, so large long differences cannot overflow.
 */
package com.obsadex.client.net.repository;

import java.util.Comparator;

public final class FileVersionChangeComparer
   implements Comparator<FileVersionChange>
{
   @Override
   public int compare(FileVersionChange versionA, FileVersionChange versionB)
   {
      return (versionA.getChangeDateUTC() == versionB.getChangeDateUTC() ? 0 : (versionA.getChangeDateUTC() < versionB.getChangeDateUTC() ? -1 : 1));
   }
}
