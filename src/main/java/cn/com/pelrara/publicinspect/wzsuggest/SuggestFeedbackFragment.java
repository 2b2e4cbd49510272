/*
 * Drives a feedback form: it shows the current user's name and phone, takes a topic, content and
 * verification code, and lets the user attach photos from the camera or a picker. Picked photos
 * reach reportBO through addPhotoResult, and the gallery adapter displays that same report. On
 * commit the input is checked, then a worker thread sends the feedback request, stores the
 * returned record ID in reportBO, uploads and registers each photo, and returns to the UI thread
 * to report the outcome. reportBO and infoPersonal are the state these steps share.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalBO;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalDAO;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.io.File;
import java.util.List;

public class SuggestFeedbackFragment extends BaseSuggestFragment implements View.OnClickListener
{
	protected static final String TAG = "[SuggestFeedbackFragment]";
	private TextView mName;
	private TextView mTelPhone;
	private TextView mImgNum;
	private EditText mFeedbackTopic;
	private EditText mFeedbackContent;
	private EditText mVerificationCode;
	private ImageView mCodeImg;
	private Button mCommit;
	private LinearLayout mMediaPickerView;
	private LinearLayout mMediaGalleryView;
	private GridView mMediaGallery;
	private PhotoAdapter imgAdapter;
	public ReportMediaUtil reportUtil;
	private InspectReport reportBO;
	private Button mCancelAddMedia;
	private ImageButton mAddMedia;
	private ImageButton mToolCamera;
	private ImageButton mToolPhoto;
	private InfoPersonalBO infoPersonal;

	/**
	 * Position of the last clicked gallery cell; showInfImages resets it to 0 whenever it builds a
	 * new adapter.
	 */
	protected int indexImgshow = 0;
	/**
	 * Upload attempt counter kept on the fragment, not per photo, and upLoadMedia never resets it,
	 * so all photos draw on one retry budget.
	 */
	private int photoUploadLimit = 0;

	@Override
	public int getResourseId()
	{
		return R.layout.wz_suggest_exp_feedback;
	}

	@Override
	public void initView()
	{
		mName = ((TextView) mViewGroup.findViewById(R.id.name));
		mTelPhone = ((TextView) mViewGroup.findViewById(R.id.tel_phone));
		mImgNum = ((TextView) mViewGroup.findViewById(R.id.img_num));
		mFeedbackTopic = (EditText) mViewGroup.findViewById(R.id.feedback_topic);
		mFeedbackContent = (EditText) mViewGroup.findViewById(R.id.feedback_content);
		mVerificationCode = (EditText) mViewGroup.findViewById(R.id.verification_code);
		mCodeImg = (ImageView) mViewGroup.findViewById(R.id.code_img);
		mCommit = (Button) mViewGroup.findViewById(R.id.commit);
		mCancelAddMedia = (Button) mViewGroup.findViewById(R.id.cancel_add_media);
		mAddMedia = (ImageButton) mViewGroup.findViewById(R.id.add_media);
		mToolCamera = (ImageButton) mViewGroup.findViewById(R.id.tool_camera);
		mToolPhoto = (ImageButton) mViewGroup.findViewById(R.id.tool_photo);
		mMediaPickerView = (LinearLayout) mViewGroup.findViewById(R.id.media_picker_view);
		mMediaGalleryView = (LinearLayout) mViewGroup.findViewById(R.id.media_gallery_view);
		mMediaGallery = ((GridView) mViewGroup.findViewById(R.id.media_gallery));
		// reportBO must exist before initGallerys binds the adapter to it, and the views must be
		// found before setPersomInfo and refreshCode write to them.
		reportUtil = new ReportMediaUtil();
		reportBO = new InspectReport();
		setPersomInfo();
		refreshCode();
		initGallerys();
		mCodeImg.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		mAddMedia.setOnClickListener(this);
		mToolCamera.setOnClickListener(this);
		mToolPhoto.setOnClickListener(this);
		mCancelAddMedia.setOnClickListener(this);

	}

	private void initGallerys()
	{

		showInfImages(reportBO, R.drawable.add_album);

		// Long-pressing a gallery cell opens the menu inflated below, and onContextItemSelected
		// handles the chosen item.
		registerForContextMenu(this.mMediaGallery);
		mMediaGallery.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				SuggestFeedbackFragment.this.mActivity.getMenuInflater().inflate(R.menu.suggest_media_gallery, menu);
			}
		});
	}

	public void showInfImages(final InspectReport reportbo, final int defaultResID)
	{
		indexImgshow = 0;
		imgAdapter = new PhotoAdapter(mActivity, reportbo, defaultResID);
		mMediaGallery.setAdapter(imgAdapter);
		mMediaGallery.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imgAdapter.notifyDataSetChanged();
		mMediaGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// initGallerys passes reportBO here, so reportbo and reportBO are the same report.
				int imgMax = reportbo.getImageList().size();

				indexImgshow = position;
				imgAdapter.setSelectedPosition(indexImgshow);
				imgAdapter.notifyDataSetChanged();
				try{
					// The highlight moves for any clicked cell, but a photo opens only when the
					// position lies within the image list.
					if (position < imgMax)
					{
						FileUtil.openPhoto(mActivity,((MultimediaInfo) reportBO.getImageList().get(position)).getUrl());
					}
				}catch(NullPointerException e){
                    Logger.error(TAG, "click photo item", e);
				}
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// With no menu info the position stays 0, so the first photo becomes the target.
		int position = 0;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		if (menuInfo != null)
		{
			position = menuInfo.position;
		}

		int imgMax = reportBO.getImageList().size();
		switch (item.getItemId())
		{
		case R.id.report_menuRemoveMedia:

			if (position < imgMax)
			{
				reportUtil.removePhotoAt(reportBO, mMediaGallery, position);
			}
			break;
		}
        // After a removal the gallery is hidden once no photo is left, and the label is refreshed
        // with the new count.
        if(reportBO.getImageList().size() == 0)
        {
        	mMediaGalleryView.setVisibility(View.GONE);
        }
        mImgNum.setText("上传图片("+reportBO.getImageList().size()+")");
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel_add_media:
            if(mMediaPickerView.getVisibility() == View.VISIBLE)
            {
            	mMediaPickerView.setVisibility(View.GONE);
            }
			break;
		case R.id.add_media:
			mMediaPickerView.setVisibility(View.VISIBLE);
			break;
		case R.id.tool_camera:
			// The picker panel is closed before the camera starts so it does not stay open
			// afterwards.
			if(mMediaPickerView.getVisibility() == View.VISIBLE)
			{
				mMediaPickerView.setVisibility(View.GONE);
			}
            reportUtil.startCameraCapture(mActivity);
			break;			
		case R.id.tool_photo:
			if(mMediaPickerView.getVisibility() == View.VISIBLE)
			{
				mMediaPickerView.setVisibility(View.GONE);
			}
            reportUtil.startMediaPicker(mActivity, 2, 0);
			break;
		case R.id.code_img:
			refreshCode();
			break;
		case R.id.commit:
			// Both a missing field and a wrong code load a new code image and clear the typed
			// code, so the user must read the new one.
			if (checkEmpty())
			{
				refreshCode();
				mVerificationCode.setText(null);
				return;
			}
			if (!checkVerificationCode())
			{
				Toast.makeText(mActivity, "验证码填写错误", Toast.LENGTH_SHORT).show();
				refreshCode();
				mVerificationCode.setText(null);
				mVerificationCode.requestFocus();
				return;
			}
            commit();
			break;
		}
	}

	private void setPersomInfo()
	{
		// Queried once at setup; commit later reads the same name and phone for the request.
		infoPersonal = new InfoPersonalDAO().queryCurinfoPersonal();
		mName.setText( "  姓名：" + infoPersonal.getName());
		mTelPhone.setText("  电话：" + infoPersonal.getTelPhone());
	}

	/**
	 * Shows a hint and returns true when a required field is empty.
	 */
	private boolean checkEmpty()
	{
		boolean emptyFlag = false;
		// Fields are checked in the order topic, content, code, and only the first empty one shows
		// a message.
		if(TextUtils.isEmpty(mFeedbackTopic.getText()))
		{
			Toast.makeText(mActivity, "反馈主题未填写", Toast.LENGTH_SHORT).show();
			emptyFlag = true;
		}
		else if(TextUtils.isEmpty(mFeedbackContent.getText()))
		{
			Toast.makeText(mActivity, "反馈内容未填写", Toast.LENGTH_SHORT).show();
			emptyFlag = true;
		}
		else if(TextUtils.isEmpty(mVerificationCode.getText()))
		{
			Toast.makeText(mActivity, "验证码未填写", Toast.LENGTH_SHORT).show();
			emptyFlag = true;
		}
		return emptyFlag;
	}
	
	private boolean checkVerificationCode()
	{
		boolean check = false;
		// Typed input is trimmed and compared case-insensitively, so " ab3D " matches a code of
		// "AB3d".
		check = Code.getInstance(mActivity).getCode().equalsIgnoreCase(mVerificationCode.getText().toString().trim());
		return check;
	}
	
	private void commit()
	{
		// Field values are read here on the UI thread, so the worker thread touches no views.
		final FeedBackBO bo = new FeedBackBO(infoPersonal.getName(), infoPersonal.getTelPhone(), mFeedbackTopic.getText().toString(), mFeedbackContent.getText().toString());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CommonResult resultObj = uploadSuggestInfo(bo);
				// A null result or any nonzero error code takes the failure branch.
				if (resultObj != null && resultObj.getErrorCode() == 0)
				{
					// The server returns the new record ID in the error description; text that
					// does not parse gives -1.
					int recID = TypeConvert.parseInt(resultObj.getErrorDesc(), -1);
                    reportBO.setRecId(recID);
                    if(reportBO.getImageList() != null && reportBO.getImageList().size() > 0)
                    {
                        // Photo uploads run on this same thread and finish before the success
                        // message; a photo that fails does not change the outcome shown.
                        upLoadMedia(reportBO);
                    }
					// Toast and finish must run on the UI thread, so both are posted from the
					// worker.
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(mActivity, "上报成功", Toast.LENGTH_SHORT).show();
							mActivity.finish();
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(mActivity, "上报失败", Toast.LENGTH_SHORT).show();
							// After a failure only the code image is renewed; the form text and
							// the typed code stay as they are.
							refreshCode();
						}
					});
				}
			}
		}).start();
	}
	
	 protected void upLoadMedia(InspectReport reportBO)
	 {
	        List<MultimediaInfo> photoList = reportBO.getImageList();
	        int index = 0;
	        String mediaFile = "";
	        String otherParam = "";
	        boolean isSuccess = true;

	        int recID = reportBO.getRecId();
	        int mediaType = 0;
	        String toSmbPath = "";

	        // For record 123456, dirs are "12" and "34", so toSmbPath is
	        // PublicInspect/12/34/123456.
	        String[] dirs = calDirector(recID);

	        toSmbPath = "PublicInspect" + File.separator + dirs[0] + File.separator + dirs[1] + File.separator + recID;
	        String severMediaPath = "update/11/PublicInspect/" + recID;

	        // index only advances after a successful upload
	        int photoUploadedCount = 0;

	        for (MultimediaInfo bo : photoList)
	        {
	            mediaFile = bo.getUrl();
	            mediaType = 0;
	            // Numbering counts only successful uploads: if photo A succeeds, B fails and C
	            // succeeds, A gets 1, B tries 2 and C also gets 2.
	            index = photoUploadedCount + 1;

	            otherParam = "toSmbPath=" + toSmbPath + "&flag=suggest" + "&index=" + index;
	            isSuccess= MediaDAO.uploadToURL(mediaFile, mediaType,severMediaPath,otherParam);

	            photoUploadLimit++;

	            // With a fresh counter, a first failing photo is sent 6 times in all (counter 1 to
	            // 6); once the counter passes 5, later photos get a single attempt.
	            while (isSuccess == false && photoUploadLimit <= 5)
	            {
	            	isSuccess = MediaDAO.uploadToURL(mediaFile, mediaType,severMediaPath,otherParam);
	                photoUploadLimit++;
	            }

	            // Only uploaded photos are registered on the server and counted toward the next
	            // index.
	            if (isSuccess == true)
	            {
	            	saveMediaInfoToDB(recID, index, toSmbPath, new File(mediaFile).getName());
	            }

	            if (isSuccess == true)
	            {
	                photoUploadedCount++;
	            }
	        }
	    }

	    private void saveMediaInfoToDB(int recID, int mediaID, String mediaPath, String mediaName)
	    {
	        // Builds the suggestNewMedia request that links one uploaded image to the record; the
	        // file name is escaped before it is inserted.
	        String requestXML = "<?xml version='1.0' encoding='gb2312'?>"
	                                   + "<request>"
	                                   + "<function name='suggestNewMedia'/>"
	                                   + "<params>"
	                                   + "<iRecID>" + recID + "</iRecID>"
	                                   + "<iMediaID>" + mediaID + "</iMediaID>"
	                                   + "<sMediaType>" + "IMAGE" + "</sMediaType>"
	                                   + "<sMediaName>" + escapeXml(mediaName) + "</sMediaName>"
	                                   + "<sMediaUsage>" + "建议" + "</sMediaUsage>"
	                                   + "<sMediaPath>" + mediaPath + "</sMediaPath>"
	                                   + "</params>"
	                                   + "</request>";
	        Logger.debug(TAG,requestXML);
	        CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);

	        // Each successfully registered image shows its own success toast; a failed
	        // registration is silent.
	        if (commonResult != null && commonResult.getErrorCode() == 0)
	        {
	        	mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(mActivity, "上报成功", Toast.LENGTH_SHORT).show();
					}
				});
	        }
	    }

	// Splits the record ID into two zero-padded directory levels.
	public String[] calDirector(int eventID)
	{
	    String[] eventPath = new String[2];

	    try
	    {
	        long path1;
	        long path2;
	        String dir1;
	        String dir2;

	        // Integer division does the split: 50712 gives path1 = 5 and path2 = (50712 - 50000) /
	        // 100 = 7, so the result is "05" and "07".
	        path1 = java.lang.Math.round(eventID / 10000);
	        path2 = java.lang.Math.round((eventID - 10000 * path1) / 100);

	        // Padding only adds one zero, so a first level of 100 or more (IDs from 1,000,000 up)
	        // gives three digits.
	        if (path1 < 10)
	        {
	            dir1 = "0" + String.valueOf(path1);
	        }
	        else
	        {
	            dir1 = String.valueOf(path1);
	        }

	        if (path2 < 10)
	        {
	            dir2 = "0" + String.valueOf(path2);
	        }
	        else
	        {
	            dir2 = String.valueOf(path2);
	        }

	        eventPath[0] = dir1;
	        eventPath[1] = dir2;
	    }
	    catch (Exception e)
	    {
	        // If an exception is caught, the array entries stay null.
	        Logger.error("[calDirector]eventID=" + eventID + "获取图片的完整路径时失败：" + e.getMessage(), e.toString());
	    }

	    return eventPath;
	}
	
	private CommonResult uploadSuggestInfo(FeedBackBO bo)
	{
		// Every user-supplied value is escaped before it goes into the XML body.
		String requestXML = "<?xml version='1.0' encoding='gb2312'?>"
				                    + "<request>"
				                    + "<function name='suggestFeedback'/>"
				                    + "<params>"
				                    + "<sUserName>" + escapeXml(bo.getName()) + "</sUserName>"
				                    + "<sCellPhone>" + escapeXml(bo.getTelPhone()) + "</sCellPhone>"
				                    + "<sSuggestSubject>" + escapeXml(bo.getTopic()) + "</sSuggestSubject>"
				                    + "<sSuggestContent>" + escapeXml(bo.getContent()) + "</sSuggestContent>"
				                    + "</params>"
				                    + "</request>";
		CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);
		return commonResult;
	}

	// Escapes characters that would break the request XML.
	private static String escapeXml(String text)
	{
		// A null value stays null, and the string concatenation in the callers then writes the
		// text "null".
		if (text == null)
		{
			return null;
		}
		// "&" must be replaced first. Otherwise the entities made by the later replacements would
		// be escaped again, so "<" would become "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private void refreshCode()
	{
		// Shows the bitmap from Code's createBitmap; checkVerificationCode compares the input with
		// the same instance's getCode.
		mCodeImg.setImageBitmap(Code.getInstance(mActivity).createBitmap());
	}

	public void addPhotoResult(WZSuggestActivity wzSuggestActivity, int requestCode, Intent data)
	{
		// After the shared handler updates reportBO and the gallery, the gallery is shown if any
		// photo is present and the count label is refreshed.
		reportUtil.handleMediaResultDefault(wzSuggestActivity, requestCode, data, reportBO, mMediaGallery, mMediaGalleryView);
		if(reportBO.getImageList() != null && reportBO.getImageList().size() > 0)
		{
			mMediaGalleryView.setVisibility(View.VISIBLE);
		}
		mImgNum.setText("上传图片("+reportBO.getImageList().size()+")");
	}
}
