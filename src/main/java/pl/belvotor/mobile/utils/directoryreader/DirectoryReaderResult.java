/*
 * Holds the outcome of a DirectoryReader search: file count, total bytes, and parallel path and
 * size collections. The lists are working storage filled during the search, and the arrays are
 * what the getters publish.
 */
package pl.belvotor.mobile.utils.directoryreader;

import java.util.ArrayList;

public final class DirectoryReaderResult {

	protected int filesCount;
	protected long filesSize;
	protected String[] pathsA;
	protected Long[] sizesA;
	protected ArrayList<String> pathsL;
	protected ArrayList<Long> sizesL;

	public DirectoryReaderResult() {
		super();
	}

	/**
	 * @return the filesCount
	 */
	public int getFilesCount() {
		return filesCount;
	}

	/**
	 * @return the filesSize
	 */
	public long getFilesSize() {
		return filesSize;
	}

	/**
	 * @return the pathsA
	 */
	public String[] getFilesPaths() {
		return pathsA;
	}

	/**
	 * @return the sizesA
	 */
	public Long[] getFilesSizes() {
		return sizesA;
	}

}
