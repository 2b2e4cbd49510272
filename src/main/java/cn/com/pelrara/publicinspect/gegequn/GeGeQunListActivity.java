/*
 * Shows a list of GeGeQunItem entries in one of two modes. In the first, a list handed in through
 * the Intent is shown as given. In the second, rows are fetched from the server in pages, filtered
 * either by the user's own district, street and community or by a filter item passed in. Fetched
 * rows reach patrolList through download, which sends an XML request and hands the reply to
 * parseXml, while totalCount keeps the server's record count. Buttons open the query screen, open
 * a recent-contacts copy of this activity, or, in TYPE_SELECTABLE mode, confirm a selection that
 * is either returned to the caller or opened as a chat.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.ContactItem;
import cn.com.pelrara.publicinspect.IMPacketDao;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;
import cn.com.pelrara.publicinspect.im.chat.ChatActivity;
import cn.com.pelrara.publicinspect.im.chat.IMChatUtil;
import cn.com.im.socketlibrary.bean.User;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GeGeQunListActivity extends Activity {
	private ViewGroup rootView;
	private TextView titleText;
	private Button actionButton;
	private TextView summaryText;

	/**
	 * Cleared in onCreate when the current user has no cell phone; while false, onCreate starts no
	 * initial load task.
	 */
	private boolean canLoad = true;
	
	/**
	 * Mode taken from the "type" extra: TYPE_SELECTABLE turns recentButton into a confirm button,
	 * and any other value makes it open recent contacts.
	 */
	int listType = GeGeQunAdapter.TYPE_NAME;
	Button recentButton;
	StepLoadListView stepListView;
	
	/**
	 * Only read in TYPE_SELECTABLE mode: true returns the chosen items with setResult, false opens
	 * a chat with them.
	 */
	boolean isForResult = false;
	/**
	 * Either the list passed in, shown as is, or the list parseXml fills in server mode; item
	 * clicks index into it by position.
	 */
	ArrayList<GeGeQunItem> patrolList;
	GeGeQunAdapter adapter;
	/**
	 * Filter whose groupId, userId and status are sent by download as districtID, streetID and
	 * communityID, and whose caseName is sent as humanName.
	 */
	GeGeQunItem patrolBO;
	private ProgressTask loadTask;
	/**
	 * Record count the server reports in the reply's error description, lowered by one for the
	 * current user's own row.
	 */
	int totalCount;
	/**
	 * IDs of the users passed in as OriginalList, handed to the adapter when a list is passed in.
	 */
	ArrayList selectedIds = new ArrayList();
	private ArrayList originalList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.query_gegequn, null);
		setContentView(rootView);

		Intent intent = getIntent();
		if(intent != null){
			patrolBO = (GeGeQunItem) intent.getSerializableExtra("GeGeQunPatrolBO");
			patrolList = (ArrayList<GeGeQunItem>) intent.getSerializableExtra("GeGeQunPatrolList");
			listType = intent.getIntExtra("type", GeGeQunAdapter.TYPE_NAME);
			isForResult = intent.getBooleanExtra("isForResult", false);
			originalList = (ArrayList<User>) intent.getSerializableExtra("OriginalList");
			// Users whose ID is "-1" are skipped, so IDs ["-1","7","9"] give selectedIds
			// ["7","9"].
			if(originalList  != null && originalList.size()>0){
				for (int i = 0; i < originalList.size(); i++) {
					if(!"-1".equals(((User) originalList.get(i)).getID())){
						selectedIds.add(((User) originalList.get(i)).getID());
					}
					
				}
			}
		}

		titleText = (TextView) findViewById(R.id.gegequn_title_txt);
		String title = intent.getStringExtra("title");
		if(title != null){
			titleText.setText(title);
		}
		
		summaryText = (TextView) findViewById(R.id.gegequn_summary);
		summaryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GeGeQunListActivity.this, GeGeQunSummaryActivity.class);
				startActivity(intent);
			}
		});
		
		recentButton = (Button) findViewById(R.id.querygegequn_recent);
		// Shown unless a list is passed in. In TYPE_SELECTABLE mode it is relabelled as the confirm button.
		recentButton.setVisibility(View.VISIBLE);
		if(listType == GeGeQunAdapter.TYPE_SELECTABLE){
			recentButton.setText("确定");
			if(originalList == null){
				originalList = new ArrayList();
			}
		}
		recentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listType == GeGeQunAdapter.TYPE_SELECTABLE){
					// Nothing happens while no adapter exists yet or no item is chosen.
					if(adapter == null || adapter.getChoosedPatrols()==null || adapter.getChoosedPatrols().size() <=0)
						return;
						// true returns up to 10 chosen items to the caller under
						// ContactChooseResultPersonList with result code 96; false opens a chat
						// with all of them. Either way the screen then closes.
						if(isForResult){
							// With more than 10 chosen, only a toast is shown and the screen
							// stays open so the selection can be changed.
							if(adapter.getChoosedPatrols().size() > 10){
								Toast.makeText(GeGeQunListActivity.this, "选择人数已超过群组最大人数限制（10人）", Toast.LENGTH_SHORT).show();
								return;
							}else{
								Intent intent = new Intent();
								intent.putExtra("ContactChooseResultPersonList", adapter.getChoosedPatrols());
								setResult(96, intent);
							}
						}else{
							ArrayList contactList = new ArrayList();
							for (int j = 0; j < adapter.getChoosedPatrols().size(); j++) {
								GeGeQunItem tp=(GeGeQunItem) adapter.getChoosedPatrols().get(j);
								// In rows built by parseXml, caseStatus holds the CELLPHONE value;
								// it becomes the contact title and caseName becomes its content.
								String phone = tp.getCaseStatus();
								String name = tp.getCaseName();
								ContactItem item  =  new ContactItem();
								item.setTitle(phone);
								item.setContent(name);
								contactList.add(item);
							}
							IMChatUtil.openChat(GeGeQunListActivity.this, contactList, null);
						}
					finish();
				}else{
					// Contacts with typeCode 1 go to the front and those with 0 are appended; any
					// other code is dropped. Each 1 is inserted at index 0, so codes A0, B1, C0,
					// D1 give the order D, B, A, C.
					ArrayList<GeGeQunItem> recentPersonList=	IMPacketDao.loadRecentContacts();
					ArrayList<GeGeQunItem> displayList = new ArrayList<GeGeQunItem>();
					for (GeGeQunItem p : recentPersonList) {
						if(p.getTypeCode() == 0){
							displayList.add(p);
						}else if(p.getTypeCode() == 1){
							displayList.add(0,p);
						}
					}
					
					// The list opens in a new instance of this activity, which takes the
					// passed-in-list branch below.
					Intent intent = new Intent();
					intent.setClass(GeGeQunListActivity.this, GeGeQunListActivity.class);
					intent.putExtra("title", "最近联系人");
					intent.putExtra("GeGeQunPatrolList", displayList);
					startActivity(intent);
				}
			}
		});
		
		Button back = (Button)rootView.findViewById(R.id.gegequn_title_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		actionButton = (Button)rootView.findViewById(R.id.gegequn_btn);
        InfoPersonalRepository rp=new InfoPersonalRepository();
        UserInfo userInfo =  rp.loadUserInfo();
        // Only the label depends on the saved user info; the click listener below always opens the
        // query screen.
        if(userInfo.getGegeQunId() == 1){
        	actionButton.setText("格格互动");
        }else{
        	actionButton.setText("找社区");
        }
        
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GeGeQunListActivity.this, GeGeQunQueryActivity.class);
				startActivity(intent);
			}
			
		});
		
        // The same phone is compared in parseXml to leave the user's own row out of the list.
        if(UserSession.getCurrentUser().getCellPhone() == null || "".equals(UserSession.getCurrentUser().getCellPhone())){
        	canLoad=false;
        }
        
        stepListView = (StepLoadListView) findViewById(R.id.querygegequn_list_listview);
        // Without a filter from the query screen, the user's own district, street and community
        // IDs are used; with one, the query button is hidden.
        if(patrolBO == null){
        	patrolBO = new GeGeQunItem();
        	patrolBO.setGroupId(userInfo.getDistrictId());
        	patrolBO.setUserId( userInfo.getStreetId());
        	patrolBO.setStatus( userInfo.getCommunityId());
        }else{
        	actionButton.setVisibility(View.GONE);
        }
        
		// A passed-in list is shown with TYPE_DESCRIPTION whatever listType is, both buttons are
		// hidden, and no step-load events are set, so nothing is fetched.
		if(patrolList != null){
			actionButton.setVisibility(View.GONE);
			recentButton.setVisibility(View.GONE);
			adapter  = new GeGeQunAdapter(this, patrolList,GeGeQunAdapter.TYPE_DESCRIPTION,selectedIds);
			stepListView.getListView().setAdapter(adapter);
			stepListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
					GeGeQunItem bo = patrolList.get(position);
					// Enabled items open a group chat keyed by caseStatus. Others open a single
					// chat titled by caseAddress (the PAD value in parsed rows), or by caseStatus
					// if that is null or empty.
					if(bo.isEnabled()){
						//点击打开聊天界面
						Intent intent = new Intent();
						intent.setClass(GeGeQunListActivity.this, ChatActivity.class);
						intent.putExtra("GroupID", bo.getCaseStatus());
						startActivity(intent);
					}else{
						String phoneNum = bo.getCaseStatus();
						String title = "";
						if(bo.getCaseAddress() != null && !"".equals(bo.getCaseAddress())){
							title = bo.getCaseAddress();
						}else{
							title = bo.getCaseStatus();
						}
						String name = bo.getCaseName();
						ContactItem item  =  new ContactItem();
						item.setTitle(title);
						item.setContent(name);
						IMChatUtil.openChatWithContact(GeGeQunListActivity.this, item);
					}
				}
			});
		}else{
	        // Server mode: paging is handed to ListPageLoader, and the first load runs in a
	        // ProgressTask with a ListLoadCallback; both receive this activity.
	        stepListView.setStepLoadEvents(new ListPageLoader(GeGeQunListActivity.this));
			patrolList = new ArrayList<GeGeQunItem>();
			if(canLoad){
				if (loadTask != null && !loadTask.isCancelled()){
					loadTask.cancel(true);
					loadTask = null;
				}
				loadTask = new ProgressTask(this);
				loadTask.setMessage("正在加载格格群，请稍后...");
				loadTask.setCallback(new ListLoadCallback(this));
				loadTask.execute();
			}
			
			stepListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					GeGeQunItem bo = (GeGeQunItem) patrolList.get(position);
					Intent intent = new Intent(GeGeQunListActivity.this, GeGeMapActivity.class);
					double lat = bo.getLatitude();
					double lng = bo.getLongitude();	
					
					// Only when both coordinates are below 200 are they scaled by 1E6, e.g. 31.23
					// becomes 31230000.0; if either is 200 or more, the pair is passed unchanged.
					if(lat < 200 && lng < 200){
						lat = lat * 1E6;
						lng = lng * 1E6;
					}
					intent.putExtra("latitude", lat);
					// The key is spelled "longtitude", so the map screen must read that exact
					// spelling.
					intent.putExtra("longtitude", lng);
					intent.putExtra("patrolList",patrolList);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("GeGeQunListActivity");
		PageTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("GeGeQunListActivity");
		PageTracker.onPause(this);
	}
	
	/**
	 * Builds a getPatrolGroup request from bo and the page arguments and sends it through
	 * DataAccessFacade, waiting for the reply. On error code 0 it stores the total in totalCount
	 * and parses the rows into patrolList. It returns -2 for a null result or error code -999, the
	 * number of row elements read on success, and 0 for any other code.
	 */
	public int download(final GeGeQunItem bo, int curPage, int pageRecCount) {
		int count = 0;

		// 请求xml字符串
		StringBuffer request = new StringBuffer();
		request.append("<?xml version='1.0' encoding='gb2312'?>");
		request.append("<request>");
		request.append("<function name='getPatrolGroup'/>");
		request.append("<params>");
		request.append("<gridID>100001</gridID>");
		// Only the name goes through escapeXml; the other values appended are IDs and page
		// numbers.
		request.append("<humanName>").append(escapeXml(bo.getCaseName())).append("</humanName>");
		request.append("<districtID>").append(bo.getGroupId()).append("</districtID>");
		request.append("<streetID>").append(bo.getUserId()).append("</streetID>");
		request.append("<communityID>").append(bo.getStatus()).append("</communityID>");
		request.append("<pageNo>").append(curPage).append("</pageNo>");
		request.append("<pageRecCount>").append(pageRecCount).append("</pageRecCount>");
		request.append("</params>");
		request.append("</request>");
		CommonResult result = DataAccessFacade.getInstance().request(request.toString());
		if (result == null || result.getErrorCode() == -999){
			return -2;
		}
		if (result.getErrorCode() == 0) {
			// 获取记录总数
			if (!"".equals(result.getErrorDesc()) && result.getErrorDesc() != null){
				totalCount = NumberParser.parseInt(result.getErrorDesc(), 0);
			}
			// 解析行数据
			count = parseXml(result.getResultStr());
		}
		return count;
	}

	// 转义XML文本中的特殊字符
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// "&" is replaced first so the entities added by the later replacements are not escaped
		// again, e.g. "<" becomes "&lt;", not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Reads every row element into a GeGeQunItem and adds it to patrolList, with ISONLINE 1 rows
	 * put first and ISONLINE 0 rows appended; rows with other values are not added. The count
	 * returned includes every row read, added or not. On any exception it logs the reply, keeps
	 * the rows already added and returns the count so far.
	 */
	private int parseXml(String xml) {
		int count = 0;
		if (xml != null && !xml.trim().equals("")) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// Refuses DOCTYPE declarations where the parser supports the feature; if it
					// does not, parsing goes on without it.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// 解析器不支持该特性
				}
				DocumentBuilder bulder = factory.newDocumentBuilder();
				Document dom = bulder.parse(new InputSource(new StringReader(xml)));
				NodeList list = dom.getElementsByTagName("row");
				if (list != null && list.getLength() > 0) {
					int length = list.getLength();
					for (int i = 0; i < length; i++) {
						Element element = (Element) list.item(i);
						GeGeQunItem patrol = new GeGeQunItem();
						
						patrol.setCaseName(XmlUtil.getText(element, "USERNAME"));
						patrol.setCaseId(XmlUtil.getInt(element, "USERID", -1));
						patrol.setCaseStatus(XmlUtil.getText(element, "CELLPHONE"));
						patrol.setSortOrderValue(XmlUtil.getInt(element, "PATROLTYPEID", -1));
						patrol.setLatitude(XmlUtil.getDouble(element, "LATITUDE"));
						patrol.setLongitude(XmlUtil.getDouble(element, "LONGITUDE"));
						patrol.setTypeCode(XmlUtil.getInt(element, "ISONLINE", -1)); //用于临时存放是否在线字段
						patrol.setCaseDesc(XmlUtil.getText(element, "HEADIMG"));
						patrol.setYear(XmlUtil.getText(element, "DISTRICTNAME"));
						patrol.setMonth(XmlUtil.getText(element, "STREETNAME"));
						patrol.setDay(XmlUtil.getText(element, "COMMUNITYNAME"));
						patrol.setCaseAddress(XmlUtil.getText(element, "PAD"));

						// The current user's own row, matched by phone, is not added and
						// totalCount is lowered by one, though count still rises for it.
						if(!patrol.getCaseStatus().equals(UserSession.getCurrentUser().getCellPhone())){
							if(patrol.getTypeCode()==1){
								// Each online row is inserted ahead of all earlier ones, so online
								// rows appear in reverse reply order.
								patrolList.add(0,patrol);
							}else if(patrol.getTypeCode()==0){
								patrolList.add(patrol);
							}
						}else{
							totalCount--;
						}
						count++;
					}
				}
			} catch (Exception e) {
				LogUtil.logErrorWithException("[QueryGeGeQunActivity]", "[parseXML]xml=" + xml, e);
			}
		}
		return count;
	}

	@Override
	protected void onDestroy() {
		// Cancels a load task that is still active before the activity is torn down.
		if (loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroy();
	}
}
