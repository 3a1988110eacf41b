// Stand-in for Baidu's search SDK (a server): a search answer's error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, PERMISSION_UNFINISHED
    }
}
