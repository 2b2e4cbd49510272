/*
 * Shows the app's QR code image together with the version text. The screen's views are inflated
 * and wired once in onCreate, and onCreateView only hands back that same root, so onCreate must
 * run first. The image comes from a PNG under the config folder whose name includes the app key.
 * When that file already exists it is shown at once. Otherwise a QrCodeTask is given the server's
 * download address and the file path, with success and error listeners built around this fragment.
 */
package cn.com.pelrara.publicinspect.qrcodeinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.QrCodeTask;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;

/**
 * 二维码信息界面
 */
public class QRCodeInfoFragment extends BaseFragment
{
    private ViewGroup rootView;

    private TextView leftPartText;

    /**
     * The qr code image.
     */
    ImageView qrCodeImage;

    /**
     * Fixed when the fragment is constructed, so a later change of app key does not move the path;
     * both the existence check in onCreate and showQrCode read this same value.
     */
    private String qrCodePath = AppPath.FILE_CONFIG + AppConfig.getAppKey() + "-qr.png";

    @Override
    public ViewGroup onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root was built in onCreate, so each call returns the same view tree rather than
        // inflating a new one.
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //初始化view
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.qrcodeinfo, null);
        buildTitle("二维码", true, rootView, R.id.qrcodeinfo_title, R.id.qrcodeinfo_back);
        getMainActivity().addBackButton(new BackButtonItem("二维码", null));
        leftPartText = (TextView) rootView.findViewById(R.id.curvertion_info_leftpart);
        // Appends the version to whatever text the layout already holds, so running it twice on
        // the same view would repeat the version.
        leftPartText.setText(leftPartText.getText() + AppConfig.versionName);

        qrCodeImage = (ImageView) rootView.findViewById(R.id.qrcodeimg);

        File qrFile = new File(qrCodePath);

        if (qrFile.exists())
        {
            showQrCode();
        }
        else
        {
            String loadText = AppConfig.getServerUrl() + "/view/publicinspect/download/apk/publicinspect.png";
            QrCodeTask task = new QrCodeTask(getMainActivity());
            task.setProgressMessage("正在生成二维码");
            task.setOnSuccessListener(new DefaultTaskOnSuccessListener(this));
            task.setOnErrorListener(new DefaultTaskOnErrorListener(this));
            // Arguments go as source address first, then target path, which is the same path
            // showQrCode later reads.
            task.execute(new String[] { loadText, qrCodePath });
        }
        PageTracker.trackPage();
    }

    /**
     * Package-visible and final, so classes in this package can call it once the file is in place.
     */
    final void showQrCode()
    {
        final File qrFile = new File(qrCodePath);
        // Re-checks the file because this may run after the task; when nothing was written, the
        // image view is left as it is.
        if (!qrFile.exists())
        {
            return;
        }
        Bitmap qrCodeBitmap = null;
        try
        {
            // decodeFile returns null for a file it cannot decode, and the image view is then
            // given no image rather than failing.
            qrCodeBitmap = BitmapFactory.decodeFile(qrCodePath);
            qrCodeImage.setImageBitmap(qrCodeBitmap);
        }
        catch (Exception e)
        {
            // Only a bitmap that was decoded but could not be shown is recycled here.
            if ( qrCodeBitmap != null )
            {
                qrCodeBitmap.recycle();
            }
        }
    }
}
