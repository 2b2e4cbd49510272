/*
 * Public POI lookups from two sources. The first is the local PublicPOIs table, filtered by type
 * and by distance from a point. The second is a remote XML request sent through DataAccessFacade.
 * queryNearby builds a bound IN clause from a comma-separated type list, maps each row to an
 * InspectOverlayItem and keeps those within the radius; countNearby reuses it with no cap. The
 * remote methods return the publicPOIData list on error code 0 and otherwise log and return null.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.database.Cursor;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.UserSession;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public final class PublicPoiDao
{

    /**
     * Counts by building the full match list; maxCount -1 turns off the cap. A failed query counts
     * only the rows gathered before the error.
     */
    public static int countNearby(String poiType, GeoPoint location, double radius)
    {
        return queryNearby(poiType, location, radius, -1).size();
    }

    /**
     * Never returns null. Any exception is logged, and the rows collected so far are returned,
     * which can be an empty list.
     */
    public static List queryNearby(String poiType, GeoPoint location,
            double nearMe_searchRadius, int maxCount)
    {
        List result = new ArrayList();
        Cursor cursor=null;
        try 
        {
            // Each type is trimmed and stripped of one pair of single quotes. For example, "'1',
            // '2'" becomes the bind values 1 and 2 with placeholders "?,?".
            String[] types = poiType.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < types.length; i++)
            {
                types[i] = unquote(types[i].trim());
                placeholders.append(i == 0 ? "?" : ",?");
            }
            // Types are bound as query arguments rather than spliced into the SQL text, so the
            // placeholder count must equal the types array length.
            cursor =
                    DatabaseHelper.getDatabase()
                                            .rawQuery("select * from PublicPOIs where POITYPE in ("+ placeholders + ")",
                                                             types);
            while(cursor.moveToNext())
            {
                InspectOverlayItem overlay = new InspectOverlayItem();
                // Columns are read by position from select *, so the mapping depends on the
                // table's column order; indexes 5 and 8 are not read.
                overlay.setName(cursor.getString(0));
                overlay.setPhone(cursor.getString(1));
                overlay.setCreateTime(cursor.getString(2));
                overlay.setPhoto(cursor.getString(3));
                overlay.setCode(cursor.getString(4));
                overlay.setDetail(cursor.getString(6));
                overlay.setStatus(cursor.getString(7));
                overlay.setExtra(cursor.getString(9));
                overlay.setUpdateTime(cursor.getString(10));
                overlay.setDescription(cursor.getString(11));
                // Column 13 goes to setAltitude and is the first GeoPoint argument; column 12 is
                // the second. Both are scaled by 1E6 and truncated to int, so 116.5 becomes
                // 116500000.
                overlay.setLongitude(cursor.getDouble(12));
                overlay.setAltitude(cursor.getDouble(13));
                GeoPoint mypoint = new GeoPoint((int) (cursor.getDouble(13) * 1E6), (int) (cursor.getDouble(12) * 1E6));
                overlay.setGeoPoint(mypoint);
    
                // With no location, every row is kept and maxCount is ignored. With a location,
                // only rows within nearMe_searchRadius are kept, and the loop stops once a
                // positive maxCount is reached.
                if( location==null)
                    result.add(overlay);
                else if(DistanceUtil.getDistance(location, overlay.getPoint()) <= nearMe_searchRadius)
                {
                    result.add(overlay);
                    if(maxCount>0 && result.size()>=maxCount)
                        break;
                }
            }
       }
       catch(Exception e)
       {
           LogUtil.logErrorWithException("[PublicPOIDAO]","查询周边案件错误",e);
       }
       finally
       {
           // The cursor is closed on every path, including after the early break or an exception.
           if (cursor != null)
               cursor.close();
       }
       return result;
    }

    /**
     * Strips the surrounding quotes only when both ends have one and the length is at least 2, so
     * a lone "'" is returned unchanged.
     */
    private static String unquote(String value)
    {
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'"))
            return value.substring(1, value.length() - 1);
        return value;
    }
    
    /**
     * Sends a searchPublicPOI request for the given types, point, radius and cap, identified by
     * the current user's phone.
     */
    public static List searchPublicPoi(String poiType, int radius, int maxCount, double latitude, double longitude)
    {
        StringBuilder sb = new StringBuilder();
        // Values are appended as text with no escaping. For example, latitude 31.2 and radius 500
        // become <latitude>31.2</latitude> and <searchR>500</searchR>.
        sb.append("<?xml version='1.0' encoding='gb2312'?>")
                         .append("<request>")
                         .append("<function name='searchPublicPOI'/>")
                         .append("<params>")
                         .append("<typeIDs>").append(poiType).append("</typeIDs>")
                         .append("<latitude>").append(latitude).append("</latitude>")
                         .append("<lontitude>").append(longitude).append("</lontitude>")
                         .append("<searchR>").append(radius).append("</searchR>")
                         .append("<maxCount>").append(maxCount).append("</maxCount>")
                         .append("<searchName></searchName>")
                         .append("<cellPhone>").append(UserSession.getCurrentUser().getCellPhone()).append("</cellPhone>")
                         .append("<extendIn></extendIn>")
                         .append("</params>");
        sb.append("</request>");
        CommonResult result = DataAccessFacade.getInstance().request(sb.toString());
        // A null result and a nonzero error code are both failures. A null result is logged as the
        // text "null" through string concatenation.
        if (result != null && result.getErrorCode() == 0)
        {
            List boList = result.getBoList("publicPOIData");
            return boList;
        }
        LogUtil.logError("[PublicPOIDAO]","searchPublicPOI 获取失败:"+result);
        return null;
    }
    
    /**
     * Same request as searchPublicPoi, with district, street and community IDs appended inside
     * params. Its failure log text is identical, so log lines don't tell the two calls apart.
     */
    public static List searchPublicPoiInDistrict(String poiType, int radius, int maxCount, double latitude, double longitude,int districtId,int streetId,int communityId)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='gb2312'?>")
                         .append("<request>")
                         .append("<function name='searchPublicPOI'/>")
                         .append("<params>")
                         .append("<typeIDs>").append(poiType).append("</typeIDs>")
                         .append("<latitude>").append(latitude).append("</latitude>")
                         .append("<lontitude>").append(longitude).append("</lontitude>")
                         .append("<searchR>").append(radius).append("</searchR>")
                         .append("<maxCount>").append(maxCount).append("</maxCount>")
                         .append("<searchName></searchName>")
                         .append("<cellPhone>").append(UserSession.getCurrentUser().getCellPhone()).append("</cellPhone>")
                         .append("<extendIn></extendIn>")
                         .append("<districtID>").append(districtId).append("</districtID>")
                         .append("<streetID>").append(streetId).append("</streetID>")
                         .append("<communityID>").append(communityId).append("</communityID>")
                         .append("</params>");
        sb.append("</request>");
        CommonResult result = DataAccessFacade.getInstance().request(sb.toString());
        if (result != null && result.getErrorCode() == 0)
        {
            List boList = result.getBoList("publicPOIData");
            return boList;
        }
        LogUtil.logError("[PublicPOIDAO]","searchPublicPOI 获取失败:"+result);        
        return null;    
    }    
    
    /**
     * Asks getPublicPOINum for the count around a point. It returns the first publicPOIDataNums
     * entry, or null on failure or an empty list; that entry must be a String, or the cast throws.
     */
    public static String getPoiCount(int radius, double latitude, double longitude)
    {
        String poiCount = null;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='gb2312'?>").append("<request>")
                .append("<function name='getPublicPOINum'/>").append("<params>")
                .append("<latitude>").append(latitude).append("</latitude>")
                .append("<lontitude>").append(longitude).append("</lontitude>")
                .append("<searchR>").append(radius).append("</searchR>").append("</params>").append("</request>");
        CommonResult result = DataAccessFacade.getInstance().request(sb.toString());
        if (result != null && result.getErrorCode() == 0)
        {
            List boList = result.getBoList("publicPOIDataNums");
            if (boList != null && boList.size()!=0)
                poiCount = (String) (boList.get(0));
        }
        else
            LogUtil.logError("[PublicPOIDAO]","searchPublicPOI 获取失败:"+result);
        return poiCount;
    }    
}
