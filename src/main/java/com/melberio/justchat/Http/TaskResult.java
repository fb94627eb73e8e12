/*
 * Carries a request's outcome from a parser to its listener: a flag that starts false, an optional
 * message, and optional data that the listener casts to the type the parser stored.
 */
package com.melberio.justchat.Http;

public class TaskResult {

    private boolean success;
    private String message;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void success(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
