package com.melberio.justchat.Http;

public interface AsyncTaskListener {

    /**
     * onComplete is invoked when request has been completed
     * @param taskResult the result of the request
     */
    public void onComplete(TaskResult taskResult);

}
