/*
 * Gives callers one static method per RepositoryRemote operation, named after the RemoteRepository
 * call it forwards to, each wrapped in a command and run through Helper.executeLoop. Every method
 * builds an anonymous IHelperCommand whose execute calls the matching RemoteRepository method with
 * session.getSession(). It hands that command to executeLoop with the SessionHelper, the current
 * response timeout and the shared TRIES count, then returns what executeLoop yields, unboxed where
 * the method returns a primitive. Methods that take a RepositoryCache deal with
 * RepositoryCacheException, which execute may not throw, either by parking it in an R_Object
 * holder and rethrowing it after the loop, or by wrapping it with ObsadexException.newInstance
 * inside execute. TRIES is the only state the methods share, and setTries changes it for all later
 * calls.
 */
package com.obsadex.client.net.repository.helper;

import com.obsadex.client.filesystem.FilePartOutput;
import com.obsadex.client.filesystem.LocalFileInfo;
import com.obsadex.client.filesystem.filecomparer.FileComparer;
import com.obsadex.client.net.helper.Helper;
import com.obsadex.client.net.helper.IHelperCommand;
import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.ADataBlock;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.AUploadVersionInfo;
import com.obsadex.client.net.repository.AccountStatistics;
import com.obsadex.client.net.repository.BriefcaseSettings;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.EncryptionKeyAndSalt;
import com.obsadex.client.net.repository.FileVersionChange;
import com.obsadex.client.net.repository.HostSettingsTimestamps;
import com.obsadex.client.net.repository.IComparsionResult;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.MemberBriefcaseShare;
import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.client.net.repository.PartialRdiffRestoreInfo;
import com.obsadex.client.net.repository.PartialRestoreInfo;
import com.obsadex.client.net.repository.PhysicalHost;
import com.obsadex.client.net.repository.ProductKeyInfo;
import com.obsadex.client.net.repository.RegularRestoreInfo;
import com.obsadex.client.net.repository.RemoteRepository;
import com.obsadex.client.net.repository.ScheduledTask;
import com.obsadex.client.net.repository.SharingPermissions;
import com.obsadex.client.net.repository.UploadPartialVersionInfo;
import com.obsadex.client.net.repository.UploadRegularVersionInfo;
import com.obsadex.client.net.repository.UploadTaskInfo;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.cache.RepositoryCacheException;
import com.obsadex.client.net.repository.cache.VersionChange;
import com.obsadex.client.net.repository.cache.VersionInfoExt;
import com.obsadex.client.net.repository.userlog.AUserLogEntry;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.CurrentEncryptionSettings;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.RandomAccessFileInputStream;
import com.obsadex.common.referencedatatypes.R_Object;
import com.obsadex.common.security.Password;

import java.util.UUID;

/**
 * Holds no instance state: every member is static, and the operation methods do not depend on one
 * another apart from reading TRIES. Nothing here imposes an order of calls, so a caller may invoke
 * any method at any time with an id and a SessionHelper.
 */
public final class RepositoryHelper {

    /**
     * Count passed as the last argument to every executeLoop call in this class. It is static and
     * mutable, so one setTries call changes the value used by every later call from any caller.
     * Nothing checks its range, so zero or a negative number reaches executeLoop as it stands.
     */
    private static int TRIES = 5;

    /**
     * Returns the count the next operation will pass to executeLoop: the value of the latest
     * setTries call, or 5 if setTries was never called.
     */
    public static int getTries() {
        return TRIES;
    }

    /**
     * Replaces the shared count for later calls only. Each method reads TRIES once, while
     * evaluating the arguments to executeLoop, so a call already inside the loop keeps its value.
     * For example, if setTries(2) runs while getHostsList is working with 5, that call keeps 5 and
     * the next operation gets 2.
     */
    public static void setTries(int tries) {
        RepositoryHelper.TRIES = tries;
    }

    // #region Static members: GetAccountStatistics

