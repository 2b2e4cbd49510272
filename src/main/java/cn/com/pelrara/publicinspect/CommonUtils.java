/*
 * Static helpers shared by the app: hiding the soft keyboard, converting between flat HashMaps and
 * JSON object strings, checking strings, and recording a connectivity flag in UserSession with a
 * broadcast when it flips.
 */
package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.pelrara.publicinspect.util.config.UserSession;

/**
 * 一些公用方法
 */
public final class CommonUtils{


    /**
     * 隐藏输入法
     *
     * @param activity 主界面
     */
    public static void hideSoftInput(Activity activity){
        // Does nothing when no view has focus, since there is then no window token to hide from;
        // any exception is only logged.
        try{
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(activity.getCurrentFocus() != null){
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch(Exception e){
            LogUtil.logErrorWithException("[CommonUtil]", "隐藏输入法异常!" + e.getMessage(), e);
        }
    }

    public static String mapToString(HashMap params){
        // Null or empty maps give an empty string before mapToJson is reached, which would return
        // null for them.
        if(params == null || params.size() == 0){
            return "";
        }
        JSONObject param = mapToJson(params);
        return param.toString();
    }

    private static JSONObject mapToJson(HashMap map){
        if(map == null || map.size() == 0){
            return null;
        }
        JSONObject param = new JSONObject();
        // Keys must be Strings; a failing put is logged and ends the loop, so the object holds
        // only the entries added before it.
        try{
            for(Object key : map.keySet()){
                param.put((String) key, map.get(key));
            }
        }catch(Exception e){
            LogUtil.logWarning("[CommonUtil]", "argsToString()异常！");
        }
        return param;
    }

    public static HashMap stringToMap(String arg){
        if(arg == null || "".equals(arg)){
            return null;
        }
        HashMap args = new HashMap();
        try{
            JSONObject json = new JSONObject(arg);
            Iterator iterator = json.keys();
            while(iterator.hasNext()){
                String key = (String) iterator.next();
                // Values are read with getString, so numbers and booleans come back as text; on a
                // parse error the map holds whatever was read before, possibly nothing.
                String value = json.getString(key);
                args.put(key, value);
            }
        }catch(JSONException e){
            LogUtil.logErrorWithException("[CommonUtil]", "strToArgs()异常！", e);
        }
        return args;
    }

    public static synchronized void updateNetState(Context context, boolean bNewState){
        // The broadcast goes out only when the flag actually changes; synchronized keeps two
        // callers from both seeing the old value and broadcasting twice.
        if(bNewState != UserSession.isLoggedIn()){
            UserSession.setLoggedIn(bNewState);
            //发送网络状态改变广播
            Intent intent = new Intent("cn.com.pelrara.egovamobile.NET_CHANGE");
            context.sendBroadcast(intent);
        }
    }

    public static boolean isValidString(String s){
        // The literal text "null", in any case, is rejected along with null and the empty string.
        return s != null && !s.equals("") && !s.equalsIgnoreCase("null");
    }
}
