/*
 * Camera shutter callback that queues each captured JPEG for saving and builds an on-screen
 * preview of it. It wraps the bytes, together with the activity's current size index and rotation,
 * in a PhotoData appended to bolist, and prepends the target path to photos. It then decodes a
 * downsampled copy rotated 90 degrees into imgPhoto and makes sure the PhotoSaveRunnable thread is
 * running. If the preview cannot be built it clicks btnAgain; otherwise it shows the preview and
 * sets camera status 1.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;

final class PictureTakenCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    private PictureTakenCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        boolean status = false;
        // The file name is the activity's system-time string plus ".jpg", inside photoDir.
        String photoPath = this.activity.photoDir + this.activity.getSysTime() + ".jpg";

        try {
            PhotoData photoData = new PhotoData();
            photoData.setLowVersion(this.activity.isLowVersion);
            photoData.setPath(photoPath);
            photoData.setPhotoSizeIndex(this.activity.indexPhotoSize);
            photoData.setData(data);
            photoData.setRotation(this.activity.rotate);
            // Queued before the preview is decoded, so the worker still saves the photo even if
            // building the preview fails afterwards.
            this.activity.bolist.add(photoData);
            this.activity.photos.add(0, photoPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // The preview sample size is picture width over display height; for example, 2592 /
            // 720 gives 3.
            options.inSampleSize = ((Camera.Size)this.activity.listPhotoSize.get(this.activity.indexPhotoSize)).width
                    / this.activity.diaplayHeight;
            this.activity.imgPhoto = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            Matrix matrix = new Matrix();
            // The preview is turned a fixed 90 degrees, whatever rotation is stored for saving.
            matrix.setRotate(90);

            try {
                this.activity.imgPhoto = Bitmap.createBitmap(this.activity.imgPhoto, 0, 0, this.activity.imgPhoto.getWidth(),
                        this.activity.imgPhoto.getHeight(), matrix, true);
                status = true;
            } catch (OutOfMemoryError e1) {
                status = false;
            }
        } catch (Exception e) {
            Toast.makeText(this.activity, "拍照出错.", Toast.LENGTH_LONG).show();
            LogUtil.logErrorWithException("CameraActivity", "拍照出错：" + e.getMessage(), e);
            status = false;
        }

        // A Thread can be started only once. A second start throws IllegalThreadStateException,
        // which is ignored here; the running worker reaches the new entry because its loop
        // re-reads the size of bolist.
        if (this.activity.cameraThread == null) {
            this.activity.cameraThread = new Thread(new PhotoSaveRunnable(this.activity));
            this.activity.cameraThread.start();
        } else {
            try {
                this.activity.cameraThread.start();
            } catch (Exception e) {
                // the thread may already have been started
            }
        }

        // status is true only when both the decode and the rotation succeeded. Otherwise the
        // retake button is clicked programmatically.
        if (!status) {
            this.activity.btnAgain.performClick();
        } else {
            this.activity.setCameraZoomView(false);
            this.activity.imageView.setImageBitmap(this.activity.imgPhoto);
            this.activity.setCameraStatus(1);
        }

    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable from the
     * rest of the package.
     */
    PictureTakenCallback(CameraActivity activity, byte unused) {
        this(activity);
    }
}
