/*
 * Tells Gson what to leave out: one optional class, compared by identity, and every field carrying
 * @NoJson.
 */
package cn.com.im.basetlibrary.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class MyExclusionStrategy implements ExclusionStrategy {
	/**
	 * Null with the no-arg constructor, so shouldSkipClass is false for every real class.
	 */
	private Class typeToSkip;
	public MyExclusionStrategy() {
	    this.typeToSkip=null;   
	}

	public MyExclusionStrategy(Class mClass) {
	   this.typeToSkip=mClass;   
	}
	
	@Override
	public boolean shouldSkipClass(Class mClass) {
		return (mClass == typeToSkip);
	}

	// Fields annotated with @NoJson are left out of serialization
	@Override
	public boolean shouldSkipField(FieldAttributes f) {
			return f.getAnnotation(NoJson.class) != null;
	}
}
