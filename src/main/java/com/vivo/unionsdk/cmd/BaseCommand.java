package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A command between the game's SDK and the game-center service: a number saying what it is, and string params that
 * travel as one JSON object.
 */
public abstract class BaseCommand {
    private final int commandKey;
    private final HashMap<String, String> params = new HashMap<>();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    public String getParam(String key) {
        return params.get(key);
    }

    protected void addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void setParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '{' + commandKey + ", " + params + '}';
    }
}
