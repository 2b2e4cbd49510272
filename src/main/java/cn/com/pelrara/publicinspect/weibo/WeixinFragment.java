/*
 * Builds a screen with two fixed rows. Tapping a row shows an overlay panel holding the image that
 * matches the row's value, and tapping the panel hides it again. The whole view tree is inflated
 * and filled in onCreate and kept in rootView, and onCreateView only hands that tree back. It
 * therefore relies on onCreate having run first, which the fragment lifecycle ensures. A
 * back-button entry is also registered with the main activity.
 */
package cn.com.pelrara.publicinspect.weibo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:微信公众号界面
 */
public class WeixinFragment extends BaseFragment {

	LinearLayout listLayout;
	ImageView qrCodeView;
	LinearLayout imgLayout;
	
	ViewGroup rootView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated with a null parent, so the root takes no layout params from a container; this
		// same tree is what onCreateView returns later.
		rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weixin, null);
		//设置标题
		buildTitle("微信公众号", MainActivity.getBtnBack(BackButtonType.WEIXIN), rootView, R.id.weibo_title, R.id.weibo_back);

		// Each pair's key becomes a row label, and its value selects the image in the click
		// handler below, so values must match those string checks exactly.
		List<KeyValuePair> entrys = new ArrayList<KeyValuePair>();
		KeyValuePair entry1 = new KeyValuePair();
		entry1.setKey("微信服务号");
		entry1.setValue("service");
		entrys.add(entry1);

		KeyValuePair entry2 = new KeyValuePair();
		entry2.setKey("微信订阅号");
		entry2.setValue("subscribe");
		entrys.add(entry2);
		if (entrys.size() <= 0) {
			Toast.makeText(getActivity(), "目前没有微信公众号!", Toast.LENGTH_LONG).show();
		} else {
			listLayout = (LinearLayout) rootView.findViewById(R.id.weibo_list);
			qrCodeView = (ImageView) rootView.findViewById(R.id.iv_qrcode);
			imgLayout = (LinearLayout)rootView.findViewById(R.id.ll_img);
			imgLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the overlay hides it; any row click makes it visible again.
					imgLayout.setVisibility(View.GONE);
				}
			});
			
			for (int i = 0; i < entrys.size(); i++) {
				// Captured as final so each row's listener reads its own pair rather than the
				// loop's last one.
				final KeyValuePair entry = entrys.get(i);

				TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.page_firstlevel_line_textview, null);
				// Ids follow list order, so the two rows get 0 and 1.
				textView.setId(i);
				textView.setBackgroundResource(R.drawable.setting_middle);
				textView.setText(entry.getKey());
				Drawable img_off = textView.getCompoundDrawables()[1];
				Drawable img_on = getResources().getDrawable(R.drawable.icon_weixin);

				// The left drawable becomes the icon, while the top, right and bottom drawables
				// that the row layout already set are kept in place.
				textView.setCompoundDrawablesWithIntrinsicBounds(img_on, img_off, textView.getCompoundDrawables()[2], textView.getCompoundDrawables()[3]);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The panel is shown before the image is chosen, so a value other than the
						// two checked below leaves whatever image was set last.
						imgLayout.setVisibility(View.VISIBLE);
						if (!"".equals(entry.getValue())) {
							if("service".equals(entry.getValue())){
								qrCodeView.setBackgroundResource(R.drawable.img_weixin_service);
							}
							else if("subscribe".equals(entry.getValue())){
								qrCodeView.setBackgroundResource(R.drawable.img_weixin_subscribe);
							}					
						} else {
							Toast.makeText(getActivity(), "拨号失败!", Toast.LENGTH_LONG).show();
						}
					}
				});
				listLayout.addView(textView);
			}
		}

		getMainActivity().addBackButton(new BackButtonItem("微信公众号", null));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Returns the tree built in onCreate instead of inflating a new one into container.
		return rootView;
	}

	
}
