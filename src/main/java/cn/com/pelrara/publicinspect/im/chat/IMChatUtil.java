/*
 * Static helpers used around the chat screens, with no shared state. The chat-opening helpers turn
 * either a group ID or a list of ContactItem into ChatActivity extras. A formatter renders a send
 * timestamp relative to the current time. The remaining helpers derive an upload path and launch
 * group selection for a result.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.Activity;
import android.content.Intent;

import cn.com.pelrara.publicinspect.ContactItem;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunAdapter;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunListActivity;
import cn.com.im.basetlibrary.util.DateUtil;
import cn.com.im.socketlibrary.bean.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class IMChatUtil {
    /**
     * A non-null group ID wins and the list is ignored. Otherwise each ContactItem becomes a User
     * whose ID is the item's title and whose name is its content. An empty list still sends an
     * empty ReceiveList.
     */
    public static void openChat(Activity activity, List list, String str) {
        Intent intent = new Intent(activity, ChatActivity.class);
        if (str != null) {
            intent.putExtra("GroupID", str);
        } else {
            Object user;
            Iterator iterator;
            ArrayList arraylist = new ArrayList();
            // Only a lone recipient gets an online or offline suffix, e.g. content "X" of an
            // offline contact becomes "X(离线)"; with several recipients the names stay plain.
            if (list.size() == 1) {
                user = new User();
                ((User) user).setID(((ContactItem) list.get(0)).getTitle());
                String onLineString = ((ContactItem) list.get(0)).isOnLine() ? "(在线)" : "(离线)";
                StringBuffer appendBuffer = new StringBuffer();
                appendBuffer.append(((ContactItem) list.get(0)).getContent());
                appendBuffer.append(onLineString);
                ((User) user).setName(appendBuffer.toString());
                arraylist.add(user);
            } else {
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    ContactItem contactitem = (ContactItem) iterator.next();
                    user = new User();
                    ((User) user).setID(contactitem.getTitle());
                    ((User) user).setName(contactitem.getContent());
                    arraylist.add(user);
                }
            }
            // ChatActivity gets either GroupID or ReceiveList, never both.
            intent.putExtra("ReceiveList", arraylist);
        }
        activity.startActivity(intent);
    }


    /**
     * Wraps one contact so it takes openChat's single-recipient path, which adds the online
     * suffix.
     */
    public static void openChatWithContact(Activity activity, ContactItem contactitem) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(contactitem);
        openChat(activity, arraylist, null);
    }

    /**
     * Builds the string from left to right. The year plus 年 is added only when the year differs
     * from now, and the DateUtil month-day form only when the day offset j is non-zero. A
     * period-of-day word and the DateUtil hour-minute form always follow.
     */
    public static String  formatMessageTime(Long long1) {
        StringBuffer stringbuffer = new StringBuffer();
        try {
            Calendar calendar;
            calendar= Calendar.getInstance();
            calendar.setTimeInMillis(long1.longValue());
            long i = calendar.get(Calendar.HOUR_OF_DAY);
            long sendDay = calendar.get(Calendar.YEAR);
            // Milliseconds since local midnight for the send time, compared below with the same
            // value for now.
            long sendTime = i * 3600000L + calendar.get(Calendar.MINUTE) * 60000L
                    + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
            calendar.setTimeInMillis(System.currentTimeMillis());
            long currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            long currentYear = calendar.get(Calendar.YEAR);
            long currentTime = currentHour * 3600000L + calendar.get(Calendar.MINUTE) * 60000L
                    + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
            // whole days elapsed, plus one when the current time of day is earlier than the send time of day
            long j = (long)Math.floor((System.currentTimeMillis() - long1.longValue()) / 24L / 60L / 60L / 1000F);
            // Example: a message sent yesterday at 23:00 and viewed at 08:00 has 9 h elapsed,
            // which floors to 0 days; because 8 h of day is below 23 h, j becomes 1 and the date
            // is shown.
            if(currentTime < sendTime) {
                j += 1L;
            }
            if(sendDay != currentYear)
               stringbuffer.append(sendDay).append("年");
            Date date = new Date(long1.longValue());
            // j stays 0 only for a message sent earlier today, which then shows just the period
            // word and the time.
            if(j != 0)
            stringbuffer.append(DateUtil.format(date, DateUtil.FORMAT_MD_CN)).append(" ");
            // Buckets on the send hour i (0–23): the ranges 0–4, 5–6, 7–11, 12–13, 14–18, 19 and
            // 20–23 each get their own period word.
            if(i <= 4L)
            {
                stringbuffer.append("凌晨 ");
            } else
                if(i > 4L && i <= 6L)
                    stringbuffer.append("早上 ");
                else

            if(i > 6L && i <= 11L)
                stringbuffer.append("上午 ");
            else
                if(i > 11L && i <= 13L)
                    stringbuffer.append("中午 ");
                else
                    if(i > 13L && i <= 18L)
                        stringbuffer.append("下午 ");
                    else
                        if(i > 18L && i <= 19L)
                            stringbuffer.append("傍晚 ");
                        else
                            if(i > 19L && i <= 24L)
                                stringbuffer.append("晚上 ");
                            else
                                stringbuffer.append("今天 ");
            stringbuffer.append(DateUtil.format(date, DateUtil.FORMAT_HM));
        }
        catch (Exception exception)
        {
            // Any failure, for example a null long1, is logged, and whatever was appended up to
            // that point is returned.
            LogUtil.logError("[IMChatUtil]", (new StringBuilder()).append("设置时间显示格式异常! milliseconds = ").append(long1).toString());
        }
        return stringbuffer.toString();
    }

    /**
     * Keeps only the part after the last File.separator and appends it to DIR_ADD_MEDIA, e.g.
     * "/sdcard/rec/a.amr" gives DIR_ADD_MEDIA + "a.amr". A path with no separator is used whole,
     * and a null path is logged and yields null.
     */
    public static String getUploadMediaPath(String s) {
        String s1 = null;
        try {
            String s2 = s.substring(s.lastIndexOf(File.separator) + 1, s.length());
            s1 = (new StringBuilder()).append(AppPath.DIR_ADD_MEDIA.toString()).append(s2).toString();
        } catch (Exception exception) {
            LogUtil.logErrorWithException("[IMChatUtil]", "获取上传目录异常!", exception);
        }
        return s1;
    }

    /**
     *  开启群选择页面
     */
    public static void startGroupListForResult(Activity context,int addType,ArrayList original) {
        Intent intent=new Intent();
        intent.setClass(context,GeGeQunListActivity.class);
        intent.putExtra("type", GeGeQunAdapter.TYPE_SELECTABLE);
        intent.putExtra("isForResult",true);
        intent.putExtra("OriginalList",original);
        // addType doubles as the request code, so the caller's onActivityResult can tell which add
        // flow returned.
        context.startActivityForResult(intent,addType);
    }
}
