/*
 * Shows one reported case, passed in as the serializable "PublicReportBO" extra, and collects the
 * reporter's feedback on it. onCreate binds the views into a CaseDetailViews holder and fills the
 * text rows from the report. It hides the number, description and address rows when their value is
 * null, empty or the text "null". Images, then audio, then video are laid into one grid, and
 * tapping a cell opens its file from the cache path or downloads it first. The radio group keeps
 * satisfyType in step with the choice, the commit button sends the typed opinion only when
 * processState is not 0, and two load tasks start last.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.DownloadFailCallback;
import cn.com.pelrara.publicinspect.FileOpenCallback;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.MediaDownloadTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.adapter.ImageAdapter;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.io.File;

public class MyCaseDetailActivity extends Activity implements View.OnClickListener{
	private static final String LOG_TAG = "[MyCaseDetailActivity]";
	protected CaseDetailViews detailViews = null;
	protected InspectReport publicReport;
	int satisfyType = 1;  //默认满意  1-满意   2-不满意
	/**
	 * Nothing in onCreate assigns this, so it starts at its default of 0. onClick treats 0 as a
	 * case not yet accepted and refuses to commit.
	 */
	int processState;
	private RadioGroup satisfyGroup;   						 //满意度
	private RadioButton satisfyButton1;
	private RadioButton satisfyButton2;
	private EditText opinionEdit;
	Button commitButton;
	private CaseDetailLoadTask detailLoadTask;
	private FeedbackCommitTask commitTask;
	protected ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail);
		
		Intent intent = getIntent();
		if ( intent != null ) {
			// publicReport stays null if the intent lacks this extra, and then all the display
			// code below is skipped.
			publicReport = (InspectReport) intent.getExtras().getSerializable("PublicReportBO");
		}
		
		detailViews = new CaseDetailViews(this);
		detailViews.taskNumView = (TextView) findViewById(R.id.task_detail_task_num);
		detailViews.taskNumRowView = findViewById(R.id.task_detail_task_num_row);
		detailViews.createTimeView = (TextView) findViewById(R.id.task_detail_create_time);
		detailViews.descView = (TextView) findViewById(R.id.task_detail_task_desc);
		detailViews.descRowView = findViewById(R.id.task_detail_task_desc_row);
		detailViews.addrView = (TextView) findViewById(R.id.task_detail_addr);
		detailViews.addrRowView = findViewById(R.id.task_detail_addr_row);
		detailViews.mediaGrid = (XGridView) findViewById(R.id.task_detail_media);
		detailViews.mediaRow = (FrameLayout) findViewById(R.id.task_detail_media_row);
		detailViews.processList = (ListView) findViewById(R.id.task_detail_process_list);
		detailViews.noDataView = (TextView) findViewById(R.id.task_no_data);
		detailViews.backButton = (Button) findViewById(R.id.case_list_back);
		
		satisfyGroup = (RadioGroup) findViewById(R.id.satisfy_ratiogroup);
		satisfyButton1 = (RadioButton) findViewById(R.id.satisfy_ratiobutton1);
		satisfyButton2 = (RadioButton) findViewById(R.id.satisfy_ratiobutton2);
		opinionEdit = (EditText) findViewById(R.id.et_opinion);
		commitButton = (Button) findViewById(R.id.btn_commit);
		// The button is enabled and wired before any load task runs, so it can be tapped while
		// data is still loading.
		commitButton.setEnabled(true);
		commitButton.setOnClickListener(this);
		
		satisfyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	           @Override
	           public void onCheckedChanged(RadioGroup arg0, int arg1) {
	              // Reads the checked id from the group rather than using arg1. Any other id
	              // leaves satisfyType unchanged.
	              switch(arg0.getCheckedRadioButtonId()) {
	              case R.id.satisfy_ratiobutton1:
	            	  satisfyType = 1;
	            	  break;
	              case R.id.satisfy_ratiobutton2:
	            	  satisfyType = 2;
	            	  break;
	              }
	           }
		});
		
		if ( publicReport != null && publicReport != null) {
			// 显示任务编号
			if ( isStrInvalidate(publicReport.getTaskNum()) ) {
				detailViews.taskNumView.setText(publicReport.getTaskNum());
			} else {
				detailViews.taskNumRowView.setVisibility(View.GONE);
			}
			// 显示任务上报时间
			if ( isStrInvalidate(publicReport.getEventTime()) ) {
				detailViews.createTimeView.setText(publicReport.getEventTime());
			}
			// 显示描述信息
			if ( isStrInvalidate(publicReport.getDesc()) ) {
				detailViews.descView.setText(publicReport.getDesc());
			} else {
				detailViews.descRowView.setVisibility(View.GONE);
			}
			// 显示任务地址
			if ( isStrInvalidate(publicReport.getAddress()) ) {
				detailViews.addrView.setText(publicReport.getAddress());
			} else {
				detailViews.addrRowView.setVisibility(View.GONE);
			}
			// 初始化多媒体数据
			if ( publicReport.getImageList().size() > 0 || publicReport.getAudioList().size() > 0 || publicReport.getVideoList().size() > 0 ) {
				ImageAdapter adapter = new ImageAdapter(this, publicReport, R.drawable.pic_loading_mini);
				detailViews.mediaGrid.setAdapter(adapter);
				
				// A transparent selector removes the default press highlight; the tapped cell is
				// marked through setSelectPos instead.
				detailViews.mediaGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
				detailViews.mediaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 打开对应的多媒体文件
						int imageSize = publicReport.getImageList().size();
						int voiceSize = publicReport.getAudioList().size();
						int videoSize = publicReport.getVideoList().size();
						
						((ImageAdapter) ((XGridView) parent).getAdapter()).setSelectPos(position);
						((ImageAdapter) ((XGridView) parent).getAdapter()).notifyDataSetChanged();
						// Cells run images first, then audio, then video. With 2 images, 1 audio
						// and 3 videos, positions 0-1 are images, 2 is audio index 0, and 3-5 are
						// videos 0-2; position 4 gives 4 - 2 - 1 = 1. A position past all three
						// lists matches no branch and does nothing.
						if ( position < imageSize ) {
							try {
								// getUrl() gives the path checked on disk. getLocalPath() gives
								// the value passed first to MediaDownloadTask, with the cache path
								// second. The audio and video branches repeat this pattern.
								String cachePath = ((MultimediaInfo) publicReport.getImageList().get(position)).getUrl();
								String url = ((MultimediaInfo) publicReport.getImageList().get(position)).getLocalPath();
								
								File cacheFile = new File(cachePath);
								// An existing cached file opens at once. Otherwise the file is
								// downloaded to cachePath, the success callback opens that same
								// file, and a failure goes to DownloadFailCallback.
								if ( cacheFile.exists() ) {
									FileUtil.openFile(MyCaseDetailActivity.this, cacheFile);
								} else {
									MediaDownloadTask downloader = new MediaDownloadTask(MyCaseDetailActivity.this);
									downloader.setSuccessListener(new FileOpenCallback(MyCaseDetailActivity.this, cacheFile));
									downloader.setFailureListener(new DownloadFailCallback(MyCaseDetailActivity.this));
									downloader.execute(url, cachePath);
								}
							} catch(NullPointerException e) {
								// A null entry or path is logged and the tap is dropped rather
								// than crashing the screen.
								LogUtil.logError(LOG_TAG, "click photo item", e); 
							}
						} else if ( position < imageSize + voiceSize ) {
							// Subtracting imageSize turns the grid position into an index in the
							// audio list.
							int pos = position - imageSize;
							try {
								String cachePath = ((MultimediaInfo) publicReport.getAudioList().get(pos)).getUrl();
								String url = ((MultimediaInfo) publicReport.getAudioList().get(pos)).getLocalPath();
								
								File cacheFile = new File(cachePath);
								if ( cacheFile.exists() ) {
									FileUtil.openFile(MyCaseDetailActivity.this, cacheFile);
								} else {
									MediaDownloadTask downloader = new MediaDownloadTask(MyCaseDetailActivity.this);
									downloader.setSuccessListener(new FileOpenCallback(MyCaseDetailActivity.this, cacheFile));
									downloader.setFailureListener(new DownloadFailCallback(MyCaseDetailActivity.this));
									downloader.execute(url, cachePath);
								}
							} catch(NullPointerException e) {
								LogUtil.logError(LOG_TAG, "click sound item", e); 
							}
						} else if ( position < imageSize + voiceSize + videoSize ) {
							// Subtracting both earlier list sizes gives the index in the video
							// list.
							int pos = position - imageSize - voiceSize;
							try {
								String cachePath = ((MultimediaInfo) publicReport.getVideoList().get(pos)).getUrl();
								String url = ((MultimediaInfo) publicReport.getVideoList().get(pos)).getLocalPath();
								
								File cacheFile = new File(cachePath);
								if ( cacheFile.exists() ) {
									FileUtil.openFile(MyCaseDetailActivity.this, cacheFile);
								} else {
									MediaDownloadTask downloader = new MediaDownloadTask(MyCaseDetailActivity.this);
									downloader.setSuccessListener(new FileOpenCallback(MyCaseDetailActivity.this, cacheFile));
									downloader.setFailureListener(new DownloadFailCallback(MyCaseDetailActivity.this));
									downloader.execute(url, cachePath);
								}
							} catch(NullPointerException e) {
								LogUtil.logError(LOG_TAG, "click video item", e); 
							}
						}
					}
				});
			} else {
				// With no media at all, the grid is hidden.
				detailViews.mediaGrid.setVisibility(View.GONE);
			}
			detailViews.backButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					MyCaseDetailActivity.this.finish();
				}
			});
		}
		
		// Both load tasks start only after every view field above is bound. CaseDetailLoadTask is
		// kept in a field, while the ProcessLoadTask instance is not kept anywhere.
		detailLoadTask = new CaseDetailLoadTask(this);
		detailLoadTask.execute();
		
		new ProcessLoadTask(this).execute();
	}
	
	/**
	 * Returns true only for a usable string. null, "" and any case of "null" (for example "NULL")
	 * give false, while "abc" gives true.
	 */
	public boolean isStrInvalidate(String param) {
		if ( param != null && !param.equals("") && !param.equalsIgnoreCase("null") ) {
			return true;
		}
		
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_commit:
			// With processState 0, a toast asks the user to wait until the case is accepted, and
			// nothing is sent.
			if(processState == 0){
				Toast.makeText(getApplicationContext(), "该案卷还未受理，受理后再反馈", Toast.LENGTH_SHORT).show();
				break;
			} else {
				// A new task is created on each tap and gets only the opinion text as its
				// argument; an empty opinion is passed on unchanged.
				commitTask = new FeedbackCommitTask(this);
				String opinion = opinionEdit.getText().toString();
				commitTask.execute(opinion);
				break;
			}
		}
	}
}
