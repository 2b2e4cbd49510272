// Stand-in for the Baidu search SDK's MKBusLineResult: a bus line's details (only passed to the
// search listener; this stand-in's MKSearch never searches bus lines).
package com.baidu.mapapi.search;

public class MKBusLineResult {
	public String busName;
}
