/*
 * Stand-in for the Baidu map SDK's search result (geocoding service, not served).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        NETWORK_ERROR
    }
}
