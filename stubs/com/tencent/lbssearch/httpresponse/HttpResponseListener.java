/*
 * Stand-in for Tencent lbssearch's HttpResponseListener (not served): the answer of a search.
 */
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {

    void onSuccess(int statusCode, Header[] headers, BaseObject object);

    void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable);
}
