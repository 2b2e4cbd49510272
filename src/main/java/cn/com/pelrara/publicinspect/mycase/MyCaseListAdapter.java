/*
 * Binds a list of InspectReport cases to case_list_item rows, using a view holder so each inflated
 * row's views are looked up once and then rebound on reuse. getView inflates or recycles a row and
 * hands it to updateCaseListItemData, which sets images, texts, visibility and click handlers from
 * the report's type, state, saved, uploading and rating fields. Handlers attached in getView are
 * set once per row and read the current report from view tags. Handlers set during binding capture
 * the report and are replaced on every bind. Confirmed actions call CaseDao and send broadcasts,
 * and media taps open a local file or download it first.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.adapter.ImageAdapter;
import cn.com.pelrara.publicinspect.share.ShareActivity;
import cn.com.pelrara.publicinspect.share.ShareContent;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 适配器：案件
 */
@SuppressLint("UseSparseArrays")
public class MyCaseListAdapter extends BaseAdapter
{
	/**
	 * Raw list of InspectReport items. It may be null, which getCount reports as an empty list.
	 */
	List mData;
	protected Context context;
	/**
	 * Icon resource for report typeId 1 to 3. A typeId with no entry falls back to icon_report
	 * during binding. The class-level UseSparseArrays suppression covers these Integer-keyed maps.
	 */
	private HashMap typeIcons = new HashMap();
    /**
     * Icon resource for stateId 1 to 3. Any other state falls back to icon_report during binding.
     */
    private HashMap stateIcons = new HashMap();
	
	/**
	 * Starts with no data, so the list is empty until setmData is called.
	 */
	public MyCaseListAdapter(Context context) 
	{	
		this.context = context;
		mData = null;
		typeIcons.put(1, R.drawable.icon_report);
		typeIcons.put(2, R.drawable.icon_suggest);
		typeIcons.put(3, R.drawable.icon_advice);
		stateIcons.put(1, R.drawable.icon_state_suspending);
		stateIcons.put(2, R.drawable.icon_state_handling);
		stateIcons.put(3, R.drawable.icon_state_solved);
	}
	
	public List getmData() {
		return mData;
	}

	/**
	 * Keeps the given list reference as is and resets the shared AppConfig.counterL to zero. It
	 * does not call notifyDataSetChanged, so the caller must do that for the rows to redraw.
	 */
	public void setmData(List mData) {
		this.mData = mData;
		AppConfig.counterL = 0;
	}
	
