/*
 * Click handler for the share screen that dispatches on view id. The weixin branch registers,
 * checks that the client is installed and supports the API, sets the stored weixin flag, then
 * shares the first image or, if there is none, text. The qq branch needs a stored access token and
 * otherwise starts login. The sohu branch needs a stored user name or password and otherwise
 * starts login. The sina button only shows a not-yet-open toast, and back closes the activity.
 */
package cn.com.pelrara.publicinspect.share;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.LogUtil;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.util.Random;

public class ShareClickListener implements View.OnClickListener {
    final ShareActivity activity;

    public ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.share_weixin:

                // register runs on every tap. A false return stops the share and shows a failure
                // toast.
                if (!activity.weixinShare.register()) {
                    activity.showToast("对不起，注册失败");
                } else {
                    LogUtil.logVerbose("[ShareActivity]", "微信注册成功");
                    if (!activity.weixinShare.getApi().isWXAppInstalled()) {
                        activity.showToast("对不起,您没有安装微信客户端");
                    } else if (!activity.weixinShare.getApi().isWXAppSupportAPI()) {
                        activity.showToast("对不起,您的微信客户端版本过低");
                    } else {
                        SharedPreferences settings = activity.getSharedPreferences("weibo_share_preference", android.content.Context.MODE_PRIVATE);
                        Boolean weixinIsAuth = settings.getBoolean("weixin_isauth", false);
                        // The flag is written the first time the checks pass, before any share is
                        // attempted, and ShareActivity shows weixin as authorized on its next
                        // refresh.
                        if (!weixinIsAuth) {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("weixin_isauth", true);//登录成功，标示授权，用于更新授权状态。
                            editor.commit();
                        }
                        Boolean result = false;
                        TextView info = (TextView) activity.findViewById(R.id.share_info);
                        // The text is read from the on-screen view, which onCreate filled from
                        // shareContent.
                        String content = info.getText().toString();
                        // Checks for null content, a null path list and an empty list before
                        // reading index 0.
                        if (activity.shareContent != null && activity.shareContent.getImagePaths() != null && activity.shareContent.getImagePaths().size() > 0) {

                            // The same on-screen text is passed as both remaining arguments.
                            result = activity.weixinShare.shareImage(activity.shareContent.getImagePaths().get(0), content, content);
                        } else {
                            result = activity.weixinShare.shareText(content, content, content);
                        }
                        // A failed weixin share is only logged; no toast is shown, unlike the qq
                        // and sohu branches.
                        if (!result) {
                            LogUtil.logVerbose("[ShareActivity]", "微信分享失败");
                        }
                    }
                }

                break;
            case R.id.share_sina:
                activity.showToast("暂未开放");

                break;
            case R.id.share_qq:

                String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
                // A missing or empty token counts as not authorized. Login starts and nothing is
                // shared on this tap, so the user has to tap again after authorizing.
                if (accessToken == null || "".equals(accessToken)) {
                    activity.showToast("请先授权");
                    activity.qqShare.login();
                } else {
                    TextView info = (TextView) activity.findViewById(R.id.share_info);

                    String content = info.getText().toString();
                    Boolean result = false;
                    // Here shareContent and its path list must be non-null. An empty list selects
                    // a text-only share with empty first two arguments.
                    if (activity.shareContent.getImagePaths().size() == 0) {


                        result = activity.qqShare.shareText("", "", content);
                    } else {
                        Random rand = new Random();
                        // The second argument is a random int as text and can be negative; for
                        // example, nextInt returning -42 gives "-42".
                        result = activity.qqShare.shareImage(activity.shareContent.getImagePaths().get(0), rand.nextInt() + "", content);
                    }

                    if (result) {
                        activity.showToast("分享成功");

                    } else {
                        activity.showToast("分享失败，请稍后重试");
                    }
                }
                break;
            case R.id.share_sohu:

                SharedPreferences settings = activity.getSharedPreferences("sohu_account_setting", android.content.Context.MODE_PRIVATE);
                String phone = settings.getString("sohu_user_name", "");
                String password = settings.getString("sohu_password", "");
                // Login starts only when both stored values are empty. A stored name with an empty
                // password, or the reverse, goes on to share.
                if (phone.equals("") && password.equals("")) {
                    activity.showToast("你还没有设置默认搜狐微博账号，请先设置微博账号");
                    activity.sohuShare.login();
                } else {
                    Boolean result = false;
                    if (activity.shareContent.getImagePaths().size() == 0) {
                        Random rand = new Random();
                        // A random int is appended to the title, so repeated shares of one item
                        // differ; for example, title "News" and 123 give "News123".
                        result = activity.sohuShare.shareText("", activity.shareContent.getTitle() + rand.nextInt(), activity.shareContent.getContent());
                    } else {
                        String imgPath = activity.shareContent.getImagePaths().get(0);
                        // Drops everything up to and including the first slash, so
                        // "/sdcard/pic.jpg" becomes "sdcard/pic.jpg". A path without a slash stays
                        // whole because indexOf returns -1 and the substring starts at 0.
                        String demo = imgPath.substring(imgPath.indexOf("/") + 1, imgPath.length());
                        Random rand = new Random();
                        // Unlike the qq and weixin branches, this sends shareContent's own
                        // content, not the on-screen text.
                        result = activity.sohuShare.shareImage(demo, activity.shareContent.getTitle() + rand.nextInt(), activity.shareContent.getContent());
                    }

                    if (result) {
                        activity.showToast("分享成功");

                    } else {
                        activity.showToast("分享失败，请稍后重试");
                    }
                }

                break;
            case R.id.share_back:
                // Finishing leads to onDestroy, which logs qqShare out.
                activity.finish();
                break;

            default:
                break;
        }

    }
}
