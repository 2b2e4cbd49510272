// Stand-in for the Baidu search SDK's MKSuggestionResult: keyword suggestions (only passed to the
// search listener; this stand-in's MKSearch never asks for suggestions).
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKSuggestionResult {
	public ArrayList<String> keys = new ArrayList<String>();
}
