/*
 * Stand-in for the backup service's server, which can't be had: a small working replacement on
 * 127.0.0.1, written from the client's own request and response classes. It serves the
 * repository's JSON operations under /repository, the data store under /store and the panel under
 * /panel, and keeps its state in memory.
 */
package pl.belvotor.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestBase;
import com.obsadex.common.serialization.JsonSerializer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Speaks HTTP/1.1 itself over a ServerSocket, one request a connection: the data store's results
 * travel in headers such as X-SystemResult, which the client looks up in exactly that case, and
 * com.sun.net.httpserver sends every response header name as "X-systemresult".
 */
public final class RepositoryServer
{
	static final Gson GSON = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();

	private final ServerSocket socket;
	final Model model;
	private final HashMap<String, Handler> routes = new HashMap<String, Handler>();
	private final ExecutorService workers = Executors.newCachedThreadPool(daemons());
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemons());
	private final Thread acceptor;

	/**
	 * Users are "login:password", optionally followed by ":licence" (BASIC, STANDARD, ADVANCED or
	 * SOHO) and ":capacity in MB". Port 0 takes a free port.
	 */
	public RepositoryServer(final int port, final String... users) throws IOException
	{
		socket = new ServerSocket();
		socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		model = new Model(getStoreAddress());
		for (final String _user : users)
			model.addUser(_user);

		new Repository(model).register(this);
		new DataStore(model).register(this);
		new Panel(model).register(this);

		acceptor = new Thread(this::accept, "repository-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort()
	{
		return socket.getLocalPort();
	}

	public String getRepositoryAddress()
	{
		return "http://127.0.0.1:" + getPort() + "/repository";
	}

	public String getPanelAddress()
	{
		return "http://127.0.0.1:" + getPort() + "/panel";
	}

	public String getStoreAddress()
	{
		return "http://127.0.0.1:" + getPort() + "/store";
	}

	public void stop() throws IOException
	{
		socket.close();
		workers.shutdownNow();
		timer.shutdownNow();
	}

	/**
	 * Arguments: port, then one or more login:password users.
	 */
	public static void main(final String[] args) throws Exception
	{
		if (args.length < 2)
		{
			System.err.println("Usage: RepositoryServer <port> <login:password[:licence[:capacityMB]]>...");
			System.exit(1);
		}
		final String[] _users = new String[args.length - 1];
		System.arraycopy(args, 1, _users, 0, _users.length);
		final RepositoryServer _server = new RepositoryServer(Integer.parseInt(args[0]), _users);
		System.out.println("Repository: " + _server.getRepositoryAddress());
		System.out.println("Panel:      " + _server.getPanelAddress());
		System.out.println("Data store: " + _server.getStoreAddress());
		System.out.println("Start the app with -Dobsadex.repository=" + _server.getRepositoryAddress() + " -Dobsadex.panel=" + _server.getPanelAddress());
		_server.acceptor.join();
	}

	// **********************************************
	// ROUTES
	// **********************************************

	interface Handler
	{
		void handle(Exchange exchange) throws Exception;
	}

	/**
	 * The route of a request class is the method and relative URI that the client builds from it,
	 * under base ("/repository", "/store" or "/panel").
	 */
	void route(final String base, final Class<? extends ARequestBase> requestType, final Handler handler)
	{
		final ARequestBase _blank = blank(requestType);
		String _uri;
		try
		{
			_uri = _blank.getUri(base);
		}
		catch (final Exception e)
		{
			throw new IllegalStateException(e);
		}
		final int _q = _uri.indexOf('?');
		routes.put(METHODS[_blank.getHttpMethod()] + " " + (_q == -1 ? _uri : _uri.substring(0, _q)), handler);
	}

	private static final String[] METHODS = { "GET", "POST", "PUT", "OPTIONS" };

	/**
	 * An instance of a request class with its fields empty, for the URI, method and function type
	 * that the class itself states.
	 */
	static <T extends ARequestBase> T blank(final Class<T> requestType)
	{
		return JsonSerializer.deserialize("{}", requestType);
	}

	// **********************************************
	// HTTP
	// **********************************************

	/**
	 * One request and its response. Header names of the request are matched in any case; those of
	 * the response go out as given.
	 */
	static final class Exchange
	{
		final String method;
		final String path;
		final HashMap<String, String> query = new HashMap<String, String>();
		final TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		byte[] body;
		final LinkedHashMap<String, String> responseHeaders = new LinkedHashMap<String, String>();
		String contentType = "application/json; charset=utf-8";
		byte[] response = new byte[0];

		Exchange(final String method, final String target)
		{
			this.method = method;
			final int _q = target.indexOf('?');
			path = _q == -1 ? target : target.substring(0, _q);
			if (_q != -1)
				parseForm(target.substring(_q + 1), query);
		}

		/**
		 * key=value pairs joined by '&', taken as the client writes them (it encodes nothing).
		 */
		static void parseForm(final String form, final Map<String, String> into)
		{
			for (final String _pair : form.split("&"))
			{
				final int _e = _pair.indexOf('=');
				if (_e > 0)
					into.put(_pair.substring(0, _e), _pair.substring(_e + 1));
			}
		}

		/**
		 * Characters beyond ASCII go out as backslash-u escapes: the client reads JSON bodies in the
		 * platform's default charset.
		 */
		void json(final JsonElement value)
		{
			final StringBuilder _s = new StringBuilder();
			for (final char _c : value.toString().toCharArray())
				_s.append(_c < 0x80 ? String.valueOf(_c) : String.format("\\u%04x", (int) _c));
			response = _s.toString().getBytes(StandardCharsets.US_ASCII);
		}
	}

	private void accept()
	{
		while (!socket.isClosed())
		{
			try
			{
				final Socket _client = socket.accept();
				workers.execute(() -> serve(_client));
			}
			catch (final IOException e)
			{
				// closed by stop()
			}
		}
	}

	private void serve(final Socket client)
	{
		// A client that reads only part of a response and keeps the connection must not hold this
		// thread for ever.
		timer.schedule(() -> close(client), 120, TimeUnit.SECONDS);
		try
		{
			client.setSoTimeout(60000);
			final InputStream _in = new BufferedInputStream(client.getInputStream());
			final String _requestLine = readLine(_in);
			if (_requestLine == null || _requestLine.isEmpty())
				return;
			final String[] _parts = _requestLine.split(" ");
			final Exchange _exchange = new Exchange(_parts[0], _parts[1]);
			for (String _line = readLine(_in); _line != null && !_line.isEmpty(); _line = readLine(_in))
			{
				final int _c = _line.indexOf(':');
				if (_c > 0)
					_exchange.headers.put(_line.substring(0, _c).trim(), _line.substring(_c + 1).trim());
			}
			final String _length = _exchange.headers.get("Content-Length");
			_exchange.body = _in.readNBytes(_length == null ? 0 : Integer.parseInt(_length));

			int _status = 200;
			final Handler _handler = routes.get(_exchange.method + " " + _exchange.path);
			if (_handler != null)
				_handler.handle(_exchange);
			else if (_exchange.path.startsWith("/repository/"))
				Repository.unknownOperation(_exchange);
			else
				_status = 404;

			final StringBuilder _head = new StringBuilder("HTTP/1.1 ").append(_status).append(_status == 200 ? " OK" : " Not Found").append("\r\n");
			for (final Map.Entry<String, String> _h : _exchange.responseHeaders.entrySet())
				_head.append(_h.getKey()).append(": ").append(_h.getValue()).append("\r\n");
			_head.append("Content-Type: ").append(_exchange.contentType).append("\r\n")
					.append("Content-Length: ").append(_exchange.response.length).append("\r\n")
					.append("Connection: close\r\n\r\n");
			final OutputStream _out = client.getOutputStream();
			_out.write(_head.toString().getBytes(StandardCharsets.ISO_8859_1));
			_out.write(_exchange.response);
			_out.flush();
		}
		catch (final IOException e)
		{
			// the client went away, e.g. after reading the part of a block it asked for
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(client);
		}
	}

	private static void close(final Socket client)
	{
		try
		{
			client.close();
		}
		catch (final IOException e)
		{
			// nothing left to do
		}
	}

	private static String readLine(final InputStream in) throws IOException
	{
		final ByteArrayOutputStream _line = new ByteArrayOutputStream();
		int _b;
		while ((_b = in.read()) != -1 && _b != '\n')
			_line.write(_b);
		if (_b == -1 && _line.size() == 0)
			return null;
		final String _s = _line.toString(StandardCharsets.ISO_8859_1);
		return _s.endsWith("\r") ? _s.substring(0, _s.length() - 1) : _s;
	}

	private static ThreadFactory daemons()
	{
		return runnable -> {
			final Thread _t = new Thread(runnable);
			_t.setDaemon(true);
			return _t;
		};
	}

	// **********************************************
	// JSON
	// **********************************************

	/**
	 * A JSON object written for one of the client's classes: every key must be a SerializedName of
	 * that class, so both ends agree on the names.
	 */
	static final class Json
	{
		final Class<?> type;
		final JsonObject object = new JsonObject();

		Json(final Class<?> type)
		{
			this.type = type;
		}

		Json put(final String key, final Object value)
		{
			field(type, key);
			object.add(key, tree(value));
			return this;
		}

		/**
		 * A new object for the field named key, typed by that field (its element type for an
		 * array).
		 */
		Json child(final String key)
		{
			final Class<?> _t = field(type, key).getType();
			return new Json(_t.isArray() ? _t.getComponentType() : _t);
		}

		private static JsonElement tree(final Object value)
		{
			if (value == null)
				return JsonNull.INSTANCE;
			if (value instanceof Json)
				return ((Json) value).object;
			if (value instanceof JsonElement)
				return (JsonElement) value;
			if (value instanceof Collection)
			{
				final JsonArray _a = new JsonArray();
				for (final Object _o : (Collection<?>) value)
					_a.add(tree(_o));
				return _a;
			}
			return GSON.toJsonTree(value);
		}
	}

	/**
	 * A received JSON object read by the SerializedNames of the client class that wrote it.
	 */
	static final class In
	{
		final Class<?> type;
		final JsonObject object;

		In(final Class<?> type, final byte[] body)
		{
			this.type = type;
			final JsonElement _e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			this.object = _e != null && _e.isJsonObject() ? _e.getAsJsonObject() : new JsonObject();
		}

		JsonElement get(final String key)
		{
			field(type, key);
			final JsonElement _e = object.get(key);
			return _e == null || _e.isJsonNull() ? null : _e;
		}

		String string(final String key)
		{
			final JsonElement _e = get(key);
			return _e == null ? null : _e.getAsString();
		}

		long number(final String key)
		{
			final JsonElement _e = get(key);
			return _e == null ? 0 : _e.getAsLong();
		}

		boolean flag(final String key)
		{
			final JsonElement _e = get(key);
			return _e != null && _e.getAsBoolean();
		}

		UUID uuid(final String key)
		{
			final String _s = string(key);
			return _s == null ? null : UUID.fromString(_s);
		}
	}

	/**
	 * The field of type (or of a superclass) whose SerializedName is key.
	 */
	static Field field(final Class<?> type, final String key)
	{
		for (Class<?> _c = type; _c != null; _c = _c.getSuperclass())
		{
			for (final Field _f : _c.getDeclaredFields())
			{
				final SerializedName _n = _f.getAnnotation(SerializedName.class);
				if (_n != null && _n.value().equals(key))
					return _f;
			}
		}
		throw new IllegalStateException(type.getName() + " has no field named " + key);
	}

	static <T> ArrayList<T> list()
	{
		return new ArrayList<T>();
	}
}
