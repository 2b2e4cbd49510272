/*
 * Builds the "my case" screen from the case_list layout. It looks up its list, title, count, hint,
 * query and button views, and makes a fresh MyCaseListAdapter. Both constructors set mView first
 * and then call initView, which binds every widget field from that view. initView also picks the
 * MYCASE function list from MainActivity and wires the soft keyboard to the keyword box's focus.
 * The getters hand these widgets to outside code. refreshCaseNumContent shows the static case
 * count kept in MyCaseDAO.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.FuncBo;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.MainFunctionBtnBO;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.data.PublicReportBO;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.util.ArrayList;
import java.util.List;

public class MyCaseBO {
	private static final String TAG = "[MyCaseBO]";

	//布局视图
	private ViewGroup mView = null;
	//上报按钮
	private Button mReportBtn = null;
	//返回按钮
	private Button mBackBtn = null;
	//上下文Context
	public Context mContext = null;
	/**
	 * Starts empty. setReportBOList swaps in the caller's list reference.
	 */
	protected ArrayList<PublicReportBO> mReportBOList = new ArrayList<PublicReportBO>();

	/**
	 * Made anew on every initView call. It is not attached to the list view here.
	 */
	private MyCaseListAdapter mMyCaseListAdapter = null;
	//列表视图
	protected StepLoadListView mStepLoadListView = null;
	//标题内容
	private TextView mTitleTextView = null;
	private TextView mTxtCaseNum = null;
	private TextView txtNoCaseHint = null; 
	
	private List<FuncBo> caseFunc;
	
	private EditText et_query_keyword;
	private Button btn_query;
	
	public MyCaseBO(Context context)
	{
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with a null parent, so the root's layout params apply only once a caller adds
		// this view to a container.
		mView = (ViewGroup) inflater.inflate(R.layout.case_list, null);
		
		// Must come after mView is set, because every lookup in initView calls findViewById on it.
		initView();

		mReportBtn.setVisibility(View.VISIBLE);
	}
	
	public MyCaseBO(Context context ,MyCaseBO bo)
	{
		mContext = context;
		// Both objects now share one widget tree. initView gives this instance its own adapter and
		// replaces the focus listener on the shared keyword box.
		mView = bo.getView();
		
		initView();

		if(caseFunc != null && caseFunc.size() > 0) {
			for(int i=0; i<caseFunc.size(); i++) {
				if(caseFunc.get(i).getLayoutName().equalsIgnoreCase("mycase")) {
					break;
				}
			}
		}
		
		mReportBtn.setVisibility(View.VISIBLE);
		
	}
	
	private void initView() {
		mMyCaseListAdapter = new MyCaseListAdapter(mContext);
		mStepLoadListView = (StepLoadListView)mView.findViewById(R.id.case_list_listview);
		mReportBtn = (Button)mView.findViewById(R.id.case_list_title_right_btn1);
		mBackBtn = (Button) mView.findViewById(R.id.case_list_back);
		mTitleTextView = (TextView) mView.findViewById(R.id.case_list_title);
		mTxtCaseNum = (TextView) mView.findViewById(R.id.case_num);
		txtNoCaseHint = (TextView) mView.findViewById(R.id.nocase_hint);
		
		// A negative position means MainActivity has no MYCASE button. A one-entry fallback list
		// with the layout name "mycase" is built instead.
		if (MainActivity.getBtnPos(MainFunctionBtnBO.MYCASE) < 0) {
			caseFunc = new ArrayList<FuncBo>();
			caseFunc.add(new FuncBo(8, "", MainFunctionBtnBO.MYCASE, 0, "mycase"));
		}else {
			// Otherwise it uses the function list of the matching button in MainActivity.btnList.
			caseFunc = MainActivity.btnList.get(MainActivity.getBtnPos(MainFunctionBtnBO.MYCASE)).getFuncs();
		}
		et_query_keyword = (EditText) mView.findViewById(R.id.et_query_keyword);
		btn_query = (Button) mView.findViewById(R.id.btn_query);
		
		//处理输入法弹出
		final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		et_query_keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Gaining focus toggles the soft keyboard. Losing focus hides it using the
					// focused view's window token.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}else {					
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * <b>功能描述：</b>获取布局资源ID
	 * @return  布局资源ID
	 */
	public int getLayout() {
		// Returns the same resource the first constructor inflates. It does not reinflate
		// anything.
		return R.layout.case_list;
	}
	
	/**
	 * <b>功能描述：</b>获取列表适配器
	 * @return  MyCaseListAdapter
	 */
	public MyCaseListAdapter getMyCaseListAdapter() {
		return mMyCaseListAdapter;
	}

	/**
	 * <b>功能描述：</b>获取布局视图
	 * @return  ViewGroup
	 */
	public ViewGroup getView() {
		return mView;
	}

	public ArrayList<PublicReportBO> getReportBOList() {
		return mReportBOList;
	}
	
	/**
	 * <b>功能描述：</b>获取列表视图的标题视图对象
	 * @return  TextView
	 */
	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	/**
	 * <b>功能描述：</b>设置列表数据源
	 * @param list ArrayList<PublicReportBO>
	 */
	public void setReportBOList(ArrayList<PublicReportBO> list) {
		this.mReportBOList = list;
	}
	
	/**
	 * <b>功能描述：</b>获取分批加载的列表视图对象StepLoadListView
	 * @return  StepLoadListView
	 */
	public StepLoadListView getStepLoadListView() {
		return this.mStepLoadListView;
	}
	
	/**
	 * <b>功能描述：</b>获取上报Button资源
	 * @return  Button资源
	 */
	public Button getReportButton() {
		return this.mReportBtn;
	}
	
	/**
	 * <b>功能描述：</b>获取返回Button资源
	 * @return  返回Button资源
	 */
	public Button getBackButton() {
		return this.mBackBtn;
	}

     public TextView getmTxtCaseNum() {
        return mTxtCaseNum;
    }


    public void setmTxtCaseNumContent(String num) {
        // Wraps the text in parentheses, so "12" is shown as "(12)".
        this.mTxtCaseNum.setText("("+num+")");
    }



     public TextView getTxtNoCaseHint() {
        return txtNoCaseHint;
    }

    /**
     * 刷新当前事件个数显示
     */
    public void refreshCaseNumContent()
    {
        //刷新数量
        if(MyCaseDAO.caseNum>=1)
        {
            // The count lives in a static field of MyCaseDAO, so the decrement affects every user
            // of it. It never goes below zero: 1 becomes 0 and shows "(0)", while 0 stays "(0)".
            MyCaseDAO.caseNum--;
        }
        this.mTxtCaseNum.setText("("+MyCaseDAO.caseNum+")");
                

    }

	public EditText getEt_query_keyword() {
		return et_query_keyword;
	}

	/**
	 * Only replaces the reference. The focus listener set in initView stays on the widget it was
	 * attached to.
	 */
	public void setEt_query_keyword(EditText et_query_keyword) {
		this.et_query_keyword = et_query_keyword;
	}

	public Button getBtn_query() {
		return btn_query;
	}

	/**
	 * Only replaces the reference. The widget bound from the layout is left in the view tree.
	 */
	public void setBtn_query(Button btn_query) {
		this.btn_query = btn_query;
	}
	
	
}
