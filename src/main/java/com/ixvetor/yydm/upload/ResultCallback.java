/*
 * Single-method listener that receives one result of type T. OssUploader passes it the uploaded
 * names or null.
 */
package com.ixvetor.yydm.upload;

public interface ResultCallback<T> {
    void onResult(T result);
}
