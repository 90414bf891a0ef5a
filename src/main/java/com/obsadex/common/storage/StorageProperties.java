/*
 * Base type for storage settings; parse picks a subclass from KNOWN_TYPES by the name in its input
 * and has JsonSerializer fill that subclass from the embedded JSON.
 */
package com.obsadex.common.storage;

import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.serialization.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StorageProperties {

    /**
     * Keys are upper case and parse upper-cases the given name, so the name matches in any case.
     */
    private static final HashMap<String, Type> KNOWN_TYPES = initializeKnownTypes();

    private static final HashMap<String, Type> initializeKnownTypes() {
        HashMap<String, Type> _knownTypes = new HashMap<>();

        _knownTypes.put("OPERODATASTORES", ObsadexDataStoresProperties.class);
        _knownTypes.put("OPENSTACK", OpenStackProperties.class);
        _knownTypes.put("AMAZONS3", AmazonS3Properties.class);

        return _knownTypes;
    }

    public static final StorageProperties parse(String properties) throws ObsadexException {
        StorageProperties _result = null;
        String _typeName = "";
        boolean _isUnknownType = false;
        // Expected format: Type=<name>;Value=<json>
        String[] _items = properties.split("[;=]", 4);

        if (4 <= _items.length) {
            int typeKeyIndex = 0;
            int typeNameIndex = typeKeyIndex + 1;

            // The Type and Value keys must match exactly, case included; any other key leaves
            // _result null.
            if (_items[typeKeyIndex].equals("Type")) {
                int valueKeyIndex = typeNameIndex + 1;
                _typeName = _items[typeNameIndex].toUpperCase();
                Type _type = KNOWN_TYPES.get(_typeName);

                if (_type != null) {
                    int valueIndex = valueKeyIndex + 1;

                    if (_items[valueKeyIndex].equals("Value")) {
                        String _value = _items[valueIndex];

                        // Drops one trailing semicolon that ends the whole string.
                        if (!_value.isEmpty() && _value.charAt(_value.length() - 1) == ';') {
                            _value = _value.substring(0, _value.length() - 1);
                        }

                        _result = JsonSerializer.deserialize(_value, _type);
                    }
                } else {
                    _isUnknownType = true;
                }
            }
        }

        // An unknown name is reported first; too few items, a mismatched key, or JSON that yields
        // null all end in the value error.
        if (_isUnknownType) {
            throw new ObsadexException("Storage properties unknown type format: " + _typeName);
        }

        if (_result == null) {
            throw new ObsadexException("Storage properties value error");
        }

        return _result;
    }
}
