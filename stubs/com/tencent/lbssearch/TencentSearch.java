/*
 * Stand-in for Tencent lbssearch's TencentSearch (the search server; not served): the server can't
 * be reached from here, so every search answers on the main thread through onFailure, with no
 * status, no headers and the connection's error.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;

import java.net.ConnectException;

public class TencentSearch {

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        unreachable(listener);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        unreachable(listener);
    }

    private void unreachable(final HttpResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(0, null, null, new ConnectException());
            }
        });
    }
}
