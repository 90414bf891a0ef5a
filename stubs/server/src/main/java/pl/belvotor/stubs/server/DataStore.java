/*
 * Stand-in for the backup service's server: the data store named in the login's storage
 * properties (v1_0/uploadData, v1_0/downloadData, v1_0/getDataSize). Requests and results travel
 * in X- headers, in exactly the names the client's header classes use.
 */
package pl.belvotor.stubs.server;

import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.functionality.ARequestBase;
import com.obsadex.common.functionality.repository.upload.CDataBlockStatusEntry;
import com.obsadex.common.functionality.storage.RequestHeadersDownloadData;
import com.obsadex.common.functionality.storage.RequestHeadersGetDataSize;
import com.obsadex.common.functionality.storage.RequestHeadersUploadData;
import com.obsadex.common.serialization.JsonSerializer;
import com.obsadex.common.utils.UriFormatter;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import pl.belvotor.stubs.server.Model.Block;
import pl.belvotor.stubs.server.Model.Fail;
import pl.belvotor.stubs.server.Model.Share;
import pl.belvotor.stubs.server.Model.User;
import pl.belvotor.stubs.server.RepositoryServer.Exchange;

import static pl.belvotor.stubs.server.Model.check;

final class DataStore
{
	private interface Operation
	{
		void run(Exchange exchange, User user) throws Fail;
	}

	private final Model model;

	DataStore(final Model model)
	{
		this.model = model;
	}

	void register(final RepositoryServer server)
	{
		on(server, RequestHeadersUploadData.class, this::upload);
		on(server, RequestHeadersDownloadData.class, this::download);
		on(server, RequestHeadersGetDataSize.class, this::size);
	}

	/**
	 * Every call needs the session of X-SessionUID, opened for X-UserName.
	 */
	private void on(final RepositoryServer server, final Class<? extends ARequestBase> requestType, final Operation operation)
	{
		server.route("/store", requestType, exchange -> {
			exchange.contentType = "application/octet-stream";
			// The client reads X-DataSize whatever the result, so it always goes out.
			if (requestType == RequestHeadersGetDataSize.class)
				exchange.responseHeaders.put("X-DataSize", "0");
			int _error = CErrorType.SUCCESS;
			synchronized (model)
			{
				try
				{
					final User _user = model.session(uuid(exchange, "X-SessionUID")).user;
					check(_user.login.equals(exchange.headers.get("X-UserName")), CErrorType.USER_NOT_AUTHENTICATED);
					operation.run(exchange, _user);
				}
				catch (final Fail e)
				{
					_error = e.errorType;
					exchange.response = new byte[0];
				}
				catch (final RuntimeException e)
				{
					e.printStackTrace();
					_error = CErrorType.UNHANDLED_EXCEPTION;
					exchange.response = new byte[0];
				}
			}
			exchange.responseHeaders.put("X-SystemResult", UriFormatter.escapeDataString(JsonSerializer.serialize(new SystemResult(Repository.MODULE, 0, _error))));
		});
	}

	private static UUID uuid(final Exchange exchange, final String header) throws Fail
	{
		final String _value = exchange.headers.get(header);
		try
		{
			return _value == null || _value.isEmpty() ? null : UUID.fromString(_value);
		}
		catch (final IllegalArgumentException e)
		{
			throw new Fail(CErrorType.INVALID_PARAMETER);
		}
	}

	private static long number(final Exchange exchange, final String header) throws Fail
	{
		try
		{
			return Long.parseLong(exchange.headers.get(header));
		}
		catch (final RuntimeException e)
		{
			throw new Fail(CErrorType.INVALID_PARAMETER);
		}
	}

	private Block ownBlock(final Exchange exchange, final User user) throws Fail
	{
		final UUID _uid = uuid(exchange, "X-DataBlockUID");
		final Block _b = _uid == null ? null : model.blocks.get(_uid);
		check(_b != null, CErrorType.DATA_BLOCK_NOT_FOUND);
		check(_b.version.getUser() == user, CErrorType.DATA_BLOCK_ACCESS_DENIED);
		return _b;
	}

	/**
	 * The body goes to X-DestinationOffset of a block not yet validated, within the account's
	 * capacity; an offset of -1 stores only the X-DataDescription.
	 */
	private void upload(final Exchange exchange, final User user) throws Fail
	{
		final Block _b = ownBlock(exchange, user);
		check(_b.status == CDataBlockStatusEntry.CREATED, CErrorType.DATA_BLOCK_ACCESS_DENIED);
		final long _offset = number(exchange, "X-DestinationOffset");
		final String _description = exchange.headers.get("X-DataDescription");
		if (_description != null && !_description.isEmpty())
			_b.description = _description;
		if (_offset >= 0)
		{
			check(_offset <= _b.length, CErrorType.INVALID_PARAMETER);
			final long _growth = Math.max(0, _offset + exchange.body.length - _b.length);
			check(Model.usedSpace(user) + _growth <= user.capacity, CErrorType.NOT_ENOUGH_FREE_SPACE);
			_b.write(_offset, exchange.body);
		}
	}

	/**
	 * From X-SourceOffset to the end (none for -1, which asks for the description only). The
	 * X-TokenUID is the caller's own, for its blocks, or a share's, for the blocks below it.
	 */
	private void download(final Exchange exchange, final User user) throws Fail
	{
		final UUID _token = uuid(exchange, "X-TokenUID");
		final UUID _uid = uuid(exchange, "X-DataBlockUID");
		final Block _b = _uid == null ? null : model.blocks.get(_uid);
		check(_b != null, CErrorType.DATA_BLOCK_NOT_FOUND);
		if (user.storeToken.equals(_token))
			check(_b.version.getUser() == user, CErrorType.DATA_BLOCK_ACCESS_DENIED);
		else
		{
			final Share _share = _token == null ? null : model.shares.get(_token);
			check(_share != null, CErrorType.TOKEN_NOT_FOUND);
			model.share(user, _share.uid, 1);
			check(_b.version.getUser() == _share.owner && _b.version.task.host.equals(Model.BRIEFCASE_HOST)
					&& Objects.equals(_b.version.task.project, Model.BRIEFCASE_PROJECT) && _share.relative(_b.version.path) != null, CErrorType.DATA_BLOCK_ACCESS_DENIED);
		}
		check(_b.status == CDataBlockStatusEntry.UPDATED, CErrorType.DATA_BLOCK_ACCESS_DENIED);
		final long _offset = number(exchange, "X-SourceOffset");
		check(_offset <= _b.length, CErrorType.INVALID_PARAMETER);
		if (_b.description != null)
			exchange.responseHeaders.put("X-DataDescription", _b.description);
		if (_offset >= 0)
			exchange.response = Arrays.copyOfRange(_b.data, (int) _offset, _b.length);
	}

	private void size(final Exchange exchange, final User user) throws Fail
	{
		exchange.responseHeaders.put("X-DataSize", Integer.toString(ownBlock(exchange, user).length));
	}
}
