package unnamed;

import java.io.Serializable;

/**
 * The outcome of a check or an action that did not go through: the key (field or input) it is about,
 * the message for the user and a response code.
 */
public class Result implements Serializable {

    /**
     * Where the outcome is about the input as a whole, the key may be null.
     */
    public String key;
    public String message;
    public int responseCode;

    public Result(String key, String message) {
        // With no code given, the response code is 0.
        this(key, message, 0);
    }

    public Result(String key, String message, int responseCode) {
        this.key = key;
        this.message = message;
        this.responseCode = responseCode;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        // Without a key the text is the message alone.
        return (key != null ? key + ": " : "") + message;
    }
}
