/*
 * Background worker that saves the photos queued in CameraActivity.bolist and then reports to the
 * activity's handler. It resumes from activity.curPotoIndex and re-reads the list size on each
 * pass, so photos added meanwhile are picked up. Each pending photo is written to its path,
 * rotated and re-encoded when a rotation is set, then passed to activity.compressPhoto before its
 * bytes are freed and the index advanced. Setting isCancel stops the loop; isExit only triggers a
 * one-time message with what 1 while saving continues. The final message has what 2 for cancel,
 * otherwise 0 for exit, otherwise 5 for normal completion.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Message;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoSaveRunnable implements Runnable {
	final CameraActivity activity;
	
	 PhotoSaveRunnable(CameraActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		// Shared flag that lets the activity see the saver has begun.
		this.activity.started=true;
		Message message=new Message();
		// Records whether the what 1 exit message has been sent, so it goes out only once and the
		// final report gets a fresh Message.
		int atomic = 0;
		BitmapFactory.Options options=new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, which lowers the chance of OutOfMemoryError
		// on full-size photos.
		options.inPreferredConfig=Bitmap.Config.RGB_565;
		for (int intent=activity.curPotoIndex; intent < this.activity.bolist.size() && !this.activity.isCancel; intent++) {
			//退出
			if (this.activity.isExit && atomic == 0){
				message.what=1;
				this.activity.handler.sendMessage(message);
				++atomic;
			}
			
			PhotoData pd= (PhotoData) this.activity.bolist.get(intent);
			// Entries already marked done are not written again; only their bytes are released.
			if (!pd.getPending()) {
				pd.setData(null);
				this.activity.curPotoIndex++;				
			} else {				
				if (pd.getRotation() > 0) {
					Matrix matrix=new Matrix();
					matrix.setRotate(pd.getRotation());
					// First attempt at full resolution. temp is a shared field on the activity, so
					// it is recycled and nulled after each use.
					options.inSampleSize = 1;
					try {
						this.activity.temp=BitmapFactory.decodeByteArray(pd.getData(), 0, pd.getData().length, options);
						
						this.activity.temp=Bitmap.createBitmap(this.activity.temp, 0, 0,
								this.activity.temp.getWidth(), this.activity.temp.getHeight(), matrix, true);
					} catch (OutOfMemoryError ome) {
						LogUtil.logError("CameraActivity", "[TakePictureCallback]OutOfMemoryError, isLowVersion="+ this.activity.isLowVersion);
						if (this.activity.temp != null) {
							this.activity.temp.recycle();
							this.activity.temp = null;
						}
												
						// Retries downsampled by picture width over display height: a 3264-pixel
						// width on an 800-pixel display gives 4, a quarter of each side.
						// BitmapFactory treats any value of 1 or less as 1.
						options.inSampleSize = ((Camera.Size)this.activity.listPhotoSize.get(pd.getPhotoSizeIndex())).width /activity.diaplayHeight;
						try {
						this.activity.temp=BitmapFactory.decodeByteArray(pd.getData(), 0, pd.getData().length, options);						
						this.activity.temp=Bitmap.createBitmap(this.activity.temp, 0, 0,
								this.activity.temp.getWidth(), this.activity.temp.getHeight(), matrix, true);						
						} catch (OutOfMemoryError e) {
							LogUtil.logError("CameraActivity.CameraTool", e.getMessage());
							if (this.activity.temp != null) {
								this.activity.temp.recycle();
								this.activity.temp = null;
							}
						}
					}
					
		            // temp is null here only when the attempts above ended in OutOfMemoryError, so
		            // one more downsampled decode is tried before rotation is given up.
		            if (this.activity.temp == null) {
						options.inSampleSize = ((Camera.Size)this.activity.listPhotoSize.get(pd.getPhotoSizeIndex())).width
								/activity.diaplayHeight;
						try {
						this.activity.temp=BitmapFactory.decodeByteArray(pd.getData(), 0, pd.getData().length, options);
								
						this.activity.temp=Bitmap.createBitmap(this.activity.temp, 0, 0,
								this.activity.temp.getWidth(), this.activity.temp.getHeight(), matrix, true);
						} catch (OutOfMemoryError e) {
							LogUtil.logError("CameraActivity.CameraTool", e.getMessage());
							if (this.activity.temp != null) {
								this.activity.temp.recycle();
								this.activity.temp = null;
							}
						}
					}						
					
					File file=new File(pd.getPath());
					
					try {
						file.createNewFile();						
						// A rotated bitmap is re-encoded as JPEG at quality 85. If every rotation
						// attempt failed, the original bytes are written unrotated instead.
						if (this.activity.temp != null) {
							FileOutputStream fileOutputStream = new FileOutputStream(file);
							this.activity.temp.compress(Bitmap.CompressFormat.JPEG,
												85, fileOutputStream);
							fileOutputStream.close();
							this.activity.temp.recycle();
							this.activity.temp = null;
						} else {
							FileUtil.writeBytes(pd.getData(), pd.getPath());
						}
						
						// Runs after either branch, so the written file goes through
						// compressPhoto.
						this.activity.compressPhoto(pd.getPath());
					} catch (FileNotFoundException e1) {
						LogUtil.logError("CameraActivity.CameraTool", e1.getMessage());
					} catch (IOException e2) {
						LogUtil.logError("CameraActivity.CameraTool", e2.getMessage());						
					} catch (OutOfMemoryError ome) {
						LogUtil.logError("CameraActivity.CameraTool", ome.getMessage());						
					}
					
				}else{
					// With no positive rotation, the camera bytes are saved as they arrived.
					try {
						FileUtil.writeBytes(pd.getData(), pd.getPath());
						this.activity.compressPhoto(pd.getPath());
					} catch (Exception e) {
						LogUtil.logError("CameraActivity.CameraTool", e.getMessage());						
					}				
				}
				// Releasing the bytes and advancing curPotoIndex lets a later run resume after
				// this entry.
				pd.setData(null);
				this.activity.curPotoIndex++;				
			}					
		}//end for
		

		// The first Message was already handed to the handler when the exit notice went out, so it
		// cannot be sent again.
		if (atomic != 0) message = new Message();
		if (this.activity.isExit || this.activity.isCancel) {
			//重置状态
			if(this.activity.isExit) message.what = 0;
			// This check comes after the exit check, so when both flags are set, the cancel code 2
			// wins.
			if(this.activity.isCancel) message.what = 2;
			
			// Drops the bytes of every entry and deletes the files of entries marked done; files
			// of pending entries stay on disk.
			for (int atmp = 0; atmp < this.activity.bolist.size(); atmp++){
				((PhotoData) this.activity.bolist.get(atmp)).setData(null);
				PhotoData outPutStream = (PhotoData) this.activity.bolist.get(atmp);
				if (!outPutStream.getPending()){
					try {
			        	File file=new File(outPutStream.getPath());
			        	file.delete();
					} catch (Exception e) {
						LogUtil.logError("CameraActivity.CameraTool", e.getMessage());
					}
				}								
			}
			
		}else{
			// Reached only when the loop ran to the end with neither flag set.
			message.what=5;
		}
				
		this.activity.handler.sendMessage(message);
	}
}
