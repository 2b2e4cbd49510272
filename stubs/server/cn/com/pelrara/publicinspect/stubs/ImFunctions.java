package cn.com.pelrara.publicinspect.stubs;

/**
 * The Inspector stand-in's functions of one area of the program, working on the data kept in
 * {@link InspectorData} and in this class.
 */
class ImFunctions {
	static void register(InspectorData data) {
	}
}
