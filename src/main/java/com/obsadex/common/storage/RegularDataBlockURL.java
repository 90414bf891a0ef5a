/*
 * Adds nothing to DataBlockURL; only its type sets it apart.
 */
package com.obsadex.common.storage;

public final class RegularDataBlockURL extends DataBlockURL {
}
