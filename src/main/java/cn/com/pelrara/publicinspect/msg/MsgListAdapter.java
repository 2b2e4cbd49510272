/*
 * Backs the message list. Each row shows a message's title, a shortened one-line content preview
 * and a formatted send time. Tapping a row opens MessageDetailActivity with that message in the
 * intent and showType 0. Items are held as a shallow copy of the list passed in, so the caller's
 * list and the adapter's list are separate.
 */
package cn.com.pelrara.publicinspect.msg;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.MessageDataBO;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.home.HomeNewsDAO;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {
	private static String TAG = "[MsgListAdapter]";
	Context context;
	ArrayList items = new ArrayList();

	public MsgListAdapter(Context context, ArrayList datas) {
		this.context = context;
		if (datas != null) {
			items = (ArrayList) datas.clone();
		}
	}

	public void setListData(ArrayList listData) {
		this.items.clear();
		if (listData != null) {
			this.items = (ArrayList) listData.clone();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout layout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
		TextView titleView = (TextView) layout.findViewById(R.id.msg_list_title);
		TextView contentView = (TextView) layout.findViewById(R.id.msg_list_content);
		TextView timeView = (TextView) layout.findViewById(R.id.msg_list_time);
		final MessageDataBO messageData = (MessageDataBO)items.get(position);
		
		// 按屏幕宽度估算一行可显示的字数
		int maxlen = (int)((PublicInspectApp.pxToDp(PublicInspectApp.getScreenWidth())-16-6)*1.3);
		// maxlen scales the screen width in dp, less 22, by 1.3, and dividing by 13 gives the
		// character count; a 360 dp screen gives (360-22)*1.3 = 439, then 439/13 = 33 characters.
		int len = maxlen/13;
		if(messageData!=null){
			titleView.setText(messageData.getTitle());
			String content = messageData.getContent().trim().replaceAll("\n", "");
			// Content over 60 characters is cut to that estimate, content of 11 to 60 characters
			// is always cut to its first 10, and content of 10 or fewer is shown whole; newlines
			// are removed first, so the preview stays on one line.
			if(content.length()>60)
			contentView.setText(content.substring(0, Math.min(len, content.length())));
			else if(content.length()>10&&content.length()<=60)
			{
				contentView.setText(content.substring(0, 10));
			}else if(content.length()<=10)
			{
				contentView.setText(content.substring(0, content.length()));
			}
			timeView.setText(HomeNewsDAO.getNeedTime(messageData.getSendTime()));
		}	
		
		// The position tag lets the click handler find this row's message.
		layout.setTag(position);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				MessageDataBO mbo=(MessageDataBO)items.get(position);

				Intent intent=new Intent();
				intent.setClass(context, MessageDetailActivity.class);
				intent.putExtra("showType", 0);
				intent.putExtra("MessageDataBO", mbo);
				context.startActivity(intent);
			}
		});
		
		return layout;
	}

}
