// Stand-in for Baidu Map SDK's PoiResult: the points of interest found, all on one page.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
        error = pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public int getTotalPoiNum() {
        return pois.size();
    }

    public int getTotalPageNum() {
        return pois.isEmpty() ? 0 : 1;
    }

    /**
     * Always page 0, because every hit sits on one page here, unlike Baidu's search, which splits
     * results into pages by capacity.
     */
    public int getCurrentPageNum() {
        return 0;
    }

    public int getCurrentPageCapacity() {
        return pois.size();
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
