/*
 * Builds one chat row per MsgPacket from a single layout holding both an incoming (left) and an
 * outgoing (right) variant, showing one and hiding the other. The choice compares the session user
 * name with the real sender id. Head images come from files named after the sender id under
 * CACHE_HEADIMAGE and are kept in an LRU cache. The message subtype picks the body: notice, voice,
 * pelrara message, add item or plain text. Voice rows get a DownloadMediaListener whose click
 * stops the running download, animation and player, records the clicked row and packet in
 * lastHolder and lastPacket, and starts a MultimediaDownloadTask.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.CommonUtils;
import cn.com.pelrara.publicinspect.PelraraMsgBo;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageManager;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.VoicePlayer;
import cn.com.pelrara.publicinspect.im.add.AddMessageHolder;
import cn.com.pelrara.publicinspect.im.add.IMAddMediaBinder;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.packet.MsgPacket;

import java.io.File;

/**
 * IM组件-聊天列表适配器实用类
 * @see IMChatListAdapter
 *
 */
public final class IMChatListAdapterUtil { 

	private final String TAG = "[IMChatListAdapterUtil]";

	Context context;
	private boolean showSenderName = false;

	/**
	 * One player, download task and animation are shared by all rows. lastHolder and lastPacket
	 * mark the active voice, so the next click can undo its animation and its VOICE_STATUS.
	 */
	VoicePlayer voicePlayer = null;
	ChatItemHolder lastHolder;
	MsgPacket lastPacket;
	MultimediaDownloadTask voiceTask;
	Animation voiceAnimation = null;
	/**
	 * Guards lastHolder and voiceAnimation between row building and voice clicks.
	 */
	Object voiceLock = new Object();
	private LruCache headImageCache;
	/**
	 * Scratch fields, overwritten on each buildItemView call.
	 */
	private String imagePath;
	private Bitmap headBitmap;
	
/**
 * 
 * @param context	上下文
 * @param isGroupChat	true表示显示发送者名称，否则不显示
 */
	public IMChatListAdapterUtil(Context context, boolean isGroupChat) {
      	this.context = context;
      	showSenderName = isGroupChat;
      	
      	// 获取应用程序最大可用内存    
		int maxMemory = (int) Runtime.getRuntime().maxMemory();    
		// An eighth of the heap limit in bytes, e.g. 256 MB gives 32 MB. How entries count against
		// this limit is decided by BitmapLruCache.
		int cacheSize = maxMemory / 8;    
		// 设置图片缓存大小为程序最大可用内存的1/8    
		headImageCache = new BitmapLruCache(this,cacheSize); 
	}

	public final View buildItemView(MsgPacket msg) {
		
		if(msg == null){
			Log.e(TAG,"msg = null");
		}else if(UserSession.getUserName() == null){
			Log.e(TAG,"DBSessionHelper.getHumanID() = null");
		}
		// msg and the session user name must both be non-null here. A row is outgoing only when
		// the real sender id equals the user name exactly, with case counted.
		boolean isSendMsg = UserSession.getUserName().equals(msg.getSendIDReal());
		View holderView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_item_msg_item, null);
		ChatItemHolder holder = new ChatItemHolder();
		
		holder.timeText = (TextView) holderView.findViewById(R.id.tip);
		holder.rootView = holderView.findViewById(R.id.tip_row);
		
		holder.voiceLayout = holderView.findViewById(R.id.im_chating_msg_item_left_row);
		holder.mediaImage = (ImageView) holderView
				.findViewById(R.id.tv_im_voice_play_left);
		holder.durationText = (TextView) holderView
				.findViewById(R.id.tv_username_left);
		holder.contentText = (TextView) holderView
				.findViewById(R.id.tv_chatcontent_left);
		holder.avatarImage = (ImageView) holderView
				.findViewById(R.id.iv_userhead_left);
		holder.progressBar = (ProgressBar) holderView
				.findViewById(R.id.loading_left);

