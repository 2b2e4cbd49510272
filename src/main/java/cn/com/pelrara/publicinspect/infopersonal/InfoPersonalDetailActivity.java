/*
 * Shows the logged-in user's profile (name, phone, usual area, head image) and runs the chain that
 * replaces the head image. onResume reloads the user from InfoPersonalRepository on each return,
 * fills the views, derives the two image file paths from the phone number and restarts
 * PersonalInfoLoadTask. A tap on the image opens InfoPersonalImageActivity, after which
 * onActivityResult walks request codes 1 to 4: the choice, then camera or album, then crop, and
 * finally AvatarUploadTask behind a cancelable dialog. The image paths are saved in
 * onSaveInstanceState and restored in onCreate, and onDestroy dismisses both dialogs and cancels
 * both tasks.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.EventTypeDao;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunQueryActivity;
import cn.com.pelrara.publicinspect.home.HomeNewsDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class InfoPersonalDetailActivity extends Activity
{
	private Button backButton;				    //detail返回
	private ImageView headImage;				//detail头像
	private RelativeLayout imageLayout;         //头像点击区域
	private RelativeLayout nameLayout;          //姓名点击区域
	private RelativeLayout telephoneLayout;     //电话点击区域
	private RelativeLayout communityLayout;     //常用区域点击区域
	TextView nameText;                          //姓名内容文本
	TextView telephoneText;                     //电话内容文本
	TextView communityText;                     //常用区域文本
	private TextView noCommunityHint;           //尚未填写常用区域文本
	private ProgressDialog processDialog;
	private View.OnClickListener clickListener; //Click事件
	UserInfo userInfo;							//登陆用户信息
	private String logTag = "[InfoPersonalDetailActivity]";
	AsyncTask uploadTask;
	AsyncTask loadTask;
	/**
	 * Target of the cropped square image; onResume also checks it first when choosing what to show
	 * as the head image.
	 */
	String cropImagePath;
	/**
	 * File the camera writes its full photo to, which the crop step falls back to when the camera
	 * result has no data URI.
	 */
	private String  cameraPath;
	ProgressDialog uploadDialog;
	cn.com.pelrara.publicinspect.home.UserInfo helper = new cn.com.pelrara.publicinspect.home.UserInfo();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoperson_detail);
		if (savedInstanceState != null)
		{
			// The activity may be recreated while the camera or crop screen is in front, and
			// onActivityResult runs before onResume, so the paths must come back from the saved
			// state.
			cameraPath = savedInstanceState.getString("cameraPath");
			cropImagePath = savedInstanceState.getString("cropImagePath");
		}
		/* 获取页面元素 */
		backButton=(Button)this.findViewById(R.id.backButton);
		imageLayout=(RelativeLayout)this.findViewById(R.id.infoperson_image);
		nameLayout=(RelativeLayout)this.findViewById(R.id.infoperson_name);
		telephoneLayout=(RelativeLayout)this.findViewById(R.id.infoperson_telephone);
		// The phone row is made non-clickable and, unlike the image, name and area rows, is not
		// given the shared listener below.
		telephoneLayout.setClickable(false);
		communityLayout=(RelativeLayout)this.findViewById(R.id.infoperson_community);
		headImage=(ImageView)this.findViewById(R.id.image);
		nameText=(TextView)this.findViewById(R.id.name);
		telephoneText=(TextView)this.findViewById(R.id.telephone);
		communityText=(TextView)this.findViewById(R.id.community);
		noCommunityHint = (TextView)findViewById(R.id.infoperson_detail_community);
		
		processDialog = new ProgressDialog(this);
		processDialog.setTitle("请稍后...");
		processDialog.setMessage("正在处理中,请稍后...");
		
		clickListener = new View.OnClickListener()
	    {
			  // Loaded once per listener and reused for both the name and phone fields.
			  Animation shakeAnimation = AnimationUtils.loadAnimation(InfoPersonalDetailActivity.this,R.anim.shake);

			  public void onClick(View v) 
			  {
				  switch(v.getId())
				  {
				    case R.id.backButton:
				       InfoPersonalDetailActivity.this.finish();
					   break;
					   
				    case R.id.infoperson_image:
					   // Both name and phone are needed to register, but only the phone gates the
					   // picker below: with a phone but no name, the toast shows, the name shakes
					   // and the picker still opens.
					   if(userInfo.getCellPhone()==null||"".equalsIgnoreCase(userInfo.getCellPhone())||
							   userInfo.getPersonName()==null||"".equalsIgnoreCase(userInfo.getPersonName()))
					   {
					      Toast.makeText(getApplicationContext(), "请先完成注册!", Toast.LENGTH_SHORT).show();
					      if(userInfo.getPersonName()==null||"".equalsIgnoreCase(userInfo.getPersonName())){
					    	  nameText.startAnimation(shakeAnimation);
					      }
					      if(userInfo.getCellPhone()==null||"".equalsIgnoreCase(userInfo.getCellPhone())){
					    	  telephoneText.startAnimation(shakeAnimation);
					      }
					   }
					   if(userInfo.getCellPhone()!=null&&!"".equalsIgnoreCase(userInfo.getCellPhone()))
					   {
					     Intent intent=new Intent(InfoPersonalDetailActivity.this,InfoPersonalImageActivity.class);
						 startActivityForResult(intent, 1);
					   }
					   break;
						
					case R.id.infoperson_name:
						Intent intent1 = new Intent(InfoPersonalDetailActivity.this,InfoPersonalEditActivity.class);
						intent1.putExtra("个人信息", "姓名");
						// The edit screen gets the field label and current text; onResume reloads
						// the user, so an edited value appears on return.
						intent1.putExtra("个人信息内容", (String) nameText.getText());
						startActivity(intent1);
						break;
					
					case R.id.infoperson_telephone:
						Intent intent2 = new Intent(InfoPersonalDetailActivity.this,InfoPersonalEditActivity.class);
						intent2.putExtra("个人信息", "电话");
						intent2.putExtra("个人信息内容", (String) telephoneText.getText());
						startActivity(intent2);
						break;
					
					case R.id.infoperson_community:
						// Picking an area is allowed only once a phone number is stored.
						if(userInfo.getCellPhone()!=null&&!"".equalsIgnoreCase(userInfo.getCellPhone()))
						{	Intent intent3 = new Intent(InfoPersonalDetailActivity.this,GeGeQunQueryActivity.class);
							intent3.putExtra("from", "infopersondetail");
							intent3.putExtra("community", communityText.getText());
							startActivity(intent3);
						}else
						{Toast.makeText(InfoPersonalDetailActivity.this, "未注册", Toast.LENGTH_SHORT).show();}
						
						break;
						
					default:
						break;
				}
			}
		};
		
		backButton.setOnClickListener(clickListener);
		imageLayout.setOnClickListener(clickListener);
		nameLayout.setOnClickListener(clickListener);
		communityLayout.setOnClickListener(clickListener);
	}
    
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume()
	{
		super.onResume();
		String activityName = "InfoPersonalDetailActivity";
		PageTracker.onPageStart(activityName);
		PageTracker.onResume(this);
		
		InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
		// Reloaded on every resume rather than only in onCreate, so changes made on the edit, area
		// or image screens show when returning here.
		userInfo = infoPersonalRepository.loadUserInfo();
		if(userInfo !=null)
		{
			//姓名
			if(userInfo.getPersonName()!= null&&!"".equalsIgnoreCase(userInfo.getPersonName()))
			{
				nameText.setText(userInfo.getPersonName());
			}
			//电话
			if(userInfo.getCellPhone()!=null&&!"".equalsIgnoreCase(userInfo.getCellPhone()))
			{	
				//常用区域
				EventTypeDao dao = new EventTypeDao();
				// The area, phone and head image are filled only when a phone is stored. Only the
				// first row from getLocationNames is used, joined as district-street-community;
				// with no rows, 未填写 is shown along with the hint.
				ArrayList<HashMap<String, String>> locationList = dao.getLocationNames(
						userInfo.getDistrictId(), userInfo.getStreetId(), userInfo.getCommunityId());
				if (locationList != null && locationList.size() > 0)
				{
					HashMap<String, String> map = locationList.get(0);
					communityText.setText(map.get("DistrictName") + "-"
							+ map.get("StreetName") + "-" + map.get("CommunityName"));
					noCommunityHint.setVisibility(View.GONE);
				}else{
					communityText.setText("未填写");
					noCommunityHint.setVisibility(View.VISIBLE);
				}
				telephoneText.setText(userInfo.getCellPhone());
				
				// For phone P the paths are CACHE_HEADIMAGE + P + ".jpg" for the crop and
				// CACHE_HEADIMAGE + P + "_big.jpg" for the camera photo, so each account keeps its
				// own files.
				cropImagePath = AppPath.CACHE_HEADIMAGE + userInfo.getCellPhone() + ".jpg";
				cameraPath = AppPath.CACHE_HEADIMAGE + userInfo.getCellPhone()+ "_big.jpg";
				//头像
				if(!(new File(cropImagePath)).exists())
				{
					// With no local crop, a server path goes to ImageLoader along with the crop
					// path as its file target, a loading placeholder and img_head as fallback;
					// with no server path the bitmap is cleared and img_head is shown as the
					// background.
					if(userInfo.getHeadImagePath() != null && !userInfo.getHeadImagePath().equals(""))
					{
						String headImagePath = userInfo.getHeadImagePath();
						ImageLoader.getInstance().displayImageIndexed(headImage,R.drawable.pic_loading_mini,
								HomeNewsDAO.getMediaUrl(headImagePath),AppPath.CACHE_HEADIMAGE + userInfo.getCellPhone() + ".jpg",R.drawable.img_head);
	
					}else{
						headImage.setImageBitmap(null);
						headImage.setBackgroundResource(R.drawable.img_head);
					}
				}else{
					 // A local crop file takes precedence over the server path and is decoded
					 // straight from disk.
					 Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
					 headImage.setImageBitmap(bitmap);
				}
				
			}else{ //未注册时，提示未填写
				noCommunityHint.setVisibility(View.VISIBLE);
			}

		}
		
		//加载
		if (loadTask != null && !loadTask.isCancelled())
		{
			// An earlier load still in progress is cancelled, so each resume starts a fresh
			// PersonalInfoLoadTask.
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new PersonalInfoLoadTask(this);
		loadTask.execute(new Void[0]);
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		String activityName = "InfoPersonalDetailActivity";
		PageTracker.onPageEnd(activityName);
		PageTracker.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
		outState.putString("cropImagePath", cropImagePath);
	}

	@Override
	protected void onDestroy()
	{
		// Dialogs are dismissed while the window still exists, and the tasks are cancelled so
		// their onPostExecute is not run against a destroyed activity.
		if (processDialog != null)
		{
			processDialog.dismiss();
			processDialog = null;
		}

		
		if (loadTask != null && !loadTask.isCancelled())
		{
			loadTask.cancel(true);
			loadTask = null;
		}
		
		if (uploadDialog != null)
		{
			uploadDialog.dismiss();
			uploadDialog = null;
		}
		if (uploadTask != null && !uploadTask.isCancelled())
		{
			uploadTask.cancel(true);
			uploadTask = null;
		}
		
		super.onDestroy();

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            if (resultCode == RESULT_OK)
            {
            	// From API 19 up, this flag picks ACTION_OPEN_DOCUMENT for the album and makes the
            	// crop step turn the returned URI into a file path.
            	int currentapiVersion=android.os.Build.VERSION.SDK_INT;
		 		boolean useOldKitKat = false;				
		 		if (currentapiVersion >= 19) {					
		 			useOldKitKat = true;					
		 		}
                if (requestCode == 1)
                {
                    // The picker returns "choice" as "camera" or "photos"; any other value, or
                    // none, ends the chain here.
                    String choice = data.getStringExtra("choice");
                    if (choice != null && !"".equalsIgnoreCase(choice))
                    {
                    	 // 使用照相
                        if (choice.equals("camera"))
                        {
                        		// EXTRA_OUTPUT makes the camera write the full photo to
                        		// cameraPath, which the request 2 branch reads back.
                        		Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    				 			
                                File photoFile = new File(cameraPath);	 	
                                Uri uri = Uri.fromFile(photoFile);
	
    				 			camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	
    				 			startActivityForResult(camera, 2);   //裁剪头像                               
                            }
                      //使用相册
                      else if(choice.equals("photos")) 
                    	{
                	 
    				 			Intent intent;
    				 			if (useOldKitKat) {
    	    				 		intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);	    				 		
    				 			}
    				 			else{
    				 				intent = new Intent(Intent.ACTION_GET_CONTENT);
    				 			}		    				 				
    				 			intent.addCategory(Intent.CATEGORY_OPENABLE);				 			
    				 			intent.setType("image/*");
    				 			
    				 			startActivityForResult(Intent.createChooser(intent, "选择照片"), 3);   //裁剪头像
                    	}
                    }
                }
                else if (requestCode == 2||requestCode == 3)
                {
                	Intent cropIntent = new  Intent("com.android.camera.action.CROP");
                	// An album result carries a data URI; a camera result usually has none because
                	// the photo went to EXTRA_OUTPUT, so the else branch crops the file at
                	// cameraPath.
                	if(data != null && data.getData() != null)
		 			{
                		if (useOldKitKat) {
    				 		String path =FileUtil.getPathFromUri(this, data.getData(), null);
			 				cropIntent.setDataAndType(Uri.parse("file:///" + path), "image/*");	    				 		
    				 	}
			 			else
			 			 {
				 			cropIntent.setDataAndType(data.getData(), "image/*");			 			
			 			}					 							 					 				
		 			}
		 			else{
			 			File photoFile = new File(cameraPath);	 	
						Uri uri = Uri.fromFile(photoFile);
						
		 			 	cropIntent.setDataAndType(uri, "image/*");	 			 	

		 			}
		 			 	
		 			// The crop is fixed at 1:1 and 130 by 130 pixels and is written to
		 			// cropImagePath, which onResume reads first; return-data also puts the bitmap
		 			// in the "data" extra that request 4 reads.
		 			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(cropImagePath)));	//保存到指定文件	 			
		 			
		 			cropIntent.putExtra("crop", "true");
		 			cropIntent.putExtra("aspectX", 1);
		 			cropIntent.putExtra("aspectY", 1);
		 			cropIntent.putExtra("outputX", 130);
		 			cropIntent.putExtra("outputY", 130);
		 			cropIntent.putExtra("noFaceDetection",true); // no face detection
		 			cropIntent.putExtra("return-data", true);
		 			
		 			startActivityForResult(cropIntent, 4);  //选择图片提交后台
                }
                
                else if(requestCode == 4)
                {
                	// Clearing the background removes the img_head default that onResume may have
                	// set, so only the new bitmap is shown.
                	Bitmap cropImageBitmap = data.getParcelableExtra("data");
					 					
					headImage.setBackground(null);
					headImage.setImageBitmap(cropImageBitmap);

					
					// The cancelable dialog reports cancellation to AvatarUploadCancelListener,
					// and the task is stored so onDestroy can cancel it.
					uploadDialog = ProgressDialog.show(this, null, "正在上传头像，请稍候...", true, true, new AvatarUploadCancelListener(this));
					uploadDialog.show();
					uploadTask = new AvatarUploadTask(this);
					uploadTask.execute(new Void[0]);

                	
                }
            }
        }
        catch (Exception e)
        {
        	// Every exception in this chain, such as null result data, is logged. From the photo on
        	// (requests 2 to 4: a missing path, a missing crop app, no crop data) it is also reported
        	// with a toast; handing the choice to the camera or album (request 1) may throw after the
        	// app was started, so it is only logged. A failed step leaves the screen as it was.
        	LogUtil.logError(logTag, e.getMessage());
        	if (requestCode != 1)
        		Toast.makeText(this, "头像设置失败", Toast.LENGTH_SHORT).show();
        }
    }
}
