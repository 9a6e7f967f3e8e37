// Stand-in for the repackaged Gson (com.google.myjson) the app was built with (see the class comment).
package com.google.myjson;

/**
 * Stands in for the JSON library's parse error that the app catches (a repackaged Gson that no
 * registry serves). Thrown by this package's Gson when the real Gson cannot read the input.
 */
public class JsonParseException extends RuntimeException {

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
