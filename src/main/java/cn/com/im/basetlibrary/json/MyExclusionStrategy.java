package cn.com.im.basetlibrary.json;

import cn.com.pelrara.publicinspect.ExclusionStrategy;
import cn.com.pelrara.publicinspect.FieldAttributes;

public class MyExclusionStrategy implements ExclusionStrategy {
	private Class typeToSkip;
	public MyExclusionStrategy() {
	    this.typeToSkip=null;   
	}

	public MyExclusionStrategy(Class mClass) {
	   this.typeToSkip=mClass;   
	}
	
	@Override
	public boolean shouldSkipClass(Class mClass) {
		// The no-arg constructor leaves typeToSkip null, so no class matches; the comparison is
		// exact and ignores subclasses.
		return (mClass == typeToSkip);
	}

	// Fields annotated with @NoJson are left out of serialization
	@Override
	public boolean shouldSkipField(FieldAttributes f) {
			return f.a(NoJson.class) != null;
	}
}
