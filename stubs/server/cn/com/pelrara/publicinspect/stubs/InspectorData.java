package cn.com.pelrara.publicinspect.stubs;

/**
 * The Inspector stand-in's data, kept in memory, and the functions that work on it. Each list
 * starts empty: a test or the start command puts in what the run needs.
 */
public class InspectorData {
	final InspectorServer server;

	InspectorData(InspectorServer server) {
		this.server = server;
	}
}
