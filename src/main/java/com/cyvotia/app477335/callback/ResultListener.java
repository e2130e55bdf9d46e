package com.cyvotia.app477335.callback;

/**
 * A listener for the success and failure of an asynchronous operation that yields a result.
 * 
 */
public interface ResultListener extends StringListener
{
    /**
     * Called on success with the result object.
     * @param result
     * @param status the status of the operation.
     */
    void onSuccess(Object result, Integer status);
    /**
     * Called on success with the cached object.
     * @param cachedObject
     * @param status the status of the operation.
     */
    void onCached(Object cachedObject, Integer status);
    /**
     * Called on failure with the exception and status.
     * @param error
     * @param status the status of the operation.
     */
    void onFailure(Exception error, Integer status);
    
}
