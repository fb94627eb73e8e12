package com.melberio.justchat.Http;

public interface BaseParser {

    public static final int SUCCESS = 200;


    public static final String SUCCESS_TRUE = "200";


    public static final String KEY_ERROR_CODE = "code";

    public static final String KEY_ERROR_MESSAGE = "message";

    /**
     * Should parse the given response to the desired object.
     *
     * @param httpStatusCode
     *            HTTP status code of the response
     * @param response
     *            response text
     * @return The parsed response
     */
    public TaskResult parse(int httpStatusCode, String response);

}
