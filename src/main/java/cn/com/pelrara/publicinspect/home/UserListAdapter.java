/*
 * Renders a ranking list of UserInfo entries. Each row shows its 1-based rank with a masked user
 * name, then a masked phone number with the user's points. Rows reuse their views through a
 * UserViewHolder stored as the view tag. setmData swaps the backing list before a refresh.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
	protected Context context;
	private List data;

	public UserListAdapter(Context paramContext, List paramList) {
		this.context = paramContext;
		this.data = paramList;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public UserInfo getItem(int paramInt) {
		return (UserInfo) this.data.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		UserViewHolder localUserViewHolder;
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(R.layout.choose_locationlistview_item,
					null);
			localUserViewHolder = new UserViewHolder(this);
			localUserViewHolder.rankView = ((TextView) paramView
					.findViewById(R.id.choose_location_item_name));
			localUserViewHolder.nameView = ((TextView) paramView
					.findViewById(R.id.choose_location_item_address));
			paramView.setTag(localUserViewHolder);
		} else {
			localUserViewHolder = (UserViewHolder) paramView.getTag();
		}
		UserInfo localUser = getItem(paramInt);
		String str = "";
		// Mask the user name, keeping only its first character
		if ((localUser.userName != null)
				&& (!localUser.userName.equals(""))) {
			// A name of three or more characters keeps its first character plus two asterisks, and
			// a shorter one gets one asterisk: "Alice" gives "A**", while "Al" and "A" both give
			// "A*". A null or empty name shows nothing.
			str = localUser.userName;
			if (str.length() >= 3)
				str = str.substring(0, 1) + "**";
			else
				str = str.substring(0, 1) + "*";
		}
		// Position 0 is shown as rank 1.
		localUserViewHolder.rankView.setText("第" + (paramInt + 1)
				+ "名        " + str);
		Log.i("phone", localUser.cellPhone.trim());
		// cellPhone must not be null, because trim() is called on it. A number that passes the
		// check keeps characters 0–2 and 7–10, so 13812345678 becomes 138****5678. substring(7,
		// 11) needs at least 11 characters after trimming.
		if (Validator.isPhoneNumber(localUser.cellPhone.trim()))
			localUserViewHolder.nameView.setText("手机号："
					+ localUser.cellPhone.trim().substring(0, 3) + "****"
					+ localUser.cellPhone.trim().substring(7, 11) + "    积分："
					+ localUser.getPoints());
		else
			localUserViewHolder.nameView.setText("电话号码有误");
		return paramView;
	}

	public List getmData() {
		return this.data;
	}

	public void setmData(List paramList) {
		this.data = paramList;
	}
}