	/**
	 * 分别为数据源集合中的元素个数
	 */
	@Override
	public int getCount() 
	{
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Casts the raw element to InspectReport. Positions at or past the end give null instead of
	 * throwing.
	 */
	@Override
	public InspectReport getItem(int position) 
	{
		if(position < getCount())
		{
			return (InspectReport)mData.get(position);
		}
		else
			return null;	
	}

	/**
	 * Row ids are just positions, so an id follows the slot and not the report when the data
	 * changes.
	 */
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
    /**
     * Builds the share payload. The URLs and local paths of all images go into two parallel lists
     * in the same order. The text is the report content after the app name in 【】 brackets. When a
     * locate city code is set it comes before the app name, e.g. code "B" and app name "A" give
     * "【BA】" followed by the content. The last two ShareContent arguments are empty strings.
     */
    public ShareContent createShareBoFromReportBo(InspectReport inspectReportBo){
        //设置 url和 imageurl
        String url;
        String uri;
        ArrayList url_ = new ArrayList();
        ArrayList uri_ = new ArrayList();
        for(MultimediaInfo report: (ArrayList<MultimediaInfo>) inspectReportBo.getImageList()){
            url=report.getUrl();		
            uri=report.getLocalPath();
            url_.add(url);		
            uri_.add(uri);
        }

        String app=this.context.getResources().getString(R.string.app_name);
        if(AppConfig.getLocateCityCode()!=null){
            app=AppConfig.getLocateCityCode()+app;
        }
        
        String content = "【" + app + "】" + inspectReportBo.getContent();
        
        ShareContent shareBo=new ShareContent(url_, uri_, content, "", "");
        return shareBo;
    }
    
    /**
     * @Description 实例化资源控件的值
     * 
     * @param context
     * @param holder
     * @param report
     */
	public void updateCaseListItemData(final Context context,final MyCaseViewHolder holder,final InspectReport report) 
	{
        // Fills one row from the report, and later steps override earlier ones. The upload-state
        // block further down replaces the saved/unsaved visibility set first for the delete and
        // submit buttons, and the rating block decides evaluateButton. Most visibilities, texts
        // and listeners are set explicitly on each call because the row may be a recycled view
        // still holding another report's values.
        final ImageAdapter adapter;
        adapter = new ImageAdapter(context, report, R.drawable.pic_loading_mini);
        // A fresh ImageAdapter per bind shows this report's media in the grid. The report is
        // stored as the grid's tag so the item-click handler from getView can find it.
        holder.photoGrid.setAdapter(adapter);
        holder.photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.photoGrid.setTag(report);
        if(report.isSaved()){
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.submitButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
        }else{
            holder.deleteButton.setVisibility(View.GONE);
            holder.submitButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.VISIBLE);
        }
        
        // Tapping the thumbnail opens only the first image and does nothing when the report has no
        // images. The URL string itself is checked as a local file path. When nothing exists
        // there, a download task runs with the local path and the URL, in that order, and the same
        // File goes to the success callback.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(report.getImageList().size()>0){
                    String url ;
                    String uri;
                    url=((MultimediaInfo) report.getImageList().get(0)).getUrl();		
                    uri=((MultimediaInfo) report.getImageList().get(0)).getLocalPath();
                    
                    File imageFile = new File(url);
                    if(imageFile.exists()){
                        //直接打开
                        FileUtil.openFile(MyCaseListAdapter.this.context, imageFile);
                    }else{
                        //下载后在打开
                        MultimediaDownloadTask mdtTask = new MultimediaDownloadTask(MyCaseListAdapter.this.context);
                        mdtTask.setSuccessListener(new FileDownloadCallback(MyCaseListAdapter.this, imageFile));
                        mdtTask.setFailListener(new DownloadErrorCallback(MyCaseListAdapter.this));
                        mdtTask.execute(new String[] { uri, url });
                    }
                    
                    
                }
            }
        });
        
        
        // Saved reports load the image at its URL. Other reports load the URL with ".thumb"
        // appended, e.g. "a.jpg" becomes "a.jpg.thumb". Both pass the cache path as the first
        // argument. Without images the placeholder pic_no_mid is shown.
        final ArrayList imageList = report.getImageList();
        if(imageList.size() > 0){
            if(report.isSaved()){
                int iWidth = holder.shareIcon.getWidth() ;
                ImageLoader.getInstance().displayImageDrawable(holder.shareIcon,(((MultimediaInfo)imageList.get(0)).getCachePath()),
                        (((MultimediaInfo)imageList.get(0)).getUrl()));
                holder.shareIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else{
                int iWidth = holder.shareIcon.getWidth() ;
                ImageLoader.getInstance().displayImageDrawable(holder.shareIcon,(((MultimediaInfo)imageList.get(0)).getCachePath()),
                        (((MultimediaInfo)imageList.get(0)).getUrl() + ".thumb"));
                holder.shareIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            holder.shareIcon.setImageResource(R.drawable.pic_no_mid);
        }
        
        // For typeId 1, the recTypeId strings "1", "2" and "3" pick the arrow icon. Any other
        // value leaves the icon as it was.
        if(report.getRecTypeId()!=null && 1==report.getTypeId()){//上报
            if (report.getRecTypeId().equals("1")) {
                holder.arrowIcon.setImageResource(R.drawable.chengguan_baoliao);
            } else if(report.getRecTypeId().equals("2")){
                holder.arrowIcon.setImageResource(R.drawable.sheguan_baoliao);
            }else if(report.getRecTypeId().equals("3")){
                holder.arrowIcon.setImageResource(R.drawable.hotspot_annotation);
            } 
        }
        
        //咨询
        if (3 == report.getTypeId()) {
            holder.arrowIcon.setImageResource(R.drawable.consultation);
            holder.moreButton.setText("查看回复");
        } else if (2 == report.getTypeId()) {
            holder.arrowIcon.setImageResource(R.drawable.complaint);
            holder.moreButton.setText("查看回复");
        } else {
            // Types other than 2 and 3 restore the button's own label, which getView saved as its
            // tag at inflation. Without this, a recycled row would keep the "查看回复" label.
            holder.moreButton.setText((CharSequence) holder.moreButton.getTag());
        }
 
        
        
        //标签判断
        holder.statusIcon.setTag(report);
        
        
        
        // statusText shows the remark. Each # in the content is replaced by a space before
        // display, e.g. "a#b" becomes "a b".
        holder.statusText.setText(report.getRemark());
        final String content =report.getContent().replace("#", " ");
        holder.address.setText(content);
        holder.address.setClickable(false);
        // For types 3 and 2, the button shows the check opinion in a dialog, or 暂无回复 when it is
        // empty or null. Other types open RecordProcessesActivity with the report's recID.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查看处理记录
				
				if(report.getTypeId()== 3 || report.getTypeId()==2){
					
					new AlertDialog.Builder(context, 3).setMessage((report == null || "".equals(report.getCheckOpinion()) || report.getCheckOpinion() == null)?"暂无回复":("回复: " + report.getCheckOpinion())).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create().show();
					
				}else{
					Intent recIntent = new Intent(context, RecordProcessesActivity.class);
					recIntent.putExtra("recID", report.getRecId());	
					context.startActivity(recIntent);
				}
			}
		});
        
        
        
        //评分功能
        holder.bottomPanel.setVisibility(View.VISIBLE);
        // A rating outside 0 to 5 counts as not yet rated: the stars reset to 0 and become
        // editable, and the evaluate button shows only when the report's phone equals the stored
        // user's phone. For example, rating -1 is editable, while rating 4 is shown fixed.
        if(report.getRating() < 0 || report.getRating() > 5){//评分不在有效范围内时，可评分
        	holder.ratingView.setRating(0);
        	InfoPersonalRepository ipr= new InfoPersonalRepository();
        	UserInfo uinfo1 = ipr.loadUserInfo();
        	if(report.getCellPhone().equals(uinfo1.getCellPhone()))
        	{
        		holder.evaluateButton.setVisibility(View.VISIBLE);
        	}else{
        		//非本人填写案卷不能评价
        		holder.evaluateButton.setVisibility(View.GONE);
        	}
            
        	// The phone is checked again at click time. On confirm, CheckActivity gets the chosen
        	// star value as a string, the recID, and the report's unique id as recordID.
        	holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				InfoPersonalRepository ipr= new InfoPersonalRepository();
    				UserInfo uinfo = ipr.loadUserInfo();
    				if(report.getCellPhone().equals(uinfo.getCellPhone()))//本人填写的案卷，可以提交评分
    				{
    					new AlertDialog.Builder(context)
    		        	.setMessage("您的评分为" + holder.ratingView.getRating() + "星,是否确认提交？")
    		        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    			  			@Override
    			  			public void onClick(DialogInterface dialog, int which) {
    			  				Intent intent = new Intent(context, CheckActivity.class );
    			  				intent.putExtra("rating", String.valueOf(holder.ratingView.getRating()));
    			  				intent.putExtra("recID", report.getRecId());
    			  				intent.putExtra("recordID", report.getUniqueId());
    			  				context.startActivity(intent);
    			  			}
    			  		})
    			  		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			  			@Override
    			  			public void onClick(DialogInterface dialog, int which) {
    			  				dialog.dismiss();
    			  			}
    			  		})
    			  		.create()
    			  		.show();
    				}
    				else
    				{
    					Toast.makeText(context, "抱歉，无法评价他人案卷", Toast.LENGTH_SHORT).show();
    				}
    				
    			}
    		});
        	holder.ratingView.setRateable(true);
        }
        else
        {
        	// Clearing the listener stops a recycled row from keeping the evaluate handler of an
        	// unrated report.
        	holder.ratingView.setRating(report.getRating());
        	holder.ratingView.setRateable(false);
        	holder.evaluateButton.setOnClickListener(null);
        }
		
		// The reply line shows the check opinion when present. Otherwise it shows the status text
		// for the state id.
		String tip="回复: ";
		if(report != null && !"".equals(report.getCheckOpinion()) && report.getCheckOpinion() != null)
			holder.content.setText(tip + report.getCheckOpinion());
		else
			holder.content.setText(tip + CaseDao.getStatusText(report.getStateId()));
		// 案件状态为3时 显示回复面板
		boolean responsed = report.getStateId() == 3;
		if(responsed)
		{
			holder.detailPanel.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.detailPanel.setVisibility(View.GONE);
		}
		
			
		// Type ids 1 to 3 map to string resources. Any other id leaves the title empty.
		String reportType = "";
		switch (report.getTypeId()) 
		{
		case 1:
			reportType = context.getString(R.string.report_type1);
			break;
		case 2:
			reportType = context.getString(R.string.report_type2);
			break;
		case 3:
			reportType = context.getString(R.string.report_type3);
			break;
		}
		holder.title.setText(reportType);
		// date shows the state name, but getView hides this view unless the adapter's context is
		// MainActivity.
		holder.date.setText(CaseDao.getStatusText(report.getStateId()));
		
		// 案件状态为9时 显示处理意见面板
		if(report.getStateId() == 9)
		{
			holder.photoPanel.setVisibility(View.VISIBLE);
			holder.hint.setText(report.getCheckOpinion());
		}
		else
			holder.photoPanel.setVisibility(View.GONE);
		
		
		
		// 上传中时隐藏相关按钮，改为显示发送状态
		if(report.isUploading())
		{
			holder.submitButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.VISIBLE);
		}
		else
		{
			// 取消隐藏
			holder.progressText.setVisibility(View.GONE);
			// When not uploading, saved reports show the delete and submit buttons and hide the
			// status text. Unsaved reports do the reverse.
			if(!report.isSaved())
			{
				holder.submitButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
			} 
			else
			{
				holder.submitButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.GONE);
			}
		}
		
		// deleteButton is the retry_send1 view. After confirmation it calls
		// CaseDao.updateStatus(report, true) and broadcasts a list refresh only when hosted by
		// MainActivity. It then sends failedReportAction whenever context is non-null.
		// MycaseFragment's receiver filter includes both actions.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new AlertDialog.Builder(context)
	        	.setMessage("是否确认提交？")
	        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		  			@Override
		  			public void onClick(DialogInterface dialog, int which) {
		  				CaseDao caseDao = new CaseDao();
		  				caseDao.updateStatus(report,true);
		  				
		  				//需要做一个广播
		  				if(context instanceof MainActivity)
		  					{
		  						Intent broadcast1 = new Intent(MyCaseReceiver.myReportRefreshAction);
		  						context.sendBroadcast(broadcast1);
		  					}
		  				if(context != null)
		  				{
		  					Intent broadcast = new Intent(MyCaseReceiver.failedReportAction);
		  			        context.sendBroadcast(broadcast);
		  				}
		  			}
		  		})
		  		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		  			@Override
		  			public void onClick(DialogInterface dialog, int which) {
		  				dialog.cancel();
		  			}
		  		})
		  		.create()
		  		.show();
				
			}

            
		});
		
		// submitButton is the del_failedreport1 view and calls deleteCase after confirmation.
		// recCode is "-100" when recId is anything but -100, and "-200" when it equals -100, e.g.
		// recId 42 gives "-100". It then broadcasts delCaseAction, plus a refresh when hosted by
		// MainActivity.
		holder.submitButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                .setMessage("是否确认删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String recCode = "-200";
                        if (report.getRecId()!=-100) {
                            recCode = "-100";
                        }
                        CaseDao caseDao = new CaseDao();
                        caseDao.deleteCase(recCode,report);
                        //需要做一个广播
                        if(context instanceof MainActivity)
                            {
                                Intent broadcast1 = new Intent(MyCaseReceiver.myReportRefreshAction);
                                context.sendBroadcast(broadcast1);
                            }
                        final Intent intent = new Intent(MyCaseReceiver.delCaseAction);
                        context.sendBroadcast(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
                
            }
        });
		
		try
		{
			// An unmapped typeId makes get return null. Unboxing that null throws
			// NullPointerException, which lands in the catch and shows icon_report.
			int typeIcon = (Integer) typeIcons.get(report.getTypeId());
			Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(), typeIcon); 
			holder.avatar.setImageBitmap(bitMap);
		} 
		catch(Exception e)
		{
			Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_report); 
			holder.avatar.setImageBitmap(bitMap);
		}
		
		try
		{
			// State ids without a mapped icon fall back to icon_report the same way.
			int stateIcon = (Integer) stateIcons.get(report.getStateId());
			Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(),stateIcon ); 
			holder.photo.setImageBitmap(bitMap);
		}
		catch(Exception e)
		{
			Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_report); 
			holder.photo.setImageBitmap(bitMap);
		}
	  
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated only when there is no view to reuse. Its views are found once and
		// kept in a holder stored as the view's tag, so reused rows skip the lookups.
		final MyCaseViewHolder holder ;
		if(convertView==null)
		{
			holder = new MyCaseViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.case_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.case_list_item_type_img);
			holder.title = (TextView) convertView.findViewById(R.id.case_list_item_typename_txt);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.case_list_item_share_img);
			holder.statusText=(TextView)convertView.findViewById(R.id.case_list_item_eventTime_txt);
			holder.address=(TextView)convertView.findViewById(R.id.case_list_item_content_txt1);
			holder.detailPanel = (LinearLayout) convertView.findViewById(R.id.case_list_item_response_llt);
			holder.content = (TextView) convertView.findViewById(R.id.case_list_item_response_txt);
			holder.photo = (ImageView) convertView.findViewById(R.id.case_list_item_state_img);
			holder.date = (TextView) convertView.findViewById(R.id.case_list_item_statename_txt1);
			holder.photoPanel = (LinearLayout) convertView.findViewById(R.id.case_list_item_dealoption_lly);
			holder.hint = (TextView) convertView.findViewById(R.id.case_list_item_dealoption_txt);
			holder.photoGrid = (XGridView) convertView.findViewById(R.id.img_gallery);
			holder.deleteButton = (Button) convertView.findViewById(R.id.retry_send1);
			holder.submitButton = (Button) convertView.findViewById(R.id.del_failedreport1);
			holder.progressText = (TextView) convertView.findViewById(R.id.is_send);
			
			holder.ratingView = (StarRatingView) convertView
					.findViewById(R.id.mycase_rating1);
			holder.evaluateButton = (Button) convertView
					.findViewById(R.id.mycase_rating_btn1);
			holder.bottomPanel =  (LinearLayout) convertView.findViewById(R.id.rating1);
            
            holder.shareIcon= (ImageView) convertView.findViewById(R.id.jm_case_list_img);
            holder.arrowIcon =(ImageView) convertView.findViewById(R.id.jm_case_list_type_img);
            holder.moreButton = (Button) convertView.findViewById(R.id.mycase_process_btn1);
            // The button's initial label is kept in its tag so binding can restore it after a row
            // showed 查看回复.
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setTag(holder.moreButton.getText());
            
            // Set only at inflation, since it depends only on the adapter's context and not on the
            // report.
            if(context instanceof MainActivity)
                {
            		holder.date.setVisibility(View.VISIBLE);
                }
            else
            	{
            		holder.date.setVisibility(View.GONE);
            	}
            
            
			convertView.setTag(holder);

            // This view is statusIcon, whose tag is set to the current report on every bind. That
            // lets this handler, attached only once, share the right report after recycling.
            convertView.findViewById(R.id.case_list_item_share_img).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                        InspectReport tag= (InspectReport)v.getTag();
                        ShareContent shareContent = createShareBoFromReportBo(tag);
                        Intent bizIntent = new Intent(context, ShareActivity.class);
                        bizIntent.putExtra("ShareBO", shareContent);
                        context.startActivity(bizIntent);
                   }
               });

			// Grid positions run through images, then audio, then video. For example, with 2
			// images, 1 audio and 1 video, positions 0-1 are images, 2 is audio index 0 and 3 is
			// video index 0. A position past all three only updates the selection.
			holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id)
				{
					InspectReport report = (InspectReport)parent.getTag();
					// The report comes from the grid tag set during binding, not from the outer
					// list position.
					int photoSize = report.getImageList().size();
					int soundSize = report.getAudioList().size();
					int videoSize = report.getVideoList().size();
					//先添加选择值
	                ((ImageAdapter)((XGridView)parent).getAdapter()).setSelectPos(position);
	                ((ImageAdapter)((XGridView)parent).getAdapter()).notifyDataSetChanged();
					if(position < photoSize)
					{
	                    //判断当前是否是图片，下载并打开
	                    String url ;
	                    String uri;
	                    try {       
	                        url=((MultimediaInfo) report.getImageList().get(position)).getUrl();		
	                        uri=((MultimediaInfo) report.getImageList().get(position)).getLocalPath();
							
							// As with the thumbnail, the URL is checked as a local path and
							// downloaded when missing. A NullPointerException from absent data is
							// only logged.
							File imageFile = new File(url);
							if(imageFile.exists()){
								//直接打开
								FileUtil.openFile(context, imageFile);
							}else{
								//下载后在打开
								MultimediaDownloadTask mdtTask = new MultimediaDownloadTask(context);
								mdtTask.setSuccessListener(new FileDownloadCallback(MyCaseListAdapter.this, imageFile));
								mdtTask.setFailListener(new DownloadErrorCallback(MyCaseListAdapter.this));
								mdtTask.execute(new String[] { uri, url });
							}
							                        
	                    } catch (NullPointerException e) {
	                        LogUtil.logErrorWithException("[MyCaseListAdapter]", "click photo item", e);
	                    }
	                    
					}
					else if(position < photoSize + soundSize)
					{
						//判断并打开音频
	                    String url ;
	                    String uri;
	                    try {       
	                        url=((MultimediaInfo) report.getAudioList().get(position - photoSize)).getUrl();		
	                        uri=((MultimediaInfo) report.getAudioList().get(position - photoSize)).getLocalPath();
							
							File imageFile = new File(url);
							if(imageFile.exists()){
								//直接打开
								FileUtil.openFile(context, imageFile);
							}else{
								//下载后在打开
								MultimediaDownloadTask mdtTask = new MultimediaDownloadTask(context);
								mdtTask.setSuccessListener(new FileDownloadCallback(MyCaseListAdapter.this, imageFile));
								mdtTask.setFailListener(new DownloadErrorCallback(MyCaseListAdapter.this));
								mdtTask.execute(new String[] { uri, url });
							}                        
	                    } catch (NullPointerException e) {
	                        LogUtil.logErrorWithException("[MyCaseListAdapter]", "click sound item", e);
	                    }
	                    

					}
					else if(position < photoSize + soundSize + videoSize)
					{
						//判断并打开视频
	                    String url ;
	                    String uri;
	                    try {       
	                        url=((MultimediaInfo) report.getVideoList().get(position - photoSize - soundSize)).getUrl();		
	                        uri=((MultimediaInfo) report.getVideoList().get(position - photoSize - soundSize)).getLocalPath();
							
							File imageFile = new File(url);
							if(imageFile.exists()){
								//直接打开
								FileUtil.openFile(context, imageFile);
							}else{
								//下载后在打开
								MultimediaDownloadTask mdtTask = new MultimediaDownloadTask(context);
								mdtTask.setSuccessListener(new FileDownloadCallback(MyCaseListAdapter.this, imageFile));
								mdtTask.setFailListener(new DownloadErrorCallback(MyCaseListAdapter.this));
								mdtTask.execute(new String[] { uri, url });
							}                        
	                    } catch (NullPointerException e) {
	                        LogUtil.logErrorWithException("[MyCaseListAdapter]", "click video item", e);
	                    }
					}
				}
	        });

		}else
		
		{
			holder = (MyCaseViewHolder)convertView.getTag();
		}
		
		// Binding runs for new and reused rows alike.
		InspectReport report = getItem(position);
		//实例化资源控件的值
		this.updateCaseListItemData(context, holder, report);
		return convertView;
	}
}
