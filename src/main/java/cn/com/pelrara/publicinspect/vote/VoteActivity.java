/*
 * Shows a survey one question per page inside contentFrame, with previous and next buttons and a
 * submit button. onResume reads the stored phone number and either starts SurveyLoadRunnable or
 * opens the login screen. Worker threads report back through the static resultHandler, which runs
 * on the main thread and changes the shared fields questions, pageCount, currentPage, takePartIn
 * and editable. showCurrentPage builds each page when first needed and caches it by index.
 * resetVote clears that cache so the pages are rebuilt as read-only. Submit gathers the answers
 * into two parallel comma lists and starts SurveyReportTask.
 */
package cn.com.pelrara.publicinspect.vote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalLoginActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.survey.AnswerListener;
import cn.com.pelrara.publicinspect.survey.SurveyQuestion;

import java.util.ArrayList;
import java.util.List;

public class VoteActivity extends Activity {
	
	private Button 			  				backButton;

	FrameLayout 							contentFrame = null;

	Button 									rightButton;

	private View.OnClickListener 			clickListener;

	View									pageSwitchView;
	
	Button 									beforePageButton;
	
	Button 									nextPageButton;
	
	/**
	 * Maps a page index to its built root view, so going back to a page reuses that view.
	 */
	SparseArray 							viewCache = new SparseArray(10);

	/**
	 * The field is static, so the colour is read from resources only once per process.
	 */
	private static int 						progressSlipNotColor = 0;

	private TextView 						titleView;
	
	List 									questions = null;
	
	/**
	 * -1 until a load succeeds. 1, 0 and other values map to handler codes 1, 5 and 6.
	 */
	int 									takePartIn = -1;
	
	
	public int 								surveyID = 1;
	
	int 									pageCount = 0;

	/**
	 * -1 means no page has been chosen yet, and showCurrentPage then draws nothing.
	 */
	int 									currentPage = -1;

	/**
	 * The handler is static and replaced on each onCreate. The worker threads send to whichever
	 * instance was created last.
	 */
	static Handler 							resultHandler = null;

	/**
	 * Each page adapter gets this flag when its page is built, so a page that is already cached
	 * keeps its old value.
	 */
	boolean 								editable = false;

	ProgressDialog 							progressDialog;

	private int 							surveyState = 0;

