/*
 * Two server calls built on the same XML request pattern. One loads the list of exchange rules and
 * the other submits a single exchange. Both send through DataAccessFacade, treat error code 0 as
 * success, and log the result and return null otherwise.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;

import java.util.ArrayList;

/**
 * 从服务器加载积分兑换的规则
 */
public final class CreditRuleDao {
   

    /**
     * Returns the "CreditGuiZeBO" list, whose elements HuaFeiLoadTask casts to CreditRule. Unlike
     * the record loaders, it sends no phone or paging and keeps no total.
     */
    public static ArrayList loadCreditRules() {
        ArrayList list = null;       
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='gb2312'?>").
            append("<request><product name='11'/><function name='getPublicMarkConvert'/>").
            append("<params><type>2</type></params>").            
            append("</request>");
        CommonResult cr = DataAccessFacade.getInstance().request(sb.toString());        
        if (cr != null&&cr.getErrorCode()==0) {
            list = (ArrayList) cr.getBoList("CreditGuiZeBO");
        } else {
            LogUtil.logError("[CreditGuiZeDAO]", "CreditGuiZe获取失败:"+cr);
        }
        return list;
    }
    /**
     * 发送积分兑换内容到服务器
     * @param convertType 兑换规则
     * @param convertNum 兑换总数
     * @param mark 所需积分
     * @param human 用户
     * @param uniqueID 唯一标识
     * @return
     */
    public static String exchangeMark(int convertType, int convertNum, int mark,
            String human, String uniqueID) {
        // Callers pass a fresh uniqueID for each attempt; ExchangeTask builds it from the phone, a
        // timestamp and a random suffix.
        String result = null;  
         StringBuilder sb = new StringBuilder();
         sb.append("<?xml version='1.0' encoding='gb2312'?>").
             append("<request><product name='11'/><function name='markConvert'/>").
             append("<params><convertType>").append(convertType).append("</convertType>").
             append("<convertNum>").append(convertNum).append("</convertNum>").
             append("<mark>").append(mark).append("</mark>").            
             append("<human>").append(human).append("</human>").            
             append("<uniqueID>").append(uniqueID).append("</uniqueID>").            
             append("</params></request>");
         CommonResult cr = DataAccessFacade.getInstance().request(sb.toString());        
         if (cr != null&&cr.getErrorCode()==0) {
             // The raw result string is returned unchanged, and ExchangeTask treats any non-null
             // value as a successful exchange.
             result=cr.getResultStr();
         } else {
             // Failure returns null, which ExchangeTask reports with its failure toast.
             LogUtil.logError("[CreditGuiZeDAO]", "sendExchangedToServer失败:"+cr);
         }
         return result;
    }
    
}
