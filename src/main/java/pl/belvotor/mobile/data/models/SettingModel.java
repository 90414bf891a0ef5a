/*
 * ORMLite entity for the settings table. Its primary key is the setting's name, which the caller
 * must set before saving. value is the only field with a getter; lastUpdateDate is written here
 * but never read.
 */
package pl.belvotor.mobile.data.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored setting, keyed by its name. A null value is kept as such (ObsadexRepository stores
 * false and default values as null).
 */
@DatabaseTable(tableName = "settings")
public class SettingModel extends BaseObsadexModel {

    private static final long serialVersionUID = -2846203913468245091L;

    /**
     * Because name is the id, saving a model under an existing name replaces that setting's row
     * under createOrUpdate instead of adding a second row.
     */
    @DatabaseField(id = true, columnName = "name")
    private String name;

    /**
     * No canBeNull = false here, so a null value can be stored and getValue can return null.
     */
    @DatabaseField(columnName = "value")
    private String value;

    @DatabaseField(canBeNull = false, columnName = "last_update_date")
    private long lastUpdateDate;

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
