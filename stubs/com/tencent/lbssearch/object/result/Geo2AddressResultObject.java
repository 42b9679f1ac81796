/*
 * Stand-in for Tencent lbssearch's Geo2AddressResultObject (not served): the address of a point.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {

        public String address;
    }
}
