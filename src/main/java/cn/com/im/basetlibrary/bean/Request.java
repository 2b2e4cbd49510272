/*
 * Carries a request type, a user id and a parameter map, parsed from and written to JSON through
 * JsonUtil. Parameters are read raw or through typed getters that pass the value and a caller's
 * default to TypeConvert.
 */
package cn.com.im.basetlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.util.TypeConvert;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private String type;
    private String userID;
    /**
     * The JSON key is param, the field name, even though the accessors say Params; putParam
     * creates the map lazily.
     */
    private Map param;

    public Request(){
    	
    }
    public Request(String type) {
        this();
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public static Request getRequest(String jsonStr) {
        // Null when the string cannot be parsed, because JsonUtil catches the error.
        return (Request) JsonUtil.getObject(jsonStr, Request.class);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Map getParams() {
        return param;
    }

    public void setParams(Map param) {
        this.param = param;
    }
    public Object getParam(String key) {
        // A null map or a null key both give null instead of throwing.
        return param == null || key == null ? null : param.get(key);
    }
    public int getIntParam(String key,int defVal){
    	// Each typed getter reads through getParam, so a missing map or key reaches TypeConvert as
    	// null along with the default.
    	return TypeConvert.parseInt(getParam(key),defVal);
    }
    public double getDoubleParam(String key,double defVal){
    	return TypeConvert.parseDouble(getParam(key),defVal);
    }
    public String getStringParam(String key,String defVal){
    	return TypeConvert.parseString(getParam(key),defVal);
    }
    public long getLongParam(String key,long defVal){
    	return TypeConvert.parseLong(getParam(key),defVal);
    }
    public long getShortParam(String key,short defVal){
    	return TypeConvert.parseShort(getParam(key),defVal);
    }
    public void putParam(String key, Object value) {
        // Null keys and values are dropped silently, so this path never stores a null; setParams
        // can still supply one.
        if (key == null || value == null ) return;
        if(param==null){
        	param=new HashMap();
        }
        param.put(key, value);
    }


}
