/*
 * Stand-in for Tencent lbssearch's SearchParam (not served): a place search by keyword, in a city
 * (Region) or around a point (Nearby), one page at a time.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    private String keyword;
    private Object boundary;
    private int pageIndex;
    private int pageSize;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region region) {
        boundary = region;
        return this;
    }

    public SearchParam boundary(Nearby nearby) {
        boundary = nearby;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static class Region {

        private String poi;

        public Region poi(String poi) {
            this.poi = poi;
            return this;
        }
    }

    public static class Nearby {

        private Location point;
        private int radius;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            this.radius = radius;
            return this;
        }
    }
}
