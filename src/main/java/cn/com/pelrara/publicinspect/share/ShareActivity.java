/*
 * Screen that shows content received by intent and lets the user share it to one of four services.
 * onCreate reads the ShareContent extra, creates one provider per service through
 * ShareProviderFactory and wires every button to a single ShareClickListener. It then shows the
 * first image, either from its local path or, when that file is missing, after downloading it from
 * the first URL to that path. refreshAuthStates labels each service as authorized (已授权) or not
 * (未授权); it runs on create and on every resume. The providers, sharePic and shareContent are
 * package-visible because the listener and the download callbacks read them directly.
 */
package cn.com.pelrara.publicinspect.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.sharetools.ShareProvider;
import cn.com.pelrara.publicinspect.sharetools.ShareProviderFactory;
import cn.com.pelrara.publicinspect.sharetools.TencentWeiboShare;
import cn.com.pelrara.publicinspect.sharetools.WeixinShareHelper;

import java.io.File;

public class ShareActivity extends Activity {

    ShareProvider sohuShare = null;
    TencentWeiboShare qqShare = null;
    WeixinShareHelper weixinShare = null;
    ImageView sharePic;
    ShareContent shareContent = null;
    Boolean enabled = true;
    private ShareProvider sinaShare = null;

    /**
     * One listener serves all five buttons and branches on the clicked view's id.
     */
    private ShareClickListener clickListener = new ShareClickListener(this);

    @Override
    public void onResume() {
        // On first start this repeats the call made at the end of onCreate. Later resumes refresh
        // the labels when the user comes back to this screen.
        refreshAuthStates();
        super.onResume();
        PageTracker.pageStart("ShareActivity");
        PageTracker.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.pageEnd("ShareActivity");
        PageTracker.pause(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a ShareContent under the key ShareBO. Without it shareContent is
        // null and getContent below throws.
        shareContent = (ShareContent) this.getIntent().getSerializableExtra("ShareBO");
        if (sohuShare == null) {
            // The factory is asked for codes 4, 3, 1 and 2 for the sohu, qq, weixin and sina
            // fields. The casts on qq and weixin require the factory to return those concrete
            // classes.
            sohuShare = ShareProviderFactory.create(this, 4);

        }
        if (qqShare == null) {
            qqShare = (TencentWeiboShare) ShareProviderFactory.create(this, 3);
        }

        if (weixinShare == null) {
            weixinShare = (WeixinShareHelper) ShareProviderFactory.create(this, 1);
            // Registers once at creation; ShareClickListener registers again on each weixin tap.
            weixinShare.register();
        }
        if (sinaShare == null) {
            sinaShare = ShareProviderFactory.create(this, 2);
        }
        setContentView(R.layout.share);

        findViewById(R.id.share_weixin).setOnClickListener(clickListener);
        findViewById(R.id.share_sina).setOnClickListener(clickListener);
        findViewById(R.id.share_qq).setOnClickListener(clickListener);
        findViewById(R.id.share_sohu).setOnClickListener(clickListener);
        findViewById(R.id.share_back).setOnClickListener(clickListener);

        TextView info = (TextView) findViewById(R.id.share_info);

        info.setText(shareContent.getContent());
        sharePic = (ImageView) findViewById(R.id.share_pic);

        // Any exception here, such as an empty image list, is caught and ignored, which leaves the
        // picture view empty.
        try {
            if (new File(shareContent.getImagePaths().get(0)).exists()) {
                Bitmap bgimage = BitmapFactory.decodeFile(shareContent.getImagePaths().get(0));
                sharePic.setImageBitmap(bgimage);
            } else {

                MultimediaDownloadTask multimediaDownloadService = new MultimediaDownloadTask(this);
                multimediaDownloadService.setSuccessListener(new ShareImageCallback(this));
                multimediaDownloadService.setFailListener(new ShareDownloadFailCallback(this));
                // The download gets the first URL and the first local path. On success
                // ShareImageCallback decodes the file at that same path.
                multimediaDownloadService.execute(new String[]{shareContent.getImageUrls().get(0), shareContent.getImagePaths().get(0)});
            }
        } catch (Exception e) {

        }
        refreshAuthStates();

    }


    private void refreshAuthStates() {
        TextView wxTxt = (TextView) findViewById(R.id.share_weixin_state);
        TextView sinaTxt = (TextView) findViewById(R.id.share_sina_state);
        TextView qqTxt = (TextView) findViewById(R.id.share_qq_state);
        TextView sohuTxt = (TextView) findViewById(R.id.share_sohu_state);
        // The weixin label comes from a stored flag that ShareClickListener sets to true once its
        // install and version checks pass. The other three labels come from each provider's
        // isLoggedIn.
        SharedPreferences settings = getSharedPreferences("weibo_share_preference", android.content.Context.MODE_PRIVATE);
        Boolean weixinIsAuth = settings.getBoolean("weixin_isauth", false);
        if (weixinIsAuth) {
            wxTxt.setText("已授权");
        } else {
            wxTxt.setText("未授权");
        }
        // sinaShare, qqShare and sohuShare must be non-null here, which onCreate ensures before
        // its own call to this method.
        if (sinaShare.isLoggedIn()) {
            sinaTxt.setText("已授权");

        } else {
            sinaTxt.setText("未授权");
        }
        if (qqShare.isLoggedIn()) {
            qqTxt.setText("已授权");
        } else {
            qqTxt.setText("未授权");
        }
        if (sohuShare.isLoggedIn()) {
            sohuTxt.setText("已授权");
        } else {
            sohuTxt.setText("未授权");
        }
    }

    /**
     * Short toast helper used by ShareClickListener and for user-facing messages.
     */
    final void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // qqShare is the only provider logged out on destroy; the others keep their state.
        if (qqShare != null) {
            qqShare.logout();
        }
        super.onDestroy();
    }

}
