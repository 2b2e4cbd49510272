/*
 * Shares text or a picture through the installed Sina Weibo app by building an SDK request and
 * handing it to the app from the current activity, and runs OAuth login through a dialog whose
 * listener saves the token. The constructor loads any saved token into the static token field,
 * which every instance shares and SinaAuthListener overwrites. Both share methods first check that
 * the app supports SDK sharing, then choose a multi-message or single-message request by the app's
 * reported API level. Login state is read from preferences on each call, not from the static
 * field.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;

import java.io.ByteArrayOutputStream;

/**
 * 新浪微博分享
 */
public final class SinaWeiboShare implements ShareProvider {
    /**
     * Shared across all instances; written by the constructor and by SinaAuthListener.onComplete.
     */
    public static Oauth2AccessToken token = null;
    /**
     * Must be an Activity whenever either share method runs, because it is cast to Activity for
     * sendRequest.
     */
    public Context context = null;
    private IWeiboAPI api = null;
    public Boolean authorized = false;
    private Boolean pending = false;
    private Weibo weibo = null;
    public SinaWeiboShare(Context _context){
        context = _context;
        weibo = Weibo.getInstance("YOUR_SINA_APP_KEY", "http://www.sina.com", "email,direct_messages_read,direct_messages_write," +
                            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                            "follow_app_official_microblog");

        token = SinaTokenStore.loadToken(context);
    }
    
    /**
     * Created on first use and then reused, so every call on this instance goes through the same
     * API object.
     */
    private IWeiboAPI getApi(){
        if(api == null)
            api = WeiboSDK.createWeiboAPI(context, "YOUR_SINA_APP_KEY"); 
        return api;
    }
    
    private void showToast(String text) {
        Toast mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    public final Boolean shareText(String text, String description,String title) {
        // When the installed app cannot take SDK requests, the user gets a toast and nothing is
        // sent.
        if (!getApi().isWeiboAppSupportAPI()) {
            showToast("当前微博版本不支持SDK分享");
            return false;
        }

        int wbhtmcol = getApi().getWeiboAppSupportAPI();
        
        // Levels below 10351 take the single-message request in the else branch, and 10351 and
        // above take the multi-message request; for example, a reported level of 10350 goes to the
        // else branch.
        boolean shouldUseWeiboApi = (wbhtmcol < 10351 ? true : false);
        if (!shouldUseWeiboApi) {
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());

            TextObject textObject = new TextObject();
            textObject.text = text;
            textObject.description = description;
            textObject.title = title;

            weiboMessage.mediaObject = textObject;
            request.multiMessage = weiboMessage;
            // 3. 发送请求消息到微博，唤起微博分享界面
            if (getApi().sendRequest((Activity)(context), request)) {
                return true;
            }
            return false;
        } else {
            // 1. 初始化微博的分享消息
            WeiboMessage weiboMessage = new WeiboMessage();
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            // 用transaction唯一标识一个请求
            TextObject textObject = new TextObject();
            textObject.text = text;
            
            textObject.description = description;
            textObject.title = title;
            
            weiboMessage.mediaObject = textObject;
            request.message = weiboMessage;
            // 3. 发送请求消息到微博，唤起微博分享界面
            if (getApi().sendRequest((Activity)(context), request)) {
                showToast("文字微博发送成功222");
                return true;
            }
            return false;
        }
    }

    @Override
    public final Boolean shareImage(String filename, String description,String title) {
        if (!getApi().isWeiboAppSupportAPI()) {
            showToast("当前微博版本不支持SDK分享");
            return false;
        }

        
        int wbhtmcol = getApi().getWeiboAppSupportAPI();
        
        boolean shouldUseWeiboApi = (wbhtmcol < 10351 ? true : false);
        if (!shouldUseWeiboApi) {
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis()); //用transaction唯一标识一个请求
            
            //2.2 初始化图片
            ImageObject imageObject = new ImageObject();
            // A file that cannot be decoded makes the method return false before anything is sent.
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            if (bmp == null) {
                return false;
            }
            imageObject.setImageObject(bmp);
            
            // The 100 by 100 thumbnail must be made before bmp is recycled on the next line. The
            // aspect ratio is not kept, so a 400 by 200 picture is squashed to a square.
            Bitmap thumpImage = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            bmp.recycle();
            // toThumbBytes recycles thumpImage itself, so thumpImage must not be used after this
            // call.
            imageObject.thumbData = SinaWeiboShare.toThumbBytes(thumpImage);
            imageObject.title = title;
            imageObject.description = description;
            
            weiboMessage.mediaObject = imageObject;
            request.multiMessage = weiboMessage;
            //3. 发送请求消息到微博，唤起微博分享界面
            if (getApi().sendRequest((Activity)(context), request))  {
                return true;
            }
            return false;
        } else {
            //1. 初始化微博的分享消息
            WeiboMessage weiboMessage = new WeiboMessage();
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            
            request.transaction = String.valueOf(System.currentTimeMillis()); //用transaction唯一标识一个请求
            
            //2.2 初始化图片
            ImageObject imageObject = new ImageObject();
            // Same decoding, thumbnail and recycling order as the multi-message branch; only the
            // request type and its message field differ.
            Bitmap bmp = BitmapFactory.decodeFile(filename);
            if (bmp == null) {
                return false;
            }
            imageObject.setImageObject(bmp);
            
            Bitmap thumpImage = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            bmp.recycle();
            imageObject.thumbData = SinaWeiboShare.toThumbBytes(thumpImage);
            imageObject.title = title;
            imageObject.description = description;
            
            weiboMessage.mediaObject = imageObject;
            request.message = weiboMessage;
            //3. 发送请求消息到微博，唤起微博分享界面
            if (getApi().sendRequest((Activity)(context), request))  {
                return true;
            }
            return false;
        }
    }
    
    //转换为图片字节数组
    private static byte[] toThumbBytes(Bitmap bitmap){
        // Encodes the bitmap as PNG, which ignores the quality value, and recycles the bitmap
        // afterwards, so callers hand over ownership of it.
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        bitmap.recycle();
        
        byte[] result = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the bytes already copied by
        // toByteArray are returned whatever happens here.
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    @Override
    public final Boolean login() {
        // Returns true as soon as the dialog starts; the outcome arrives later in
        // SinaAuthListener, which also shows the toasts.
        weibo.anthorize(context, new SinaAuthListener(this));
        return true;
    }

    @Override
    public final Boolean isLoggedIn() {
        // Reads preferences again instead of the static token, so a token saved by
        // SinaAuthListener is seen on the next call. A token that was never saved loads as an
        // empty string and gives false; otherwise isSessionValid decides.
        Oauth2AccessToken saved = SinaTokenStore.loadToken(context);
        String token = saved.getToken();
        if(token==null || "".equals(token) || !saved.isSessionValid()){
            return false;
        }else
            return true;
    }
}
