/*
 * Description subtype with no fields of its own.
 */
package com.obsadex.common.datadescription;

public final class BlankDataDescription extends ADataDescriptionBase {

}
