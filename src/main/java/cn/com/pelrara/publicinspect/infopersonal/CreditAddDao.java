/*
 * Fetches one page of a user's credit records from the server. It builds an XML request from the
 * phone number, page number and page size and sends it through DataAccessFacade. On success it
 * returns the "CreditAddBO" list and stores the server's total in the static totalCount, which
 * HistoryLoadTask and HistoryEmptyHintRunnable read afterwards.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;

import java.util.ArrayList;

/**
 * 从服务器加载获取的积分记录列表 
 */
public final class CreditAddDao {
    
    /**
     * Record total from the last successful request; a failed request leaves the previous value,
     * which starts at 0.
     */
    public static int totalCount=0;
  
    
    public static ArrayList loadCreditAdds(final int pageIndex, int pageSize,String phone) {
        ArrayList list = null;       
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='gb2312'?>").
            append("<request><product name='11'/><function name='getPublicUserMark'/>").
            append("<params><cellPhone>").append(phone).append("</cellPhone>").
            append("<pageNo>").append(pageIndex).append("</pageNo>").
            append("<pageRecCount>").append(pageSize).append("</pageRecCount>").            
            append("</params></request>");
        CommonResult cr = DataAccessFacade.getInstance().request(sb.toString());        
        if (cr != null&&cr.getErrorCode()==0) {
            list = (ArrayList) cr.getBoList("CreditAddBO");
            // The total comes back in the error description field and is parsed with 0 as the
            // fallback argument.
            totalCount = NumberParser.parseInt(cr.getErrorDesc(), 0);
        } else {
            // On failure the method logs the whole result and returns null.
            LogUtil.logError("[CreditAddDAO]", "CreditAdd 获取失败:"+cr);
        }
        return list;
    }

}