	/** 手机号码 */
	String 									phoneNumber;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote);
		//获取组件
		backButton = (Button) findViewById(R.id.vote_back);
		contentFrame = (FrameLayout) findViewById(R.id.vote_content_frame);
		pageSwitchView = this.findViewById(R.id.vote_page_switch_parent);
		titleView = (TextView) findViewById(R.id.vote_title);
		titleView.setVisibility(View.VISIBLE);
		
		rightButton = (Button) findViewById(R.id.vote_title_right_btn);
		beforePageButton = (Button) findViewById(R.id.vote_before_page);
		nextPageButton = (Button) findViewById(R.id.vote_next_page);
		
		// 0 marks that the colour has not been loaded yet.
		if (progressSlipNotColor == 0)
			progressSlipNotColor = getResources().getColor(
					R.color.vote_progress_slip_not);
		
		//组件监听器添加
		clickListener = new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.vote_back:

                    VoteActivity.this.finish();
                    break;
                case R.id.vote_title_right_btn:
                    // 校验答题情况并提交调查结果
                    if (phoneNumber == null || phoneNumber.equals("")) {
                        showToast("对不起，您的电话号码为空，不能参与调查");
                        break;
                    }
                    if (null == questions || questions.size() == 0) {
                        showToast("对不起，问题列表为空");
                        break;
                    }
                    int answeredCount = 0;
                    int questionCount = 0;
                    StringBuilder optionids = new StringBuilder();
                    StringBuilder results = new StringBuilder();
                    for (int k = 0; k < questions.size(); k++) {
                        SurveyQuestion question = (SurveyQuestion)questions.get(k);
                        if (question == null || null == question.getOptions() || question.getOptions().size() == 0) {
                            LogUtil.logWarning("[VoteActivity]",question.getTitle() +"问题选项个数为0 ，id 为 ：" + question.getId());
                            // A question with no options adds nothing to questionCount, so it
                            // cannot block the submission.
                            continue;
                        }
                        List answers = question.getOptions();
                        switch (question.getType()) {
                        // 0、1 单选，2 多选，3 填空
                        case 0:
                        // Types 0 and 1 are single choice: only the first selected option is sent,
                        // with a result of "1".
                        case 1:
                            questionCount++;
                            for (int index = 0; index < answers.size(); index++) {
                                AnswerListener an = (AnswerListener) answers.get(index);
                                if (an != null && an.getSelected() == 1) {
                                    optionids.append(an.getId() + ",");
                                    results.append("1,");
                                    answeredCount++;
                                    break;
                                }
                            }
                            break;
                        case 2://多选
                            // Multiple choice sends every selected option, but the answered flag
                            // counts the question as answered only once. For example, two picks
                            // add two ids and one answer.
                            boolean answered = true;
                            questionCount++;
                            for (int index2 = 0; index2 < answers.size(); index2++) {
                                AnswerListener an = (AnswerListener) answers.get(index2);
                                if (an != null && an.getSelected() == 1) {
                                    optionids.append(an.getId() + ",");
                                    results.append("1,");
                                    if (answered) {
                                        answeredCount++;
                                        answered = false;
                                    }
                                }
                            }
                            break;
                        case 3://填空
                            for (int index3 = 0; index3 < answers.size(); index3++) {
                                AnswerListener an = (AnswerListener) answers.get(index3);
                                // Each blank counts as its own question. For example, 3 blanks
                                // with 2 filled add 3 to questionCount and 2 to answeredCount,
                                // which blocks the submission.
                                questionCount++;
                                if (an != null && an.getAnswer() != null && !"".equalsIgnoreCase(an.getAnswer())) {
                                    optionids.append(an.getId() + ",");
                                    // A comma typed in the answer becomes "，" so that it does not
                                    // split the comma-separated results.
                                    results.append(an.getAnswer().replace(",", "，") + ",");
                                    answeredCount++;
                                }
                            }
                            break;
                        }
                    }
                    // break leaves the switch, so nothing is sent.
                    if (answeredCount == 0) {
                        showToast("对不起，您没有填写任何选项");
                        break;
                    }
                    if (optionids.length() > 0) {
                        // Both builders are appended together, so each ends with one comma to
                        // trim.
                        optionids.deleteCharAt(optionids.length() - 1);
                        results.deleteCharAt(results.length() - 1);
                    }
                    // The submission is sent only when every counted question or blank has an
                    // answer.
                    if (answeredCount < questionCount) {
                        Toast.makeText(VoteActivity.this, "您尚未完成全部调查，不能提交...", Toast.LENGTH_SHORT).show();
                    } else {
                        String resultStr = optionids.toString();
                        String ratings = results.toString();
                        // The dialog is created once and reused. VoteResultHandler dismisses it on
                        // codes 3 and 4.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(VoteActivity.this);
                            progressDialog.setTitle("请稍候");
                            progressDialog.setMessage("正在上报中，请稍候...");
                        }
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                        
                        // The report runs on its own thread, named after the survey.
                        new Thread(new SurveyReportTask(VoteActivity.this, resultStr, ratings),
                                " report public survey" + surveyID).start();
                    }
                    break;
                case R.id.vote_before_page:
                    // showCurrentPage runs before updateNavButtons clamps the page. The edge
                    // buttons are disabled, which keeps the index in range.
                    currentPage--;
                    showCurrentPage();
                    updateNavButtons();
                    break;
               case R.id.vote_next_page:
                    currentPage++;
                    showCurrentPage();
                    updateNavButtons();
                    break;
                }
            }
		};
		//添加监听器
		backButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		beforePageButton.setOnClickListener(clickListener);
		nextPageButton.setOnClickListener(clickListener);
		
		// The handler is created on the main thread, so its messages are handled there.
		resultHandler = new VoteResultHandler(this);
	}
	
	
	/**
	 * 获取手机用户信息，如果有用户登录了就直接进行调查信息的获取
	 */
	@Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("VoteActivity");
        PageTracker.onResume(this);
        /** 有用户处于登录状态 */
        phoneNumber = new InfoPersonalRepository().loadUserInfo().getCellPhone();
        if (null != phoneNumber && !phoneNumber.equals(""))
            loadSurveyDetails();
        else if (phoneNumber == null || phoneNumber.equals("")) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, InfoPersonalLoginActivity.class);
            PageTracker.onEvent(getApplicationContext(), "InfoPersonalLoginActivity");
            startActivity(intent);
        }
    }

	@Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("VoteActivity");
        PageTracker.onPause(this);
    }
	
	/**
	 * 上下页按钮设置
	 */
	final void updateNavButtons() {
		// currentPage is clamped to the range 0 to pageCount − 1. With pageCount 0 it becomes 0
		// and then -1, and both buttons are disabled.
		if (currentPage <= 0) {
			currentPage = 0;
			beforePageButton.setEnabled(false);
		} else {
			beforePageButton.setEnabled(true);
		}
		if (currentPage >= pageCount - 1) {
			currentPage = pageCount - 1;
			nextPageButton.setEnabled(false);
		} else {
			nextPageButton.setEnabled(true);
		}
	}
	
	/**
	 * 调查数据加载
	 */
	final void loadSurveyDetails() {
		// 启动线程进行调查问题信息的加载
		new Thread(new SurveyLoadRunnable(this), "query Survey Details")
				.start();
	}
	
	protected final void resetVote() {
		currentPage = 0;
		updateNavButtons();
		editable = false;
		// The cache must be cleared before showCurrentPage, otherwise the cached editable page
		// would be shown again.
		viewCache.clear();// 把隐藏区里面的数据清空
		rightButton.setVisibility(View.GONE);
		showCurrentPage();
	}
	

	
	final void showCurrentPage() {
		// Nothing has loaded yet.
		if (pageCount == 0) {
			return;
		}
		if (currentPage == -1) {
			return;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.TOP;
		View cv = (View) viewCache.get(currentPage);
		if (cv != null){
			// The frame always holds exactly one page view.
			contentFrame.removeAllViews();
			cv.setLayoutParams(params);
			contentFrame.addView(cv);
		} else {			
			SurveyQuestion question = (SurveyQuestion)questions.get(currentPage);
			ArrayList answerList = question.getOptions();
			// For a type outside 0–3, adaptor stays null and the check below skips the whole
			// build, so the frame keeps the previous page.
			BaseVoteAdaptor adaptor = null;
			switch (question.getType()) {
			case 0:
			case 1:
				adaptor = new SingleChoiceAdapter(this, answerList);
				break;				
			case 2:
				adaptor = new MutiVoteAdaptor(this, answerList);
				break;				
			case 3:
				adaptor = new FillInBlankAdapter(this, answerList);
				break;				
			}
			if (adaptor != null)
				adaptor.setEdit(editable);
						
			if (question.getType() >= 0
					&& question.getType() <= 3) {
				contentFrame.removeAllViews();
				VoteWidget widget = new VoteWidget(this);
				widget.getTitleView().setText(question.getTitle());
				widget.getListView().setAdapter(adaptor);
				
				// One weighted segment is drawn per page, and segments up to the current page are
				// filled. For example, with 4 pages on index 1, segments 0 and 1 are filled and
				// the text is "2/4".
				if(pageCount > 1){
					LinearLayout linearLayout = widget.getProgressBg();
					for (int i = 0 ; i < pageCount ; i ++){
						View view = new View(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								0, ViewGroup.LayoutParams.MATCH_PARENT);
						layoutParams.weight = 1.0f;
						if (i != pageCount - 1){
							// setMargins takes pixels, so there is a 2 px gap after every segment
							// except the last.
							layoutParams.setMargins(0, 0, 2, 0);
						}
						if (i <= currentPage){
							view.setBackgroundResource(R.drawable.vote_progress_slip);
						} else {
							view.setBackgroundColor(progressSlipNotColor);
						}
						view.setLayoutParams(layoutParams);
						linearLayout.addView(view);
					}
					// The + is evaluated left to right, so currentPage + 1 is added as integers
					// before it is joined into the string.
					widget.setProgressText(currentPage+1 + "/" + pageCount);
				} else {
					widget.hideProgress();
				}
				
				widget.getRootLayout().setLayoutParams(params);
				// The view is cached together with the editable state it was built with.
				viewCache.put(currentPage, widget.getRootLayout());
				contentFrame.addView(widget.getRootLayout());
			}
		}
	}
	
	/**
	 * 提示
	 * @param toast
	 */
	final void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ) { 
        // The key is passed straight to the default Activity handling.
        return super.onKeyDown(keyCode, event); 
	 } 
}
