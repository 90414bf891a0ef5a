package pl.belvotor.mobile.managers.state;

import com.obsadex.common.cryptography.CurrentEncryptionSettings;

import java.util.List;

import pl.belvotor.mobile.data.models.HostModel;

/**
 * Process-wide holder of login, device, license and navigation state, shared by the tasks through
 * getInstance().
 */
public final class StateManager {
	// singleton pattern
	private static final class Holder {
		/**
		 * Created when Holder is first loaded, on the first getInstance() call. JVM class
		 * initialization runs this once.
		 */
		private static final StateManager INSTANCE = new StateManager();
	}

	/**
	 * Private constructor prevents instantiation
	 * */
	private StateManager() {
	}

	/**
	 * Singleton implementation
	 */
	public static StateManager getInstance() {
		return Holder.INSTANCE;
	}
	
	// user's data
	private String login;
	private String password;
	// known device data
	private boolean bigDevice;
	private String deviceId;
	private String deviceName;
	private String deviceHostName;
	/**
	 * Integer rather than int, so null means no id has been set yet. The same holds for
	 * currentHostId and currentShareId.
	 */
	private Integer deviceHostId;
	// encryption types and checksums
	private CurrentEncryptionSettings cSettings;
	// account type
	private int license;
	// current working directory in briefcase
	private String currentBriefcasePath;
	// hosts 
	private Integer currentHostId;
	/**
	 * Setters store the caller's list reference as given, so later changes to that list show up
	 * here too.
	 */
	private List<HostModel> currentHosts;
	// shares 
	private Integer currentShareId;
	private List<HostModel> currentShares;
	// executions counter
	private int executionSequence;
	// availabilities
	private boolean briefcaseAvailable;
	private boolean sharedAvailable;
	private boolean uploadAvailable;
	private boolean hostsAvailable;
	
	
	
	// when immediately after login - call this
	public void setLogin(final String login) {
		// AsyncTaskWithDialog keys every repository and session lookup by this value. Until it is
		// set, those lookups receive null.
		this.login = login;
	}
	// get current login
	public String getLogin() {
		return login;
	}
	
	// save password
	public void setPassword(final String password) {
		this.password = password;
	}
	// return current password
	public String getPassword() {
		return password;
	}
	
	// here we set - is this a "big" device - in our case - a tablet
	public void setBigDevice(final boolean bigDevice) {
		this.bigDevice = bigDevice;
	}
	// use this method to know is this device a "tablet" or a "phone"
	public boolean isBigDevice() {
		return bigDevice;
	}

	// here we set ID of current device
	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}
	// use this to get id of current device
	public String getDeviceId() {
		return deviceId;
	}
	// set human friendly name of the current device
	public void setDeviceName(final String deviceName) {
		this.deviceName = deviceName;
	}
	// get human friendly name of the current device
	public String getDeviceName() {
		return deviceName;
	}
	
	// set internal name of the current device
	public void setDeviceHostName(final String deviceHostName) {
		this.deviceHostName = deviceHostName;
	}
	// use when needed internal device name
	public String getDeviceHostName() {
		return deviceHostName;
	}
	// set current device DB id
	public void setDeviceHostId(final Integer deviceHostId) {
		this.deviceHostId = deviceHostId;
	}
	// return current device db id
	public Integer getDeviceHostId() {
		return deviceHostId;
	}
	
	// when we now -> need set or reset -> encryption keys or account types
	public void setEncryptionSettings(final CurrentEncryptionSettings cSettings) {
		// Any value is stored as given, including null.
		this.cSettings = cSettings;
	}
	// get current encryption keys and account type
	public CurrentEncryptionSettings getEncryptionSettings() {
		return cSettings;
	}

	// set current license type
	public void setLicenseType(final int license) {
		this.license = license;
	}
	// get current license type
	public int getLicenseType() {
		return license;
	}


	/**
	 * Null until setCurrentBriefcasePath is called.
	 */
	public String getCurrentBriefcasePath() {
		return currentBriefcasePath;
	}
	public void setCurrentBriefcasePath(String currentBriefcasePath) {
		this.currentBriefcasePath = currentBriefcasePath;
	}
	public Integer getCurrentHostId() {
		return currentHostId;
	}
	public void setCurrentHostId(Integer currentHostId) {
		this.currentHostId = currentHostId;
	}
	public List<HostModel> getCurrentHosts() {
		return currentHosts;
	}
	public void setCurrentHosts(List<HostModel> currentHosts) {
		this.currentHosts = currentHosts;
	}
	public Integer getCurrentShareId() {
		return currentShareId;
	}
	public void setCurrentShareId(Integer currentShareId) {
		this.currentShareId = currentShareId;
	}
	public List<HostModel> getCurrentShares() {
		return currentShares;
	}
	public void setCurrentShares(List<HostModel> currentShares) {
		this.currentShares = currentShares;
	}
	/**
	 * Pre-increment, so the first call returns 1, then 2, 3 and so on. Past Integer.MAX_VALUE the
	 * int wraps to a negative value.
	 */
	public int getNextSequence() {
		return ++executionSequence;
	}
	public boolean getBriefcaseAvailability() {
		return briefcaseAvailable;
	}
	public void setBriefcaseAvailability(boolean briefcaseAvailable) {
		this.briefcaseAvailable = briefcaseAvailable;
	}
	/**
	 * The Logs accessors read and write the sharedAvailable field.
	 */
	public boolean getLogsAvailability() {
		return sharedAvailable;
	}
	public void setLogsAvailability(boolean sharedAvailable) {
		this.sharedAvailable = sharedAvailable;
	}
	public boolean getUploadAvailability() {
		return uploadAvailable;
	}
	public void setUploadAvailability(boolean uploadAvailable) {
		this.uploadAvailable = uploadAvailable;
	}
	public boolean getHostsAvailability() {
		return hostsAvailable;
	}
	public void setHostsAvailability(boolean hostsAvailable) {
		this.hostsAvailable = hostsAvailable;
	}
}
