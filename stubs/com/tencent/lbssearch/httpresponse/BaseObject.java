/*
 * Stand-in for Tencent lbssearch's BaseObject (not served): the base of the search results.
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