		// Right-side views serve outgoing rows: titleText shows the sender name, statusImage the
		// avatar, resendImage the voice icon and subtitleText the content.
		holder.failLayout = holderView.findViewById(R.id.im_chating_msg_item_right_row);
		holder.resendImage = (ImageView) holderView
				.findViewById(R.id.tv_im_voice_play_right);
		holder.titleText = (TextView) holderView
				.findViewById(R.id.tv_username_right);
		holder.subtitleText = (TextView) holderView
				.findViewById(R.id.tv_chatcontent_right);
		holder.statusImage = (ImageView) holderView
				.findViewById(R.id.iv_userhead_right);
		
		holder.bubbleView = holderView
				.findViewById(R.id.msg_sending_right);
		holder.selectView = holderView
				.findViewById(R.id.msg_unload_right);
		
		// Add-item views for both sides, which IMAddMediaBinder fills for subtype 14.
		AddMessageHolder addHolder = new AddMessageHolder();
		holder.memberView = addHolder;
		
		addHolder.addRowLeft = holderView.findViewById(R.id.im_chat_add_row_left);
		addHolder.addTitleLeft = (TextView) holderView.findViewById(R.id.im_add_title_left);
		addHolder.addImageLeft = (ImageView) holderView.findViewById(R.id.im_add_img_left);
		addHolder.addImageRowLeft = holderView.findViewById(R.id.im_add_img_row_left);
		addHolder.addImageTipLeft = (TextView) holderView.findViewById(R.id.im_add_img_tip_left);
		addHolder.addContentLeft = (TextView) holderView.findViewById(R.id.im_add_content_left);
		addHolder.addContentSubLeft = (TextView) holderView.findViewById(R.id.im_add_content_sub_left);
		addHolder.addDescLeft = (TextView) holderView.findViewById(R.id.im_add_desc_left);

		addHolder.addRowRight = holderView.findViewById(R.id.im_chat_add_row_right);
		addHolder.addTitleRight = (TextView) holderView.findViewById(R.id.im_add_title_right);
		addHolder.addImageRight = (ImageView) holderView.findViewById(R.id.im_add_img_right);
		addHolder.addImageRowRight = holderView.findViewById(R.id.im_add_img_row_right);
		addHolder.addImageTipRight = (TextView) holderView.findViewById(R.id.im_add_img_tip_right);
		addHolder.addContentRight = (TextView) holderView.findViewById(R.id.im_add_content_right);
		addHolder.addContentSubRight = (TextView) holderView.findViewById(R.id.im_add_content_sub_right);
		addHolder.addDescRight = (TextView) holderView.findViewById(R.id.im_add_desc_right);
		
		
		TextView contentTextView;
		ImageView mediaImageView;
		TextView durationTextView;
		ImageView hitImageView;
		
		if(isSendMsg){
			// Looks in the cache by sender id first, then decodes <sendID>.jpg and caches it, and
			// otherwise shows the default contact image. If decoding returns null or runs out of
			// memory, the view keeps its layout default.
			imagePath  = AppPath.CACHE_HEADIMAGE.toString() + msg.getSendID() + ".jpg";
			Bitmap headBitmap_topdate = (Bitmap) headImageCache.get(msg.getSendID());
			if(headBitmap_topdate != null)
			{
			   holder.statusImage.setImageBitmap(headBitmap_topdate);
			}else{
				if (new File(imagePath).exists()) {
					try {
						headBitmap = BitmapFactory.decodeFile(imagePath);
						if(headBitmap!=null)
						{
	   						  holder.statusImage.setImageBitmap(headBitmap);
							  headImageCache.put(msg.getSendID(), headBitmap);
						}
					} catch (OutOfMemoryError e) {
						Log.d("memory", "out");
					}


				} else {
					holder.statusImage.setImageResource(R.drawable.g_default_contact);
				}
			}

			holder.failLayout.setVisibility(View.VISIBLE);
			holder.voiceLayout.setVisibility(View.GONE);

			hitImageView = holder.statusImage;
			durationTextView = holder.titleText;
			mediaImageView = holder.resendImage;
			contentTextView = holder.subtitleText;
			// sendFlag 0 shows bubbleView. Otherwise confirmFlag 0 shows selectView. Otherwise
			// both are hidden.
			if(msg.getSendFlag()==0)
			{
				holder.bubbleView.setVisibility(View.VISIBLE);
				holder.selectView.setVisibility(View.GONE);
			}else if(msg.getConfirmFlag()==0)
			{
				holder.bubbleView.setVisibility(View.GONE);
				holder.selectView.setVisibility(View.VISIBLE);
			}else
			{
				holder.bubbleView.setVisibility(View.GONE);
				holder.selectView.setVisibility(View.GONE);
			}


		}else{
			imagePath  = AppPath.CACHE_HEADIMAGE.toString() + msg.getSendID() + ".jpg";
			Bitmap headBitmap_topdate = (Bitmap) headImageCache.get(msg.getSendID());
			if(headBitmap_topdate != null)
			{
				holder.avatarImage.setImageBitmap(headBitmap_topdate);
			}else{
				if (new File(imagePath).exists()) {
					try {
						headBitmap = BitmapFactory.decodeFile(imagePath);
						if(headBitmap!=null)
						{
							holder.avatarImage.setImageBitmap(headBitmap);
							headImageCache.put(msg.getSendID(), headBitmap);
						}
					} catch (OutOfMemoryError e) {
						Log.d("memory", "out");
					}


				} else {
					holder.avatarImage.setImageResource(R.drawable.g_default_contact);
				}
			}

			holder.voiceLayout.setVisibility(View.VISIBLE);
			holder.failLayout.setVisibility(View.GONE);
			
			hitImageView = holder.avatarImage;
			durationTextView = holder.durationText;
			mediaImageView = holder.mediaImage;
			contentTextView = holder.contentText;
		}
		
