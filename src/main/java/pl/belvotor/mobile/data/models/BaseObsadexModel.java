/*
 * Abstract, empty Serializable base type that the app's data models extend.
 */
package pl.belvotor.mobile.data.models;

import java.io.Serializable;

public abstract class BaseObsadexModel implements Serializable {
}
