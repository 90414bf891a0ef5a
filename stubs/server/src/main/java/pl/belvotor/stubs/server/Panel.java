/*
 * Stand-in for the backup service's server: the panel's api/getuserapikey, api/usertoken and
 * api/logs (OPTIONS for the filter, GET for a page of log entries, in English or Polish), over
 * the log entries the other operations write.
 */
package pl.belvotor.stubs.server;

import com.obsadex.common.functionality.repository.panel.logs.filter.CActionGroupId;
import com.obsadex.common.functionality.repository.panel.logs.filter.CActionId;
import com.obsadex.common.functionality.repository.panel.logs.filter.CActionLevelId;
import com.obsadex.common.functionality.repository.panel.logs.filter.CRenderLang;
import com.obsadex.common.functionality.repository.panel.logs.filter.CStarred;
import com.obsadex.common.functionality.repository.panel.logs.filter.RequestGetLogsFilter;
import com.obsadex.common.functionality.repository.panel.logs.filter.ResponseGetLogsFilter;
import com.obsadex.common.functionality.repository.panel.logs.list.CLogType;
import com.obsadex.common.functionality.repository.panel.logs.list.RequestGetLogs;
import com.obsadex.common.functionality.repository.panel.logs.list.ResponseGetLogs;
import com.obsadex.common.functionality.repository.panel.apikey.RequestGetApiKey;
import com.obsadex.common.functionality.repository.panel.apikey.ResponseGetApiKey;
import com.obsadex.common.functionality.repository.panel.token.RequestGetToken;
import com.obsadex.common.functionality.repository.panel.token.ResponseGetToken;
import com.obsadex.common.security.PasswordHash;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.belvotor.stubs.server.Model.LogEntry;
import pl.belvotor.stubs.server.Model.User;
import pl.belvotor.stubs.server.RepositoryServer.Exchange;
import pl.belvotor.stubs.server.RepositoryServer.Json;

final class Panel
{
	private static final int PAGE_SIZE = 10;
	private static final String[][] POLISH = { { "Logged in to the panel", "Zalogowano do panelu" }, { "Invalid panel login", "Nieudane logowanie do panelu" },
			{ "Logged in from ", "Zalogowano z " }, { "Invalid login from ", "Nieudane logowanie z " }, { "Logged out", "Wylogowano" } };

	private final Model model;

	Panel(final Model model)
	{
		this.model = model;
	}

	void register(final RepositoryServer server)
	{
		server.route("/panel", RequestGetApiKey.class, this::apiKey);
		server.route("/panel", RequestGetToken.class, this::token);
		server.route("/panel", RequestGetLogsFilter.class, this::filter);
		server.route("/panel", RequestGetLogs.class, this::logs);
	}

	/**
	 * {"obsadex-response": {"type", "result_code", "content"}}; a refused call has no content.
	 */
	private static void reply(final Exchange exchange, final Json root, final Json response, final Object content)
	{
		response.put("type", content == null ? "error" : "success").put("result_code", content == null ? "401" : "200").put("content", content);
		exchange.json(root.put("obsadex-response", response).object);
	}

	private static HashMap<String, String> form(final Exchange exchange)
	{
		final HashMap<String, String> _form = new HashMap<String, String>();
		Exchange.parseForm(new String(exchange.body, StandardCharsets.UTF_8), _form);
		return _form;
	}

	/**
	 * The panel login: the account's password (plain here) gives its API key.
	 */
	private void apiKey(final Exchange exchange)
	{
		final HashMap<String, String> _form = form(exchange);
		final Json _root = new Json(ResponseGetApiKey.class);
		final Json _response = _root.child("obsadex-response");
		synchronized (model)
		{
			final User _user = model.users.get(_form.get("login"));
			final String _password = _form.get("password");
			final boolean _valid = _user != null && _password != null && Arrays.equals(PasswordHash.create(_password).getValue(), _user.passwordHash);
			if (_user != null)
				model.log(_user, _valid ? CActionId.LOG_TYPE_LOGIN : CActionId.LOG_TYPE_LOGIN_INVALID, CActionGroupId.LOGS_PANEL,
						_valid ? CActionLevelId.LOGS_POSITIVE : CActionLevelId.LOGS_ERRORS, _valid ? "Logged in to the panel" : "Invalid panel login", null);
			reply(exchange, _root, _response, _valid ? _response.child("content").put("apikey", _user.apiKey) : null);
		}
	}

	private void token(final Exchange exchange)
	{
		final String _apiKey = form(exchange).get("api_key");
		final Json _root = new Json(ResponseGetToken.class);
		final Json _response = _root.child("obsadex-response");
		synchronized (model)
		{
			User _user = null;
			for (final User _u : model.users.values())
				if (_u.apiKey.equals(_apiKey))
					_user = _u;
			String _token = null;
			if (_user != null)
			{
				_token = Model.random();
				model.panelTokens.put(_token, _user);
			}
			reply(exchange, _root, _response, _user == null ? null : _response.child("content").put("token", _token));
		}
	}