		// Resets the row to the plain-text state; the subtype switch below then turns on only what
		// it needs.
		contentTextView.setVisibility(View.VISIBLE);
		mediaImageView.setVisibility(View.GONE);
		holder.memberView.addRowLeft.setVisibility(View.GONE);
		holder.memberView.addRowRight.setVisibility(View.GONE);
		if(this.showSenderName){
			durationTextView.setVisibility(View.VISIBLE);
			durationTextView.setText(msg.getSendNameReal());
		}else{
			durationTextView.setVisibility(View.GONE);
		}
		
		
		if (msg.isShowSendTime()) {
			holder.rootView.setVisibility(View.VISIBLE);

			holder.timeText.setText(IMChatUtil.formatMessageTime(msg.getSendTime()));
			
		} else {
			holder.rootView.setVisibility(View.GONE);
		}



		final PelraraMsgBo pelraraMsg;
		int subtype = msg.getMsgSubType();
		// Clears any leftover click handler and animation; subtypes 3 and 5 set their own.
		contentTextView.setOnClickListener(null);
		mediaImageView.clearAnimation();
		// sub types: 3 voice, 5 pelrara message, 6 notice, 14 add
		switch (subtype) {
			// A notice puts its text in the time header row and hides both bubbles, whatever
			// isShowSendTime says.
			case 6:
				holder.rootView.setVisibility(View.VISIBLE);
				holder.failLayout.setVisibility(View.GONE);
				holder.voiceLayout.setVisibility(View.GONE);
				holder.timeText.setText(msg.getContent());
				break;
			case 3:
				// Voice rows show eight spaces instead of the content.
				contentTextView.setText("        ");
				synchronized (voiceLock) {
					// VOICE_STATUS marks the active voice, so a rebuilt row restarts the animation
					// and becomes lastHolder. A later voice click removes the mark from
					// lastPacket.
					if (msg.getArg("VOICE_STATUS") != null) {
						lastHolder = holder;
						voiceAnimation = AnimationUtils.loadAnimation(context, R.anim.im_play_voice);
						mediaImageView.startAnimation(voiceAnimation);
					}
					mediaImageView.setVisibility(View.VISIBLE);
				}

				contentTextView.setOnClickListener(new DownloadMediaListener(
						this, isSendMsg, msg, holder));
				break;
		case 5:
				// If parsing returns null, the text keeps its layout default. Only incoming
				// messages open on tap, through MessageManager with the context cast to Activity.
				pelraraMsg = IMManager.parsePelraraMessage(msg);
				if((pelraraMsg!=null)){
					contentTextView.setText(pelraraMsg.getContent());
					if(!isSendMsg){
						contentTextView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								MessageManager.getInstance().openMessage((Activity) context, pelraraMsg);
							}
						});
					}
				}

				break;
		// Needs context to be an Activity, as does tapping a subtype-5 row.
		case 14:
				contentTextView.setVisibility(View.GONE);
				IMAddMediaBinder.bindAddItem((Activity)context, holder, msg, isSendMsg);
				break;
		default:
			contentTextView.setText(msg.getContent());
		}


		


		return holderView;
	}

	
	class DownloadMediaListener implements View.OnClickListener {
		final IMChatListAdapterUtil util;
		private String mediaUrl = "";
		String localPath = "";
		private ChatItemHolder holder;
		private boolean isSendMsg = false;
		MsgPacket packet;

		public DownloadMediaListener(IMChatListAdapterUtil util,
				boolean sendMsg, MsgPacket msg, ChatItemHolder holder) {
			this.util = util;
			// Concatenating with "" turns a missing arg into the text "null".
			mediaUrl = msg.getArg("MediaUploadPath") + "";
			if(sendMsg){
				localPath = msg.getArg("MediaLocalPath") + "";
			}else{
				// Incoming voice is saved at the path IMChatUtil derives from the upload URL.
				String fileName = IMChatUtil.getUploadMediaPath(mediaUrl);
				localPath = fileName;
			}
			this.isSendMsg = sendMsg;
			this.holder = holder;
			this.packet = msg;
		}

		public void onClick(View view) {
			// Runs for both sides: if either the URL or the local path fails isValidString, a
			// toast says playback failed and the current voice is left untouched.
			if(!CommonUtils.isValidString(mediaUrl) || !CommonUtils.isValidString(localPath)){
				Toast.makeText(this.util.context,"播放失败" , Toast.LENGTH_SHORT).show();
				return;
			}
			// Teardown runs first so that only one voice download, animation and player is alive
			// at a time.
			if (util.voiceTask != null && !util.voiceTask.isCancelled()) {
				util.voiceTask.cancel(true);
				util.voiceTask = null;
			}

			synchronized (voiceLock) {
				if (util.voiceAnimation != null) {
					if (util.lastHolder != null && util.lastHolder.mediaImage!=null) {
						util.lastHolder.mediaImage.clearAnimation();
						// Clears both icons so that either side of the last row is covered.
						util.lastHolder.resendImage.clearAnimation();
					}
					if(util.lastPacket != null)
						util.lastPacket.getArgs().remove("VOICE_STATUS");
					util.voiceAnimation.cancel();
					util.voiceAnimation = null;
				}
			}
			
			if (util.voicePlayer != null) {
				util.voicePlayer.setCallback(null);
				util.voicePlayer.stop();
				util.voicePlayer = null;
			}
			
			if(util.lastHolder != null && util.lastHolder.progressBar != null){
				util.lastHolder.progressBar.setVisibility(View.GONE);
			}
			
			util.lastHolder = this.holder;
			util.lastPacket = this.packet;
			if(isSendMsg){
				// Outgoing rows play on the right icon, so it is stored in mediaImage, which the
				// next click clears. This replaces the holder's left icon reference.
				util.lastHolder.mediaImage = holder.resendImage;
			}
			
			// The animation is loaded here but not started.
			util.voiceAnimation = AnimationUtils.loadAnimation(util.context,
					R.anim.im_play_voice);
			if(util.lastHolder.progressBar != null)
				util.lastHolder.progressBar.setVisibility(View.VISIBLE);
			
			util.voiceTask = new MultimediaDownloadTask(util.context);
			util.voiceTask.disableProgress();
			util.voiceTask
					.setSuccessListener(new VoiceDownloadStartListener(this));
			util.voiceTask
					.setFailListener(new DownloadFailCallback(this));
			try{
				util.voiceTask.execute(new String[] { mediaUrl, localPath });
			}catch(Exception e){
				LogUtil.logErrorWithException(TAG,"语音文件下载异常",e);
			}

		}
	}

	/**停止播放语音*/
	public final void stopVoicePlayer() {
		// Stops the player only; the callback, animation, progress bar and download task stay as
		// they are.
		if (voicePlayer != null) {
			voicePlayer.stop();
			voicePlayer = null;
		}
	}
	

}
