/*
 * Converts objects to and from JSON with Gson, building a new Gson on each call with a
 * MyExclusionStrategy that has no class to skip, so only @NoJson fields are left out. Every method
 * catches any exception, prints its stack trace and returns null.
 */
package cn.com.im.basetlibrary.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
	private static final String TAG="[JSONUtil]";
	
	public static String toJson(Object object)
	{
		String result=null;
		try {
			 Gson gson=new GsonBuilder().setExclusionStrategies(
					 new  MyExclusionStrategy()
					 ).create();
			// A null object is written as the JSON literal null rather than giving a null result.
			if(object==null) {
				StringWriter sw = new StringWriter();
				gson.toJson(JsonNull.INSTANCE, sw);
				result=sw.toString();
			}else{
				// Uses the runtime class, so subclass fields are written too.
				Class type=object.getClass();
				StringWriter sw = new StringWriter();
				gson.toJson(object, type, sw);
				result=sw.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	public static Object getObject(String jsonStr,Type type)
	{
		Object result=null;
		try {
		   result=new GsonBuilder()
		          .setExclusionStrategies(new  MyExclusionStrategy())
		          .create().fromJson(jsonStr, type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getList(String jsonStr,Type type){
		 List result=null;
		try {
		   // If the parsed value is not a List, the cast fails inside the try and null is
		   // returned.
		   result=(List)new GsonBuilder()
		          .setExclusionStrategies(new  MyExclusionStrategy())
		          .create().fromJson(jsonStr, type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		 
		return result;
	}
}
