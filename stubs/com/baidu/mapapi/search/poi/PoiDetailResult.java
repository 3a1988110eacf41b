// Stand-in for Baidu's search SDK (a server): the answer to a detail search (none is made here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
