// Stand-in for the Baidu search SDK (not served by any registry): answer of a transit route plan (never planned here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
