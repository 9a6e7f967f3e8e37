// Stand-in for the repackaged Gson (com.google.myjson) the app was built with (see the class comment).
package com.google.myjson;

import java.io.Reader;

/**
 * Stands in for the repackaged Gson the app was built with (no registry serves it): hands each
 * call on to the real com.google.gson.Gson, turning its parse errors into this package's
 * JsonParseException.
 */
public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(Reader json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }
}
