/*
 * Empty base type for storage configurations; it declares no members.
 */
package com.obsadex.client.net.storage;

public abstract class AStorageConfiguration
{
}
