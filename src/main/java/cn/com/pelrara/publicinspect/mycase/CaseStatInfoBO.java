/*
 * Holds case counts: an overall total, a response total, and per-category totals for report,
 * suggest and advice, each with a matching response count. It is a plain holder with getters and
 * setters, and nothing in it keeps the totals in step with the category counts.
 */
package cn.com.pelrara.publicinspect.mycase;

public class CaseStatInfoBO {
    //举报总数
    private int mAllCount;
    //响应数
    private int mResponseCount;
    /**
     * Per-category totals. No code here ties their sum to mAllCount.
     */
    private int  mReportCount;
    private int mSuggestCount;
    private int mAdviceCount;
    
    /**
     * Response counts for the same three categories, set only through the m-prefixed accessors
     * below.
     */
    private int mReportResponseCount;
    private int  mSuggestResponseCount;
    private int mAdviceResponseCount;

    /**
     * Sets every counter to zero explicitly, the same value Java would give the int fields anyway.
     */
    public CaseStatInfoBO(){
    	mAllCount = 0;
    	mReportCount = 0;
    	mSuggestCount = 0;
    	mAdviceCount = 0;
    	mResponseCount = 0;
    	mReportResponseCount = 0;
    	mSuggestResponseCount = 0;
    	mAdviceResponseCount = 0;
    }
    
	public int getAllCount() {
		return mAllCount;
	}

	public void setAllCount(int mAllCount) {
		this.mAllCount = mAllCount;
	}
	
	public int getResponseCount() {
        return mResponseCount;
    }

    public void setResponseCount(int mResponseCount) {
        this.mResponseCount = mResponseCount;
    }

	public int getReportCount() {
		return mReportCount;
	}

	public void setReportCount(int mReportCount) {
		this.mReportCount = mReportCount;
	}

	public int getSuggestCount() {
		return mSuggestCount;
	}

	public void setSuggestCount(int mSuggestCount) {
		this.mSuggestCount = mSuggestCount;
	}

	public int getAdviceCount() {
		return mAdviceCount;
	}

	public void setAdviceCount(int mAdviceCount) {
		this.mAdviceCount = mAdviceCount;
	}

	/**
	 * Unlike the accessors above, these keep the field's m prefix in their names, and callers must
	 * use these exact names.
	 */
	public int getmReportResponseCount() {
		return mReportResponseCount;
	}

	public void setmReportResponseCount(int mReportResponseCount) {
		this.mReportResponseCount = mReportResponseCount;
	}

	public int getmSuggestResponseCount() {
		return mSuggestResponseCount;
	}

	public void setmSuggestResponseCount(int mSuggestResponseCount) {
		this.mSuggestResponseCount = mSuggestResponseCount;
	}

	public int getmAdviceResponseCount() {
		return mAdviceResponseCount;
	}

	public void setmAdviceResponseCount(int mAdviceResponseCount) {
		this.mAdviceResponseCount = mAdviceResponseCount;
	}
    
    
}
