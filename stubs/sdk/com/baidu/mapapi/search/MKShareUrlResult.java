// Stand-in for the Baidu search SDK's MKShareUrlResult: a short share url (only passed to the
// search listener; this stand-in's MKSearch never makes share urls).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
	public String url;
}
