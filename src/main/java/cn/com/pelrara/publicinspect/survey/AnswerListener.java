package cn.com.pelrara.publicinspect.survey;

/**
 * 调查问题的一个选项(或一个填空)。投票列表的适配器通过它读取选项内容、票数，
 * 并记录用户的选择(selected 1 选中，0 未选)和填写的答案。
 */
public interface AnswerListener
{
	/** 选项ID */
	int getId();

	/** 选项内容(填空题为空的题目) */
	String getTitle();

	/** 该选项已得票数 */
	int getVoteCount();

	/** 1 已选中，其它未选中 */
	int getSelected();

	void setSelected(int selected);

	/** 填空题填写的答案 */
	String getAnswer();

	void setAnswer(String answer);
}
