/*
 * Stand-in for Tencent lbssearch's SearchResultObject (not served): the places a search found.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SearchResultObject extends BaseObject {

    public List<SearchResultData> data;

    public static class SearchResultData {

        public String title;
        public String address;
        public Location location;
    }
}
