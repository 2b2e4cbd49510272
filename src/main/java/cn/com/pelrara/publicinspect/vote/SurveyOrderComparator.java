/*
 * Orders SurveyQuestion objects by getOrder, ascending, for the Collections.sort call in
 * SurveyLoadRunnable.
 */
package cn.com.pelrara.publicinspect.vote;

import java.util.Comparator;

import cn.com.pelrara.publicinspect.survey.SurveyQuestion;

/**
 * 应用场景：问题列表比较去比较
 */
@SuppressWarnings({"rawtypes"})
final class SurveyOrderComparator implements Comparator {
	final VoteActivity activity;
	
	SurveyOrderComparator(VoteActivity voteactivity) {
		activity = voteactivity;
	}
	
	@Override
	public final int compare(Object obj, Object obj1) {
		SurveyQuestion first = (SurveyQuestion)obj;
		SurveyQuestion second = (SurveyQuestion)obj1;
		// Gives -1, 0 or 1. For example, orders 2 and 5 give -1, and equal orders give 0, so the
		// stable sort keeps their server order.
		return first.getOrder() < second.getOrder() ? -1 : first.getOrder() <= second.getOrder() ? 0 : 1;
	}
}