    public static AccountStatistics getAccountStatistics(final int id, final PhysicalHost physicalHost,
            final SessionHelper session) throws ObsadexException, NetException {
        // Most methods below follow this shape. The anonymous command is built first, then
        // getResponseTimeout() and TRIES are evaluated, and all four arguments go to executeLoop,
        // whose return value becomes the method's result. The timeout is read anew on each call,
        // so a changed timeout applies from the next operation on.
        return Helper.<AccountStatistics> executeLoop(session, new IHelperCommand<AccountStatistics>() {

            // execute may declare only ObsadexException and NetException. Any other checked
            // exception from a remote call has to be handled inside the command, which is what the
            // cache-taking methods further down do.
            @Override
            public AccountStatistics execute() throws ObsadexException, NetException {
                // session.getSession() is evaluated inside execute rather than once before
                // executeLoop. Each run of execute therefore uses whatever session the
                // SessionHelper holds at that moment, not one fixed when the method was entered.
                return RemoteRepository.getAccountStatistics(id, physicalHost, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetAccountProperties

    public static com.obsadex.client.net.repository.cache.AccountProperties getAccountProperties(final int id,
            final SessionHelper session) throws ObsadexException, NetException {
        // The return type is spelled with its full package name rather than imported, and the
        // explicit type argument makes executeLoop return that cache-package class directly.
        return Helper.<com.obsadex.client.net.repository.cache.AccountProperties> executeLoop(session,
                new IHelperCommand<com.obsadex.client.net.repository.cache.AccountProperties>() {

                    @Override
                    public com.obsadex.client.net.repository.cache.AccountProperties execute() throws ObsadexException,
                            NetException {
                        // Unlike getAccountStatistics, no PhysicalHost is sent here, only the id
                        // and the current session.
                        return RemoteRepository.getAccountProperties(id, session.getSession());
                    }
                }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetCapacity

    public static long getCapacity(final int id, final com.obsadex.client.net.repository.cache.RepositoryCache cache,
            final SessionHelper session) throws ObsadexException, RepositoryCacheException, NetException {
        // IHelperCommand.execute may throw only ObsadexException and NetException, so a
        // RepositoryCacheException cannot leave the command directly. It is parked in this holder
        // and rethrown after executeLoop returns. The caller then receives it with its own type
        // instead of wrapped in another exception.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        // _result is null whenever the command parked a cache exception, because execute returns
        // null in that branch. It is unboxed only after the holder has been checked.
        Long _result = Helper.<Long> executeLoop(session, new IHelperCommand<Long>() {

            @Override
            public Long execute() throws ObsadexException, NetException {
                // Only RepositoryCacheException is intercepted. ObsadexException and NetException
                // from the remote call leave execute unchanged and reach executeLoop as they are.
                try {
                    // The long from RemoteRepository is autoboxed to Long to fit
                    // IHelperCommand<Long>, and it is unboxed again by longValue after executeLoop
                    // returns.
                    return RemoteRepository.getCapacity(id, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    // Stores the cache failure in the holder that the outer method also sees. The
                    // holder is the only way the exception leaves the anonymous class.
                    _e.setValue(e);
                    // execute cannot throw the cache exception, so it must end normally. null
                    // fills the result slot and is never unboxed, because the holder check after
                    // the loop runs first.
                    return null;
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);

        // This check must come before _result is touched. In the cache-failure case _result is
        // null, and calling longValue on it would throw NullPointerException instead of the
        // RepositoryCacheException the caller expects.
        if (_e.hasValue())
            throw _e.getValue();
        // Reached only when no cache exception was parked, so _result holds the Long from the
        // remote call. That Long must be non-null for longValue to succeed.
        return _result.longValue();
    }

    // #endregion

    // #region Static members: GetUsedSpace

    public static long getUsedSpace(final int id, final com.obsadex.client.net.repository.cache.RepositoryCache cache,
            final SessionHelper session) throws ObsadexException, RepositoryCacheException, NetException {
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        // Uses the same parking scheme as getCapacity. A cache failure is held in _e while execute
        // returns null, and the two steps after the loop must stay in the same order for the same
        // reason.
        Long _result = Helper.<Long> executeLoop(session, new IHelperCommand<Long>() {

            @Override
            public Long execute() throws ObsadexException, NetException {
                try {
                    return RemoteRepository.getUsedSpace(id, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                    return null;
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);

        // If the holder is set, the exception reaches the caller with its own type, and _result,
        // which is null on this path, is never read.
        if (_e.hasValue())
            throw _e.getValue();
        // Unboxed only on the normal path. For example, a remote result of 1048576 comes back as a
        // boxed Long from executeLoop and leaves as the primitive 1048576.
        return _result.longValue();
    }

    // #endregion

    // #region Static members: GetLicenseType

    public static int getLicenseType(final int id, final SessionHelper session) throws ObsadexException, NetException {
        // The remote int is boxed to Integer for the command and unboxed by the return statement,
        // so executeLoop must yield a non-null value. A null would raise NullPointerException at
        // the return.
        return Helper.<Integer> executeLoop(session, new IHelperCommand<Integer>() {

            @Override
            public Integer execute() throws ObsadexException, NetException {
                return RemoteRepository.getLicenseType(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetProductKeyInfo

    public static ProductKeyInfo getProductKeyInfo(final int id,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        // Unlike getCapacity, the result here is an object, so no unboxing follows. Once the
        // holder is found empty, whatever executeLoop yielded, null included, goes back to the
        // caller.
        ProductKeyInfo _result = Helper.<ProductKeyInfo> executeLoop(session, new IHelperCommand<ProductKeyInfo>() {

            @Override
            public ProductKeyInfo execute() throws ObsadexException, NetException {
                try {
                    return RemoteRepository.getProductKeyInfo(id, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                    // Because the return type is a reference, this null looks the same to
                    // executeLoop as a null remote result would. Only the holder tells the two
                    // cases apart.
                    return null;
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);

        if (_e.hasValue())
            throw _e.getValue();
        // Returned as is once the holder has been found empty.
        return _result;
    }

    // #endregion

    // #region Static members: IsSuperUser

    public static boolean isSuperUser(final int id, final SessionHelper session) throws ObsadexException, NetException {
        // The Boolean is unboxed to boolean on return, so, as with the Integer methods,
        // executeLoop must yield a non-null value.
        return Helper.<Boolean> executeLoop(session, new IHelperCommand<Boolean>() {

            @Override
            public Boolean execute() throws ObsadexException, NetException {
                return RemoteRepository.isSuperUser(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetEncryptionSettings

    public static CurrentEncryptionSettings getEncryptionSettings(final int id, final SessionHelper session)
            throws ObsadexException, NetException {
        // The settings object comes back exactly as executeLoop yields it. Only the id and the
        // session of the moment are sent.
        return Helper
                .<CurrentEncryptionSettings> executeLoop(session, new IHelperCommand<CurrentEncryptionSettings>() {

                    @Override
                    public CurrentEncryptionSettings execute() throws ObsadexException, NetException {
                        return RemoteRepository.getEncryptionSettings(id, session.getSession());
                    }
                }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: SetEncryptionSettings

    public static void setEncryptionSettings(final int id, final String defaultEncryptionKeyChecksum,
            final String customEncryptionKeyChecksum, final String sharedEncryptionKeyChecksum,
            final SessionHelper session) throws ObsadexException, NetException {
        // Void commands such as this one carry no result. executeLoop's return value is discarded,
        // and the method ends normally unless an exception leaves the loop.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                // All three checksum strings are passed through as received. This method neither
                // computes nor checks them, so null or empty values reach RemoteRepository
                // unchanged.
                RemoteRepository.setEncryptionSettings(id, defaultEncryptionKeyChecksum, customEncryptionKeyChecksum,
                        sharedEncryptionKeyChecksum, session.getSession());
                // null is the only value a Void can hold, so execute returns it to satisfy
                // IHelperCommand<Void>.
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: SetSessionProperties

    public static void setSessionProperties(final int id, final PhysicalHost physicalHost, final SessionHelper session)
            throws ObsadexException, NetException {
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                // physicalHost is captured by the anonymous class, which is why the parameter is
                // final. Any change the caller makes to that object while executeLoop runs is
                // visible to execute whenever it runs.
                RemoteRepository.setSessionProperties(id, physicalHost, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CleanupRepository

    public static void cleanupRepository(final int id, final SessionHelper session) throws ObsadexException, NetException {
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.cleanupRepository(id, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: ChangePassword

    public static void changePassword(final int id, final Password currentPassword, final Password newPassword,
            final SessionHelper session) throws ObsadexException, NetException {
        // Both Password objects are held by the command for as long as executeLoop runs. They are
        // passed in the same order every time execute runs: current first, new second.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.changePassword(id, currentPassword, newPassword, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateHost

    public static void createHost(final int id, final PhysicalHost physicalHost, final SessionHelper session)
            throws ObsadexException, NetException {
        // First of three PhysicalHost overloads (create, rename, delete). The VirtualHost
        // overloads further down have the same shape, and the compiler picks between them by the
        // declared type of the host argument.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.createHost(id, physicalHost, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: RenameHost

    public static void renameHost(final int id, final PhysicalHost physicalHost, final String newHostName,
            final SessionHelper session) throws ObsadexException, NetException {
        // newHostName goes to RemoteRepository as given. No trimming or validation happens here,
        // so RemoteRepository alone handles an empty or null name.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.renameHost(id, physicalHost, newHostName, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteHost

    public static void deleteHost(final int id, final PhysicalHost physicalHost, final SessionHelper session)
            throws ObsadexException, NetException {
        // Shares its region label with the VirtualHost overload below. Only the parameter type
        // separates the two.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.deleteHost(id, physicalHost, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateHost

    public static void createHost(final int id, final VirtualHost virtualHost, final SessionHelper session)
            throws ObsadexException, NetException {
        // Chosen over the PhysicalHost overload when the argument's declared type is VirtualHost.
        // The command body is otherwise identical.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.createHost(id, virtualHost, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: RenameHost

    public static void renameHost(final int id, final VirtualHost virtualHost, final String newHostName,
            final SessionHelper session) throws ObsadexException, NetException {
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.renameHost(id, virtualHost, newHostName, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteHost

    public static void deleteHost(final int id, final VirtualHost virtualHost, final SessionHelper session)
            throws ObsadexException, NetException {
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.deleteHost(id, virtualHost, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetHostsList

    public static AHost[] getHostsList(final int id, final SessionHelper session) throws ObsadexException, NetException {
        // Unlike the cache-taking list methods further on, this listing passes no RepositoryCache,
        // so only ObsadexException and NetException can come out of it.
        return Helper.<AHost[]> executeLoop(session, new IHelperCommand<AHost[]>() {

            @Override
            public AHost[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getHostsList(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetHostsLimit

    public static int getHostsLimit(final int id, final SessionHelper session) throws ObsadexException, NetException {
        // The limit comes back as Integer and is unboxed on return. getVersionsLimit further down
        // has the same shape.
        return Helper.<Integer> executeLoop(session, new IHelperCommand<Integer>() {

            @Override
            public Integer execute() throws ObsadexException, NetException {
                return RemoteRepository.getHostsLimit(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: UpdateScheduledTasks

    public static void updateScheduledTasks(final int id, final PhysicalHost physicalHost,
            final ScheduledTask[] scheduledTasks, final SessionHelper session) throws ObsadexException, NetException {
        // The whole ScheduledTask array goes out in one remote call. An empty array is passed on
        // like any other, and this method neither splits nor filters it.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.updateScheduledTasks(id, physicalHost, scheduledTasks, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetScheduledTasksInfo

    public static long getScheduledTasksInfo(final int id, final PhysicalHost physicalHost, final SessionHelper session)
            throws ObsadexException, NetException {
        // Yields a single long rather than task objects. It is boxed to Long for the command and
        // unboxed when returned.
        return Helper.<Long> executeLoop(session, new IHelperCommand<Long>() {

            @Override
            public Long execute() throws ObsadexException, NetException {
                return RemoteRepository.getScheduledTasksInfo(id, physicalHost, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateUserLog

    public static void createUserLog(final int id, final int actionId, final int logLevel, final String message,
            final SessionHelper session) throws ObsadexException, NetException {
        // First of two createUserLog overloads. This one sends a plain message string and the one
        // below sends an AUserLogEntry; both pass actionId and logLevel through unchanged.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.createUserLog(id, actionId, logLevel, message, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    /**
     * Overload that takes an AUserLogEntry instead of a message. Everything else is identical,
     * including the shared TRIES and the timeout.
     */
    public static void createUserLog(final int id, final int actionId, final int logLevel, final AUserLogEntry entry,
            final SessionHelper session) throws ObsadexException, NetException {
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.createUserLog(id, actionId, logLevel, entry, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetCurrentTime

    public static long getCurrentTime(final int id, final SessionHelper session) throws ObsadexException, NetException {
        // The time value is fetched through the same loop and unboxed on return, so the Long from
        // executeLoop must not be null.
        return Helper.<Long> executeLoop(session, new IHelperCommand<Long>() {

            @Override
            public Long execute() throws ObsadexException, NetException {
                return RemoteRepository.getCurrentTime(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetHostSettings

    public static String[] getHostSettings(final int id, final PhysicalHost physicalHost, final SessionHelper session)
            throws ObsadexException, NetException {
        // Reads the settings as a String array, while setHostSettings below writes a single
        // String. This class does not convert between the two forms.
        return Helper.<String[]> executeLoop(session, new IHelperCommand<String[]>() {

            @Override
            public String[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getHostSettings(id, physicalHost, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: SetHostSettings

    public static void setHostSettings(final int id, final PhysicalHost physicalHost, final String settings,
            final SessionHelper session) throws ObsadexException, NetException {
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                // settings is sent as one String, exactly as given.
                RemoteRepository.setHostSettings(id, physicalHost, settings, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetHostSettingsTimestamps

    public static HostSettingsTimestamps getHostSettingsTimestamps(final int id, final PhysicalHost physicalHost,
            final SessionHelper session) throws ObsadexException, NetException {
        return Helper.<HostSettingsTimestamps> executeLoop(session, new IHelperCommand<HostSettingsTimestamps>() {

            @Override
            public HostSettingsTimestamps execute() throws ObsadexException, NetException {
                return RemoteRepository.getHostSettingsTimestamps(id, physicalHost, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetProjectsList

    public static String[] getProjectsList(final int id, final AHost host,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        // Parks cache failures like getCapacity. Here the result is a reference, so after the
        // holder check the array is returned as is, null included.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        String[] _result = Helper.<String[]> executeLoop(session, new IHelperCommand<String[]>() {

            @Override
            public String[] execute() throws ObsadexException, NetException {
                try {
                    // Both host and cache go to the remote call. This class uses the caller's
                    // cache object as it is and makes no copy of it.
                    return RemoteRepository.getProjectsList(id, host, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                    return null;
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);

        if (_e.hasValue())
            throw _e.getValue();
        return _result;
    }

    // #endregion

    // #region Static members: GetTimelinesList

    public static long[] getTimelinesList(final int id, final AHost host, final String projectName,
            final SessionHelper session) throws ObsadexException, NetException {
        // The timelines array comes back through this holder instead of through executeLoop's
        // return value, which is why the command is typed Void. The method returns the last value
        // execute stored.
        final R_Object<long[]> _result = new R_Object<long[]>();
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                // setValue runs only when getTimelinesList returns normally. If that call throws,
                // the holder keeps whatever it held before.
                _result.setValue(RemoteRepository.getTimelinesList(id, host, projectName, session.getSession()));
                // null satisfies the Void return type; the actual result is already in _result.
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
        return _result.getValue();
    }

    // #endregion

    // #region Static members: GetFilesList

    public static IFileInfo[] getFilesList(final int id, final AHost host, final String projectName,
            final long timeline, final SessionHelper session) throws ObsadexException, NetException {
        // First of three getFilesList overloads: this one selects by timeline, the next omits the
        // timeline, and the third reads through a RepositoryCache. The compiler picks among them
        // by argument types, and a long timeline after projectName selects this one.
        return Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getFilesList(id, host, projectName, timeline, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    /**
     * Same as the overload above without the timeline argument. Everything else, including
     * exception handling, is identical.
     */
    public static IFileInfo[] getFilesList(final int id, final AHost host, final String projectName,
            final SessionHelper session) throws ObsadexException, NetException {
        return Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getFilesList(id, host, projectName, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    /**
     * A RepositoryCacheException is wrapped in this overload rather than parked. It therefore
     * reaches the caller inside an ObsadexException, unlike in the host-and-cache
     * getLatestVersionsList below, which rethrows it unwrapped.
     */
    public static IFileInfo[] getFilesList(final int id, final AHost host,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        return Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                try {
                    return RemoteRepository.getFilesList(id, host, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    // ObsadexException.newInstance wraps the cache failure, so it leaves execute as
                    // an ObsadexException. executeLoop sees a thrown exception here rather than a
                    // null result, and what reaches the caller is an ObsadexException rather than
                    // the RepositoryCacheException itself.
                    throw ObsadexException.newInstance(e);
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: FindFilesPaths

    public static String[] findFilesPaths(final int id, final AHost host, final String projectName,
            final String pathPrefix, final boolean topDirectoryOnly, final boolean filesOnly, final SessionHelper session)
            throws ObsadexException, NetException {
        // pathPrefix, topDirectoryOnly and filesOnly are forwarded untouched. This class does no
        // path matching itself, so RemoteRepository alone applies the filter.
        return Helper.<String[]> executeLoop(session, new IHelperCommand<String[]>() {

            @Override
            public String[] execute() throws ObsadexException, NetException {
                return RemoteRepository.findFilesPaths(id, host, projectName, pathPrefix, topDirectoryOnly, filesOnly,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: FindLatestVersions

    public static IFileInfo[] findLatestVersions(final int id, final AHost host, final String projectName,
            final String pathPrefix, final boolean topDirectoryOnly, final boolean filesOnly,
            final SessionHelper session) throws ObsadexException, NetException {
        // Takes the same filter arguments as findFilesPaths, but the result is IFileInfo objects
        // instead of path strings.
        return Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                return RemoteRepository.findLatestVersions(id, host, projectName, pathPrefix, topDirectoryOnly,
                        filesOnly, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetLatestVersionsList

    public static IFileInfo[] getLatestVersionsList(final int id, final AHost host,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws RepositoryCacheException, ObsadexException, NetException {
        // This overload parks the cache exception and rethrows it with its own type, while the
        // overload taking projectName and a cache wraps it. Among the getLatestVersionsList
        // overloads, a caller catching RepositoryCacheException receives it directly only from
        // this one.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        IFileInfo[] _result = Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                try {
                    return RemoteRepository.getLatestVersionsList(id, host, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                    // null lets execute end normally. The holder check after the loop keeps that
                    // null from reaching the caller as a result.
                    return null;
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
        // The rethrow comes before _result is returned, so a caller never gets a null array while
        // a cache failure goes unreported.
        if (_e.hasValue())
            throw _e.getValue();
        return _result;
    }

    /**
     * Timeline overload: no cache is involved, so only the remote exceptions can occur.
     */
    public static IFileInfo[] getLatestVersionsList(final int id, final AHost host, final String projectName,
            final long timeline, final SessionHelper session) throws ObsadexException, NetException {
        return Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getLatestVersionsList(id, host, projectName, timeline, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    /**
     * Wraps the cache exception the same way as the cache overload of getFilesList, so it reaches
     * executeLoop as an ObsadexException.
     */
    public static IFileInfo[] getLatestVersionsList(final int id, final AHost host, final String projectName,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        // Callers must still handle the declared RepositoryCacheException to compile, yet a cache
        // failure from this overload arrives wrapped in an ObsadexException.
        return Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                try {
                    return RemoteRepository.getLatestVersionsList(id, host, projectName, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    // The cache failure leaves execute as an ObsadexException, so executeLoop treats
                    // it like any other ObsadexException from this call.
                    throw ObsadexException.newInstance(e);
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetMergedChanges

    public static FileVersionChange[] getMergedChanges(final int id, final AHost host, final String projectName,
            final long lastFileChangeTimestampsUTC, final SessionHelper session) throws ObsadexException, NetException {
        // lastFileChangeTimestampsUTC is passed as a raw long. No conversion happens here, so the
        // value reaches RemoteRepository exactly as given.
        return Helper.<FileVersionChange[]> executeLoop(session, new IHelperCommand<FileVersionChange[]>() {

            @Override
            public FileVersionChange[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getMergedChanges(id, host, projectName, lastFileChangeTimestampsUTC,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteFileFromProject

    public static void deleteFileFromProject(final int id, final String path, final AHost host,
            final String projectName, final com.obsadex.client.net.repository.cache.RepositoryCache cache,
            final SessionHelper session) throws ObsadexException, RepositoryCacheException, NetException {
        // The cache exception is wrapped into an ObsadexException inside the command instead of
        // being captured for a later rethrow.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                try {
                    RemoteRepository.deleteFileFromProject(id, path, host, projectName, cache, session.getSession());
                    // Reached only after the delete call returned without throwing.
                    return null;
                } catch (RepositoryCacheException e) {
                    // Wrapping here means executeLoop sees a thrown ObsadexException for a cache
                    // failure, just as for a remote failure.
                    throw ObsadexException.newInstance(e);
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteFilesFromProject

    public static void deleteFilesFromProject(final int id, final String[] paths, final AHost host,
            final String projectName, final com.obsadex.client.net.repository.cache.RepositoryCache cache,
            final SessionHelper session) throws ObsadexException, RepositoryCacheException, NetException {
        // Uses the same wrapping as deleteFileFromProject, but sends an array of paths in a single
        // remote call. An empty array is forwarded as is.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                try {
                    RemoteRepository.deleteFilesFromProject(id, paths, host, projectName, cache, session.getSession());
                    return null;
                } catch (RepositoryCacheException e) {
                    // A cache failure from the remote call leaves this method as an
                    // ObsadexException, even though RepositoryCacheException is also declared.
                    throw ObsadexException.newInstance(e);
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteFileFromAllProjects

    public static void deleteFileFromAllProjects(final int id, final String path, final AHost host,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        // Single-path delete across all projects. It wraps the cache exception like the
        // project-scoped delete methods above.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                try {
                    RemoteRepository.deleteFileFromAllProjects(id, path, host, cache, session.getSession());
                    return null;
                } catch (RepositoryCacheException e) {
                    throw ObsadexException.newInstance(e);
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteFilesFromAllProjects

    public static void deleteFilesFromAllProjects(final int id, final String[] paths, final AHost host,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        // Unlike the three delete methods above, this one parks the cache exception and rethrows
        // it unwrapped. A cache failure therefore surfaces with a different type depending on
        // which delete method the caller used.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                try {
                    RemoteRepository.deleteFilesFromAllProjects(id, paths, host, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    // After the capture, execute still falls through to return null, as on
                    // success. Only the holder records that the cache step failed.
                    _e.setValue(e);
                }
                // Shared exit for both the normal and the captured case.
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
        // For a void method the rethrow is the only sign of the cache failure. Without this check
        // the parked exception would be dropped.
        if (_e.hasValue())
            throw _e.getValue();
    }

    // #endregion

    // #region Static members: GetIsFileExist

    public static boolean getIsFileExist(final int id, final AHost host, final String projectName, final String path,
            final SessionHelper session) throws ObsadexException, NetException {
        // The Boolean is unboxed on return, so a null from executeLoop would end in
        // NullPointerException here rather than count as false.
        return Helper.<Boolean> executeLoop(session, new IHelperCommand<Boolean>() {

            @Override
            public Boolean execute() throws ObsadexException, NetException {
                return RemoteRepository.getIsFileExist(id, host, projectName, path, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetVersionInfo

    public static IVersionInfo getVersionInfo(final int id, final UUID versionUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Looks a version up by its UUID alone, with no host or project. The IVersionInfo is
        // returned as executeLoop yields it.
        return Helper.<IVersionInfo> executeLoop(session, new IHelperCommand<IVersionInfo>() {

            @Override
            public IVersionInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getVersionInfo(id, versionUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetFileLatestVersion

    public static IVersionInfo getFileLatestVersion(final int id, final AHost host, final String projectName,
            final String path, final SessionHelper session) throws ObsadexException, NetException {
        // Looks up by host, project and path instead of by UUID, unlike getVersionInfo above.
        return Helper.<IVersionInfo> executeLoop(session, new IHelperCommand<IVersionInfo>() {

            @Override
            public IVersionInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getFileLatestVersion(id, host, projectName, path, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetFileVersionsList

    public static IVersionInfo[] getFileVersionsList(final int id, final AHost host, final String projectName,
            final String path, final SessionHelper session) throws ObsadexException, NetException {
        // Uses the same lookup arguments as getFileLatestVersion but returns an IVersionInfo
        // array.
        return Helper.<IVersionInfo[]> executeLoop(session, new IHelperCommand<IVersionInfo[]>() {

            @Override
            public IVersionInfo[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getFileVersionsList(id, host, projectName, path, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetAllLatestVersionsList

    public static VersionInfoExt[] getAllLatestVersionsList(final int id, final AHost host, final SessionHelper session)
            throws ObsadexException, NetException {
        // Takes only the host, no project, and returns VersionInfoExt objects from the cache
        // package.
        return Helper.<VersionInfoExt[]> executeLoop(session, new IHelperCommand<VersionInfoExt[]>() {

            @Override
            public VersionInfoExt[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getAllLatestVersionsList(id, host, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetVersionsListChanges

    public static VersionChange[] getVersionsListChanges(final int id, final AHost host,
            final long versionsTimestampUTC, final SessionHelper session) throws ObsadexException, NetException {
        // versionsTimestampUTC is forwarded unchanged, and the VersionChange array is returned as
        // the loop yields it.
        return Helper.<VersionChange[]> executeLoop(session, new IHelperCommand<VersionChange[]>() {

            @Override
            public VersionChange[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getVersionsListChanges(id, host, versionsTimestampUTC, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetVersionsLimit

    public static int getVersionsLimit(final int id, final SessionHelper session) throws ObsadexException, NetException {
        // Same shape as getHostsLimit: one Integer unboxed on return.
        return Helper.<Integer> executeLoop(session, new IHelperCommand<Integer>() {

            @Override
            public Integer execute() throws ObsadexException, NetException {
                return RemoteRepository.getVersionsLimit(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: SetVersionsLimit

    public static void setVersionsLimit(final int id, final int value, final SessionHelper session)
            throws ObsadexException, NetException {
        // value is sent unchecked, so zero or negative numbers go to RemoteRepository as they are.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.setVersionsLimit(id, value, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetVersionEncryptionMethod

    public static int getVersionEncryptionMethod(final int id, final UUID versionUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // The encryption method comes back as an int code unboxed from Integer. This class gives
        // the number no meaning of its own.
        return Helper.<Integer> executeLoop(session, new IHelperCommand<Integer>() {

            @Override
            public Integer execute() throws ObsadexException, NetException {
                return RemoteRepository.getVersionEncryptionMethod(id, versionUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: IsVersionVerified

    public static boolean isVersionVerified(final int id, final UUID versionUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Needs a non-null Boolean from executeLoop, since the return statement unboxes it.
        return Helper.<Boolean> executeLoop(session, new IHelperCommand<Boolean>() {

            @Override
            public Boolean execute() throws ObsadexException, NetException {
                return RemoteRepository.isVersionVerified(id, versionUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteVersion

    public static void deleteVersion(final int id, final IVersionInfo versionInfo,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        // Parks the cache exception like deleteFilesFromAllProjects, so the caller sees
        // RepositoryCacheException itself rather than a wrapped one.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                try {
                    RemoteRepository.deleteVersion(id, versionInfo, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                }
                // execute returns null whether or not the cache step failed; the difference
                // survives only in _e.
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
        // If nothing was captured, the method simply returns once the loop is done.
        if (_e.hasValue())
            throw _e.getValue();
    }

    // #endregion

    // #region Static members: CopyVersion

    public static void copyVersion(final int id, final LocalFileInfo fileInfo, final UUID sourceVersionUID,
            final UUID taskUID, final SessionHelper session) throws ObsadexException, NetException {
        // Both UUIDs are forwarded in order, source version first and task second. Swapping them
        // would still compile, since both are UUID, so call sites must keep this order.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.copyVersion(id, fileInfo, sourceVersionUID, taskUID, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DuplicateLatestVersion

    public static void duplicateLatestVersion(final int id, final LocalFileInfo fileInfo, final UUID taskUID,
            final SessionHelper session) throws ObsadexException, NetException {
        // Takes a task UUID like copyVersion but no source version.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.duplicateLatestVersion(id, fileInfo, taskUID, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateBriefcase

    public static void createBriefcase(final int id, final int encryptionMethod, final SessionHelper session)
            throws ObsadexException, NetException {
        // encryptionMethod is an int passed straight through; this class does not check it against
        // any range.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.createBriefcase(id, encryptionMethod, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetBriefcaseSettings

    public static BriefcaseSettings getBriefcaseSettings(final int id, final SessionHelper session)
            throws ObsadexException, NetException {
        return Helper.<BriefcaseSettings> executeLoop(session, new IHelperCommand<BriefcaseSettings>() {

            @Override
            public BriefcaseSettings execute() throws ObsadexException, NetException {
                return RemoteRepository.getBriefcaseSettings(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteBriefcase

    public static void deleteBriefcase(final int id, final SessionHelper session) throws ObsadexException, NetException {
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.deleteBriefcase(id, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateUploadTask

    public static UploadTaskInfo createUploadTask(final int id, final AHost host, final String projectName,
            final AEncryptionKey encryptionKey, final int versionsLimit, final SessionHelper session)
            throws ObsadexException, NetException {
        // First of two createUploadTask overloads; this one takes a projectName and the one below
        // does not. UploadTaskInfo is the type that createRegularVersion, createPartialVersion,
        // updateRegularVersion and updatePartialVersion accept as taskInfo.
        return Helper.<UploadTaskInfo> executeLoop(session, new IHelperCommand<UploadTaskInfo>() {

            @Override
            public UploadTaskInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.createUploadTask(id, host, projectName, encryptionKey, versionsLimit,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    /**
     * Leaves out projectName; the arguments are otherwise the same and so is the handling.
     */
    public static UploadTaskInfo createUploadTask(final int id, final AHost host, final AEncryptionKey encryptionKey,
            final int versionsLimit, final SessionHelper session) throws ObsadexException, NetException {
        return Helper.<UploadTaskInfo> executeLoop(session, new IHelperCommand<UploadTaskInfo>() {

            @Override
            public UploadTaskInfo execute() throws ObsadexException, NetException {
                return RemoteRepository
                        .createUploadTask(id, host, encryptionKey, versionsLimit, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetUploadTaskStatus

    public static int getUploadTaskStatus(final int id, final UUID taskUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // The status comes back as an int code unboxed from Integer, so executeLoop must yield a
        // non-null value.
        return Helper.<Integer> executeLoop(session, new IHelperCommand<Integer>() {

            @Override
            public Integer execute() throws ObsadexException, NetException {
                return RemoteRepository.getUploadTaskStatus(id, taskUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateEmptyVersion

    public static void createEmptyVersion(final int id, final UUID versionUID, final UUID taskUID,
            final SessionHelper session) throws ObsadexException, NetException {
        // versionUID and taskUID are both UUIDs in that order. Swapping them compiles, so call
        // sites must keep the order.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.createEmptyVersion(id, versionUID, taskUID, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateRegularVersion

    public static UploadRegularVersionInfo createRegularVersion(final int id, final LocalFileInfo fileInfo,
            final int compressionMethod, final UploadTaskInfo taskInfo, final SessionHelper session)
            throws ObsadexException, NetException {
        // compressionMethod is an int code forwarded unchanged, and the UploadRegularVersionInfo
        // is returned as the loop yields it.
        return Helper.<UploadRegularVersionInfo> executeLoop(session, new IHelperCommand<UploadRegularVersionInfo>() {

            @Override
            public UploadRegularVersionInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.createRegularVersion(id, fileInfo, compressionMethod, taskInfo,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreatePartialVersion

    public static UploadPartialVersionInfo createPartialVersion(final int id, final LocalFileInfo fileInfo,
            final int compressionMethod, final IComparsionResult comparsionResult, final int headerSize,
            final int maxBlockSize, final int uploadThreshold, final int uploadAccuracy, final UploadTaskInfo taskInfo,
            final SessionHelper session) throws ObsadexException, NetException {
        // Of its ten arguments, four are plain ints in a row (headerSize, maxBlockSize,
        // uploadThreshold, uploadAccuracy). The compiler cannot catch a mix-up among them, so call
        // sites must match this order exactly.
        return Helper.<UploadPartialVersionInfo> executeLoop(session, new IHelperCommand<UploadPartialVersionInfo>() {

            @Override
            public UploadPartialVersionInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.createPartialVersion(id, fileInfo, compressionMethod, comparsionResult,
                        headerSize, maxBlockSize, uploadThreshold, uploadAccuracy, taskInfo, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreatePartialDifferentialVersion

    public static UUID createPartialDifferentialVersion(final int id, final LocalFileInfo fileInfo,
            final int compressionMethod, final UUID taskUID, final SessionHelper session) throws ObsadexException,
            NetException {
        // Returns a bare UUID rather than an info object like createRegularVersion and
        // createPartialVersion. Here taskUID comes last, after compressionMethod.
        return Helper.<UUID> executeLoop(session, new IHelperCommand<UUID>() {

            @Override
            public UUID execute() throws ObsadexException, NetException {
                return RemoteRepository.createPartialDifferentialVersion(id, fileInfo, compressionMethod, taskUID,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreatePartialIncrementalVersion

    public static UUID createPartialIncrementalVersion(final int id, final LocalFileInfo fileInfo,
            final int compressionMethod, final UUID taskUID, final SessionHelper session) throws ObsadexException,
            NetException {
        // Has the same argument list and return type as createPartialDifferentialVersion; only the
        // RemoteRepository method differs. Because of that, the compiler cannot catch a call to
        // the wrong one.
        return Helper.<UUID> executeLoop(session, new IHelperCommand<UUID>() {

            @Override
            public UUID execute() throws ObsadexException, NetException {
                return RemoteRepository.createPartialIncrementalVersion(id, fileInfo, compressionMethod, taskUID,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateDataBlock

    public static DataBlockInfo createDataBlock(final int id, final UUID versionUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Returns DataBlockInfo for a version UUID. getDataBlockStatus and updateDataBlock below
        // take a data block UID or an ADataBlock as input.
        return Helper.<DataBlockInfo> executeLoop(session, new IHelperCommand<DataBlockInfo>() {

            @Override
            public DataBlockInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.createDataBlock(id, versionUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetDataBlockStatus

    public static int getDataBlockStatus(final int id, final UUID dataBlockUID, final SessionHelper session)
            throws ObsadexException, NetException {
        return Helper.<Integer> executeLoop(session, new IHelperCommand<Integer>() {

            @Override
            public Integer execute() throws ObsadexException, NetException {
                return RemoteRepository.getDataBlockStatus(id, dataBlockUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: UpdateDataBlock

    public static int updateDataBlock(final int id, final ADataBlock dataBlock, final SessionHelper session)
            throws ObsadexException, NetException {
        // Returns an int, unlike the void update methods below; it is unboxed from the Integer
        // that executeLoop yields.
        return Helper.<Integer> executeLoop(session, new IHelperCommand<Integer>() {

            @Override
            public Integer execute() throws ObsadexException, NetException {
                return RemoteRepository.updateDataBlock(id, dataBlock, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: UpdateRegularVersion

    public static void updateRegularVersion(final int id, final long size, final String checksum,
            final UUID dataBlockUID, final AUploadVersionInfo versionInfo, final UploadTaskInfo taskInfo,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        // Parks the cache exception, as updatePartialVersion below also does, so both update paths
        // surface RepositoryCacheException unwrapped.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                try {
                    // The eight arguments are forwarded in the same order. This method does not
                    // check that size, checksum and dataBlockUID belong together.
                    RemoteRepository.updateRegularVersion(id, size, checksum, dataBlockUID, versionInfo, taskInfo,
                            cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                }
                // Reached both after a successful update and after a parked cache failure.
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
        // Rethrows the parked failure with its original type once executeLoop has finished.
        if (_e.hasValue())
            throw _e.getValue();
    }

    // #endregion

    // #region Static members: UpdatePartialVersion

    public static void updatePartialVersion(final int id, final long size, final long updatedSize,
            final String checksum, final FilePartOutput[] filePartsOutput, final AUploadVersionInfo versionInfo,
            final UploadTaskInfo taskInfo, final com.obsadex.client.net.repository.cache.RepositoryCache cache,
            final SessionHelper session) throws ObsadexException, RepositoryCacheException, NetException {
        // size and updatedSize are adjacent longs. Swapping them compiles, so callers must keep
        // the order.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                try {
                    // The filePartsOutput array is passed through as received, empty or not.
                    RemoteRepository.updatePartialVersion(id, size, updatedSize, checksum, filePartsOutput,
                            versionInfo, taskInfo, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                }
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
        // As in updateRegularVersion, the rethrow is the caller's only sign of a cache failure.
        if (_e.hasValue())
            throw _e.getValue();
    }

    // #endregion

    // #region Static members: CloseUploadTask

    public static void closeUploadTask(final int id, final UUID taskUID, final int filesCount, final long filesSize,
            final boolean isFileAccessError, final boolean isNotEnoughFreeSpaceError, final boolean isUnknownError,
            final SessionHelper session) throws ObsadexException, NetException {
        // Three boolean error flags sit in a row, and passing them in the wrong order still
        // compiles. This method does not check them against each other, so any combination, all
        // false or several true, is sent as given.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.closeUploadTask(id, taskUID, filesCount, filesSize, isFileAccessError,
                        isNotEnoughFreeSpaceError, isUnknownError, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetRegularRestoreInfo

    public static RegularRestoreInfo getRegularRestoreInfo(final int id, final UUID versionUID,
            final AEncryptionKey encryptionKey, final SessionHelper session) throws ObsadexException, NetException {
        // The three restore-info methods here share the arguments id, versionUID and
        // encryptionKey. They differ only in the RemoteRepository call and the return type.
        return Helper.<RegularRestoreInfo> executeLoop(session, new IHelperCommand<RegularRestoreInfo>() {

            @Override
            public RegularRestoreInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getRegularRestoreInfo(id, versionUID, encryptionKey, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetPartialRestoreInfo

    public static PartialRestoreInfo getPartialRestoreInfo(final int id, final UUID versionUID,
            final AEncryptionKey encryptionKey, final SessionHelper session) throws ObsadexException, NetException {
        // Same arguments as getRegularRestoreInfo; returns a PartialRestoreInfo.
        return Helper.<PartialRestoreInfo> executeLoop(session, new IHelperCommand<PartialRestoreInfo>() {

            @Override
            public PartialRestoreInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getPartialRestoreInfo(id, versionUID, encryptionKey, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetPartialRdiffRestoreInfo

    public static PartialRdiffRestoreInfo getPartialRdiffRestoreInfo(final int id, final UUID versionUID,
            final AEncryptionKey encryptionKey, final SessionHelper session) throws ObsadexException, NetException {
        // Same arguments again; returns a PartialRdiffRestoreInfo.
        return Helper.<PartialRdiffRestoreInfo> executeLoop(session, new IHelperCommand<PartialRdiffRestoreInfo>() {

            @Override
            public PartialRdiffRestoreInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getPartialRdiffRestoreInfo(id, versionUID, encryptionKey, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CreateBriefcaseShare

    public static OwnerBriefcaseShare createBriefcaseShare(final int id, final String shareName,
            final String memberName, final String sharedPath, final SharingPermissions permissions,
            final long expirationDate, final SessionHelper session) throws ObsadexException, NetException {
        // shareName, memberName and sharedPath are three Strings in a row, and expirationDate is a
        // raw long. None is checked here, so their order at call sites must match this signature.
        return Helper.<OwnerBriefcaseShare> executeLoop(session, new IHelperCommand<OwnerBriefcaseShare>() {

            @Override
            public OwnerBriefcaseShare execute() throws ObsadexException, NetException {
                return RemoteRepository.createBriefcaseShare(id, shareName, memberName, sharedPath, permissions,
                        expirationDate, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: DeleteBriefcaseShare

    public static void deleteBriefcaseShare(final int id, final UUID shareUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Takes only the share UUID. OwnerBriefcaseShare, returned by createBriefcaseShare, is
        // also the element type of getOwnerBriefcaseShares below.
        Helper.<Void> executeLoop(session, new IHelperCommand<Void>() {

            @Override
            public Void execute() throws ObsadexException, NetException {
                RemoteRepository.deleteBriefcaseShare(id, shareUID, session.getSession());
                return null;
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetOwnerBriefcaseShares

    public static OwnerBriefcaseShare[] getOwnerBriefcaseShares(final int id, final SessionHelper session)
            throws ObsadexException, NetException {
        return Helper.<OwnerBriefcaseShare[]> executeLoop(session, new IHelperCommand<OwnerBriefcaseShare[]>() {

            @Override
            public OwnerBriefcaseShare[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getOwnerBriefcaseShares(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetMemberBriefcaseShares

    public static MemberBriefcaseShare[] getMemberBriefcaseShares(final int id, final SessionHelper session)
            throws ObsadexException, NetException {
        // Returns MemberBriefcaseShare rather than the OwnerBriefcaseShare type of the method
        // above.
        return Helper.<MemberBriefcaseShare[]> executeLoop(session, new IHelperCommand<MemberBriefcaseShare[]>() {

            @Override
            public MemberBriefcaseShare[] execute() throws ObsadexException, NetException {
                return RemoteRepository.getMemberBriefcaseShares(id, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: FindBriefcaseShareFilesPaths

    public static String[] findBriefcaseShareFilesPaths(final int id, final String pathPrefix,
            final boolean topDirectoryOnly, final boolean filesOnly, final UUID shareUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Share-scoped counterpart of findFilesPaths: shareUID replaces host and project and comes
        // after the filter flags in the argument list.
        return Helper.<String[]> executeLoop(session, new IHelperCommand<String[]>() {

            @Override
            public String[] execute() throws ObsadexException, NetException {
                return RemoteRepository.findBriefcaseShareFilesPaths(id, pathPrefix, topDirectoryOnly, filesOnly,
                        shareUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: FindBriefcaseShareLatestVersions

    public static IFileInfo[] findBriefcaseShareLatestVersions(final int id, final String pathPrefix,
            final boolean topDirectoryOnly, final boolean filesOnly, final UUID shareUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Share-scoped counterpart of findLatestVersions, with the same argument order as
        // findBriefcaseShareFilesPaths.
        return Helper.<IFileInfo[]> executeLoop(session, new IHelperCommand<IFileInfo[]>() {

            @Override
            public IFileInfo[] execute() throws ObsadexException, NetException {
                return RemoteRepository.findBriefcaseShareLatestVersions(id, pathPrefix, topDirectoryOnly, filesOnly,
                        shareUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetBriefcaseShareFileLatestVersion

    public static IVersionInfo getBriefcaseShareFileLatestVersion(final int id, final String path, final UUID shareUID,
            final SessionHelper session) throws ObsadexException, NetException {
        // Here path comes before shareUID, unlike the find methods, where shareUID follows the
        // flags.
        return Helper.<IVersionInfo> executeLoop(session, new IHelperCommand<IVersionInfo>() {

            @Override
            public IVersionInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getBriefcaseShareFileLatestVersion(id, path, shareUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetBriefcaseShareEncryptionKey

    public static EncryptionKeyAndSalt getBriefcaseShareEncryptionKey(final int id, final UUID shareUID,
            final SessionHelper session) throws ObsadexException, NetException {
        // The EncryptionKeyAndSalt is returned as given. This class keeps no copy, so every call
        // goes through executeLoop again.
        return Helper.<EncryptionKeyAndSalt> executeLoop(session, new IHelperCommand<EncryptionKeyAndSalt>() {

            @Override
            public EncryptionKeyAndSalt execute() throws ObsadexException, NetException {
                return RemoteRepository.getBriefcaseShareEncryptionKey(id, shareUID, session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetBriefcaseShareRegularRestoreInfo

    public static RegularRestoreInfo getBriefcaseShareRegularRestoreInfo(final int id, final String path,
            final AEncryptionKey encryptionKey, final UUID shareUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Path-based, share-scoped counterpart of getRegularRestoreInfo: a path and shareUID take
        // the place of versionUID.
        return Helper.<RegularRestoreInfo> executeLoop(session, new IHelperCommand<RegularRestoreInfo>() {

            @Override
            public RegularRestoreInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getBriefcaseShareRegularRestoreInfo(id, path, encryptionKey, shareUID,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: GetBriefcaseSharePartialRestoreInfo

    public static PartialRestoreInfo getBriefcaseSharePartialRestoreInfo(final int id, final String path,
            final AEncryptionKey encryptionKey, final UUID shareUID, final SessionHelper session)
            throws ObsadexException, NetException {
        // Counterpart of getPartialRestoreInfo, with the same path and shareUID scoping as the
        // method above.
        return Helper.<PartialRestoreInfo> executeLoop(session, new IHelperCommand<PartialRestoreInfo>() {

            @Override
            public PartialRestoreInfo execute() throws ObsadexException, NetException {
                return RemoteRepository.getBriefcaseSharePartialRestoreInfo(id, path, encryptionKey, shareUID,
                        session.getSession());
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);
    }

    // #endregion

    // #region Static members: CompareProjectFile

    public static IComparsionResult compareProjectFile(final int id, final FileComparer fileComparer,
            final RandomAccessFileInputStream stream, final String path, final long fileModificationDate,
            final AHost host, final String projectName, final AEncryptionKey encryptionKey,
            final com.obsadex.client.net.repository.cache.RepositoryCache cache, final SessionHelper session)
            throws ObsadexException, RepositoryCacheException, NetException {
        // Parks cache failures like getProjectsList. The comparer, stream and cache are held by
        // the command for as long as executeLoop runs.
        final R_Object<RepositoryCacheException> _e = new R_Object<RepositoryCacheException>();
        IComparsionResult _result = Helper.<IComparsionResult> executeLoop(session, new IHelperCommand<IComparsionResult>() {

            @Override
            public IComparsionResult execute() throws ObsadexException, NetException {
                try {
                    // The stream is handed over as is; this method neither opens nor closes it. If
                    // execute runs more than once, each run receives the same stream object in
                    // whatever state the previous run left it.
                    return RemoteRepository.compareProjectFile(id, fileComparer, stream, path, fileModificationDate,
                            host, projectName, encryptionKey, cache, session.getSession());
                } catch (RepositoryCacheException e) {
                    _e.setValue(e);
                    // null lets execute end normally. The holder check below makes sure it is
                    // never returned in place of the parked failure.
                    return null;
                }
            }
        }, RemoteRepository.getResponseTimeout(), TRIES);

        // Rethrows the parked failure before _result is used.
        if (_e.hasValue())
            throw _e.getValue();
        // Returned only when no cache exception was parked; it is null only if executeLoop yielded
        // null.
        return _result;
    }

    // #endregion

}
