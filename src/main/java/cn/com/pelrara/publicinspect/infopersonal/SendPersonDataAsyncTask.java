/*
 * Saves an InfoPersonalBO locally and sends it through InfoPersonalDAO.setNewUserToServer off the
 * UI thread. On a non-null result, onPostExecute then stores name and phone in shared preferences
 * and reports the outcome. A null record, or an empty name or phone, skips both steps and is
 * reported as failure. type only changes the message wording (0 for registration, anything else
 * for update). isShowToast chooses between a Toast and a log line, and failure is logged in either
 * case.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

/** 
 * 发送个人信息异步任务
 */
public class SendPersonDataAsyncTask extends AsyncTask<Object, Object, Object> {
	/**
	 * 记录识别码
	 */
	private static String TAG = SendPersonDataAsyncTask.class.getName();
	/**
	 * 上下文对象
	 */
	private Activity activity;
	/**
	 * 需要发送的数据
	 */
	private InfoPersonalBO needUser;
	/**
	 * 发送数据类型：默认为注册新数据=0，更新数据=1
	 */
	private int type = 0;
	/**
	 * 是否显示弹出框
	 */
	private boolean isShowToast = true;

	/**
	 * 构造函数
	 * @param context 当前活动
	 */
	public SendPersonDataAsyncTask(Activity context) {
		super();
		this.activity = context;
		this.needUser = new InfoPersonalBO();
	}

	/**
	 * 构造函数
	 * @param context	当前活动
	 * @param needUser	需要发送的数据
	 */
	public SendPersonDataAsyncTask(Activity context, InfoPersonalBO needUser) {
		super();
		this.activity = context;
		this.needUser = needUser;
	}

	/**
	 * 设置发送类型：注册新用户=0，更新数据=1
	 * @param type	发送类型	
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设置是否显示提示框
	 * @param showToast	是否显示
	 */
	public void setShowToast(boolean showToast) {
		this.isShowToast = showToast;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		Object ob = null;
		// Returning null here makes onPostExecute report failure without saving anything.
		if (needUser == null || needUser.getName().equals("") // 没有姓名
				|| needUser.getTelPhone().equals("")) // 没有电话
			return ob;
		InfoPersonalDAO dao = new InfoPersonalDAO();
		// The record is saved locally before the send, so it is kept even when the send returns
		// null.
		dao.saveInfoPerson(needUser);
		ob = InfoPersonalDAO.setNewUserToServer(needUser);//注册新用户
		return ob;
	}

	@Override
	protected void onPostExecute(Object result) {
		if(result != null){
			SharedPrefTool.setValue("SP_USER_INFO",
					"USER_INFO_NAME", needUser.getName());
			SharedPrefTool.setValue("SP_USER_INFO",
					"USER_INFO_PHONE", needUser.getTelPhone());
		}
		// "already" means the phone was registered before when type is 0; any other non-null
		// result counts as success.
		if (result != null && result.equals("already")) {
			String res = "";
			if(type == 0){
				res = "该手机号已经注册了";
			}else{
				res = "修改成功";
			}
			if(isShowToast){
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
			}else{
				Logger.info(TAG, "[sendPersonDataAsyncTask]"+res);
			}
		} else if (result != null) {
			String res = "";
			if(type == 0){
				res = "该手机号注册成功";
			}else{
				res = "修改成功";
			}
			if(isShowToast){
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
			}else{
				Logger.info(TAG, "[sendPersonDataAsyncTask]"+res);
			}
		} else {
			if(isShowToast){
				Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
			}
			Logger.error(TAG, "创建新用户失败");
		}
	}
}
