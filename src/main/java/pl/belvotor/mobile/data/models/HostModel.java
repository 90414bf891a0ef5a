/*
 * ORMLite entity for the hosts table, with a primary key the caller assigns and a setter for each
 * stored field. getHost turns a row back into a repository host. It builds a VirtualHost from name
 * and description, or a PhysicalHost that also wraps hardwareId in a HardwareId. An
 * ObsadexException from either branch becomes a null result.
 */
package pl.belvotor.mobile.data.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.PhysicalHost;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.HardwareId;

/**
 * One cached row per host of the account, plus the briefcase and share entries. The id is set by
 * the caller (a hash of the host's name, see GetHostsTask), not by the database.
 */
@DatabaseTable(tableName = "hosts")
public class HostModel extends BaseObsadexModel {

    /**
     * Fixes the version of the serialized form, so instances serialized earlier stay readable
     * while this value is unchanged.
     */
    private static final long serialVersionUID = 3120486427813375012L;

    /**
     * id = true without generatedId, so the value given to setId is the primary key and must be
     * set before saving. A second host saved under the same id replaces the first row under
     * createOrUpdate.
     */
    @DatabaseField(id = true, columnName = "host_id")
    private int id;

    /**
     * Decides which host type getHost builds, and whether it reads hardwareId at all.
     */
    @DatabaseField(canBeNull = false, columnName = "is_virtual")
    private boolean virtual;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "description")
    private String description;

    /**
     * Null for virtual hosts.
     */
    @DatabaseField(columnName = "hardware_id")
    private String hardwareId;

    @DatabaseField(canBeNull = false, columnName = "last_refresh_date")
    private long lastRefreshDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setLastRefreshDate(long lastRefreshDate) {
        this.lastRefreshDate = lastRefreshDate;
    }

    /**
     * Builds the repository host from the stored fields on every call, so a later setName shows
     * in it. Gives null when the name is empty, which no host may have.
     */
    public AHost getHost() {
        try {
            // The virtual branch never reads hardwareId, so a null there only matters for physical
            // hosts.
            return virtual
                    ? new VirtualHost(name, description)
                    : new PhysicalHost(name, new HardwareId(hardwareId), description);
        } catch (ObsadexException e) {
            // Callers get null here instead of the exception, so they must check the result.
            return null;
        }
    }
}
