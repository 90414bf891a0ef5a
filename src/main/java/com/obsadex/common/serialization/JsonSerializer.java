/*
 * Converts objects to and from JSON with Gson, binding only fields marked @Expose and writing null
 * fields explicitly. A null object, stream or string yields null. A static DEBUG flag makes each
 * method log the JSON text; for streams this means the whole body is read into memory, logged, and
 * the stream passed to Stream.close before parsing.
 */
package com.obsadex.common.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.utils.Log;
import com.obsadex.common.utils.Stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public final class JsonSerializer {

    /**
     * Static, so one setDebug call changes logging for every caller.
     */
    private static boolean DEBUG;

    /**
     * Checks whether debug mode is enabled.
     *
     * @return true if debug mode is enabled, false otherwise
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Sets debug mode.
     *
     * @param enable true to enable debug mode,false otherwise
     */
    public static void setDebug(boolean enable) {
        DEBUG = enable;
    }


    private JsonSerializer() {
    }

    public static final String serialize(Object object) {
        String _result;

        if (object == null) {
            _result = null;
        } else {
            // A Gson is built per call; each deserialize method repeats these builder settings so
            // both directions ignore fields without @Expose.
            Gson _gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
            _result = _gson.toJson(object);

            if (DEBUG) {
                Log.getCurrent().info("JSON serialization: " + _result);
            }
        }

        return _result;
    }

    @SuppressWarnings("unchecked")
    public static final <T> T deserialize(InputStream inputStream, Type type) throws IOException {
        T _object;

        if (inputStream == null) {
            _object = null;
        } else {
            Gson _gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();

            // Buffers the whole stream in 1 KB reads so the exact text can be logged before
            // parsing.
            if (DEBUG) {
                ExceptionCollecter<IOException> _ec = new ExceptionCollecter<>();
                ByteArrayOutputStream _baos = new ByteArrayOutputStream();

                byte[] _buffer = new byte[1024];
                int _bytesRead;

                try {
                    while ((_bytesRead = inputStream.read(_buffer)) > -1) {
                        _baos.write(_buffer, 0, _bytesRead);
                    }
                } catch (IOException e) {
                    Log.getCurrent().error("JSON deserialization: EXCEPTION" + e.getMessage());
                    _ec.add(e);
                } finally {
                    // Runs whether or not reading failed; its result joins any read exception in
                    // _ec, which is checked before the buffer is decoded.
                    _ec.add(Stream.close(inputStream, true, true));
                }

                _ec.throwIfNotNull();

                String _result = UTF8Converter.getString(_baos);
                Log.getCurrent().info("JSON deserialization: " + _result);

                _object = (T)_gson.fromJson(_result, type);
            } else {
                // InputStreamReader without a charset decodes with the platform default, whereas
                // the debug path goes through UTF8Converter.
                _object = (T)_gson.fromJson(new InputStreamReader(inputStream), type);
            }
        }

        return _object;
    }

    @SuppressWarnings("unchecked")
    public static final <T> T deserialize(String data, Type type) {
        T _object;

        if (data == null) {
            _object = null;
        } else {
            Gson _gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();

            if (DEBUG) {
                    Log.getCurrent().info("JSON deserialization: " + data);
            }

            _object = (T)_gson.fromJson(data, type);
        }

        return _object;
    }

    /**
     * Decodes the bytes with UTF8Converter and reuses the string overload, including its debug
     * logging.
     */
    public static final <T> T deserialize(byte[] data, Type type) {
        return deserialize(UTF8Converter.getString(data), type);
    }
}
