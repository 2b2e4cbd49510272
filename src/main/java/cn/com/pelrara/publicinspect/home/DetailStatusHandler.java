/*
 * Handles, on the handler's thread, the apply-state messages in the format LoadDetailThread builds
 * for a news item. Message what 0 carries a result string whose status code sets the apply
 * button's text and locks the button. What 1 only shows a failure toast, and other what values are
 * ignored.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DetailStatusHandler extends Handler
{
    final NewsDetailActivity activity;

    DetailStatusHandler(NewsDetailActivity newsdetailactivity)
    {
        activity = newsdetailactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
        {
            // The string sits under the "result" key of the message bundle. Only values starting
            // with "$" are status codes; anything else leaves the button unchanged.
            String s = message.getData().getString("result");
            if(s.startsWith("$"))
            {
                // The text after "$" is read as the status, so "$1" gives 1, the approved state.
                // Codes other than -1, 0, 1 and 2 do nothing.
                switch(Integer.parseInt(s.substring(1)))
                {
                case -1: 
                    activity.getButton.setClickable(false);
                    activity.getButton.setText("已申请");
                    Toast.makeText(activity, "您已申请，正在等待审核", Toast.LENGTH_SHORT).show();
                    break;

                case 0: 
                    activity.getButton.setClickable(false);
                    activity.getButton.setText("已被领取完毕");
                    Toast.makeText(activity, "该招募令已被他人领取完毕，请查看其他招募令", Toast.LENGTH_SHORT).show();
                    break;

                case 1: 
                    activity.getButton.setClickable(false);
                    activity.getButton.setText("已批准");
                    Toast.makeText(activity, "您的招募令已被批准，请尽快执行", Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    activity.getButton.setClickable(false);
                    activity.getButton.setText("已反馈");
                    Toast.makeText(activity, "您的招募令已反馈，请在“我-我的消息”中查看具体反馈消息", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
                }
            }
            break;
        }
        case 1:
            Toast.makeText(activity, "获取用户招募令信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
