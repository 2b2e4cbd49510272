/*
 * Runs on the result handler's thread after SurveyLoadRunnable loads the questions. It sets the
 * starting state of the navigation buttons and shows the page switcher only when there is more
 * than one question.
 */
package cn.com.pelrara.publicinspect.vote;

import android.view.View;

/**
 * 应用场景：投票初始化页面信息
 */
final class VoteInitRunnable implements Runnable {
	
	final VoteActivity activity;
	
	VoteInitRunnable(VoteActivity voteactivity) {
		activity = voteactivity;
	}
	
	@Override
	public final void run() {
		activity.beforePageButton.setEnabled(false);
		// With 0 or 1 pages there is no next page.
		if (activity.pageCount == 1 || activity.pageCount == 0) {
			activity.nextPageButton.setEnabled(false);
		}
		if (activity.questions != null && activity.questions.size() > 1){
			activity.pageSwitchView.setVisibility(View.VISIBLE);
		}

	}
}