	/**
	 * The account that api_key and auth_token of the query name, or null.
	 */
	private User user(final Exchange exchange)
	{
		final User _user = model.panelTokens.get(exchange.query.get("auth_token"));
		return _user != null && _user.apiKey.equals(exchange.query.get("api_key")) ? _user : null;
	}

	/**
	 * The choices of the filter: the levels, groups and actions that the account's log entries
	 * hold; messages are written in English.
	 */
	private void filter(final Exchange exchange)
	{
		final Json _root = new Json(ResponseGetLogsFilter.class);
		final Json _response = _root.child("obsadex-response");
		synchronized (model)
		{
			final User _user = user(exchange);
			if (_user == null)
			{
				reply(exchange, _root, _response, null);
				return;
			}
			final Json _content = _response.child("content");
			final Json _levels = _content.child("actionlevelid");
			final Json _groups = _content.child("actiongroupid");
			final Json _actions = _content.child("actionid");
			for (final LogEntry _e : _user.logs)
			{
				_levels.put(Integer.toString(_e.levelId), name(CActionLevelId.class, _e.levelId));
				_groups.put(Integer.toString(_e.groupId), name(CActionGroupId.class, _e.groupId));
				if (!name(CActionId.class, _e.actionId).isEmpty())
					_actions.put(Integer.toString(_e.actionId), name(CActionId.class, _e.actionId));
			}
			_content.put("username", _user.login)
					.put("render_lang", _content.child("render_lang").put(CRenderLang.ENGLISH, "English").put(CRenderLang.POLISH, "Polski"))
					.put("actionlevelid", _levels).put("actiongroupid", _groups).put("actionid", _actions)
					.put("starred", _content.child("starred").put(Integer.toString(CStarred.NO), name(CStarred.class, CStarred.NO)))
					.put("page", Integer.toString(pages(_user.logs.size())));
			reply(exchange, _root, _response, _content);
		}
	}

	/**
	 * One page (1-based) of the account's log entries that match the query, newest first. No entry
	 * is starred.
	 */
	private void logs(final Exchange exchange)
	{
		final Json _root = new Json(ResponseGetLogs.class);
		final Json _response = _root.child("obsadex-response");
		synchronized (model)
		{
			final User _user = user(exchange);
			if (_user == null)
			{
				reply(exchange, _root, _response.put("page", 0).put("total_pages", 0), null);
				return;
			}
			final Map<String, String> _q = exchange.query;
			final ArrayList<LogEntry> _matching = new ArrayList<LogEntry>();
			for (int _i = _user.logs.size() - 1; _i >= 0; _i--)
			{
				final LogEntry _e = _user.logs.get(_i);
				if ((_q.get("username") == null || _q.get("username").equals(_e.account))
						&& matches(_q.get("actionlevelid"), _e.levelId) && matches(_q.get("actiongroupid"), _e.groupId)
						&& matches(_q.get("actionid"), _e.actionId) && !Integer.toString(CStarred.YES).equals(_q.get("starred")))
					_matching.add(_e);
			}
			final int _pages = pages(_matching.size());
			final int _page = Math.max(1, Math.min(_pages, _q.get("page") == null ? 1 : Integer.parseInt(_q.get("page"))));
			final List<Json> _content = RepositoryServer.list();
			for (int _i = (_page - 1) * PAGE_SIZE; _i < Math.min(_matching.size(), _page * PAGE_SIZE); _i++)
			{
				final LogEntry _e = _matching.get(_i);
				final Json _log = _response.child("content");
				Json _details = null;
				if (_e.details != null)
				{
					_details = _log.child("details");
					for (final Map.Entry<String, Object> _d : _e.details.entrySet())
						_details.put(_d.getKey(), _d.getValue());
				}
				_content.add(_log.put("logtype", _e.levelId == CActionLevelId.LOGS_POSITIVE ? CLogType.OK : _e.levelId == CActionLevelId.LOGS_ERRORS ? CLogType.ERROR : CLogType.WARNING)
						.put("createdate", _e.getCreateDate()).put("accountname", _e.account).put("message", render(_e.message, _q.get("render_lang"))).put("details", _details));
			}
			reply(exchange, _root, _response.put("page", _matching.isEmpty() ? 0 : _page).put("total_pages", _pages), _content);
		}
	}

	/**
	 * A log message in the language asked for: the Polish start of the messages the server
	 * writes itself; others stay as logged.
	 */
	private static String render(final String message, final String lang)
	{
		if (CRenderLang.POLISH.equals(lang))
			for (final String[] _p : POLISH)
				if (message.startsWith(_p[0]))
					return _p[1] + message.substring(_p[0].length());
		return message;
	}

	private static boolean matches(final String wanted, final int value)
	{
		return wanted == null || wanted.equals(Integer.toString(value));
	}

	private static int pages(final int entries)
	{
		return (entries + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/**
	 * The name of the constant of constants with this value, or "" if none has it.
	 */
	private static String name(final Class<?> constants, final int value)
	{
		for (final Field _f : constants.getFields())
		{
			try
			{
				if (_f.getType() == int.class && _f.getInt(null) == value)
					return _f.getName();
			}
			catch (final IllegalAccessException e)
			{
				// public constants only
			}
		}
		return "";
	}
}
