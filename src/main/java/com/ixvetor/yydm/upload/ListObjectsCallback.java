/*
 * Callback for object-listing requests whose success and failure handlers are both empty, so any
 * result passed to it is dropped.
 */
package com.ixvetor.yydm.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;

class ListObjectsCallback
        implements OSSCompletedCallback<ListObjectsRequest, ListObjectsResult> {
    @Override
    public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
    }

    /**
     * Both exception arguments are ignored; nothing is logged or rethrown.
     */
    @Override
    public void onFailure(ListObjectsRequest request, ClientException clientExcepion,
                          ServiceException serviceException) {
    }
}
