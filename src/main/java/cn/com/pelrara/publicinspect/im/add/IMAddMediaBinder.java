/*
 * Binds an add-message packet to a chat row. bindAddItem picks the left or right view set by
 * showAvatar and hides every child view. For AddType 0 or 1 it then shows the image area, loads
 * the picture from a local or upload-derived path, and makes the row open the file on tap.
 */
package cn.com.pelrara.publicinspect.im.add;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.CommonUtils;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.im.chat.ChatItemHolder;
import cn.com.pelrara.publicinspect.im.chat.IMChatUtil;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.im.socketlibrary.packet.MsgPacket;

public final class IMAddMediaBinder
{

	public static void bindAddItem(final Activity activity, ChatItemHolder holder, MsgPacket packet, boolean showAvatar)
	{
		// A new holder is made on each call and stored on memberView, so the row keeps the views
		// chosen for this side.
		IMAddItemViewHolder itemHolder = new IMAddItemViewHolder(holder.memberView);
		holder.memberView.itemHolder = itemHolder;
		// showAvatar false selects the Left views, true the Right views.
		if (!showAvatar)
		{
			itemHolder.rootView = holder.memberView.addRowLeft;
			itemHolder.labelView = holder.memberView.addTitleLeft;
			itemHolder.mediaImage = holder.memberView.addImageLeft;
			itemHolder.mediaLayout = holder.memberView.addImageRowLeft;
			itemHolder.descriptionView = holder.memberView.addDescLeft;
			itemHolder.nameView = holder.memberView.addContentLeft;
			itemHolder.timeView = holder.memberView.addContentSubLeft;
			itemHolder.statusView = holder.memberView.addImageTipLeft;
		}
		else
		{
			itemHolder.rootView = holder.memberView.addRowRight;
			itemHolder.labelView = holder.memberView.addTitleRight;
			itemHolder.mediaImage = holder.memberView.addImageRight;
			itemHolder.mediaLayout = holder.memberView.addImageRowRight;
			itemHolder.descriptionView = holder.memberView.addDescRight;
			itemHolder.nameView = holder.memberView.addContentRight;
			itemHolder.timeView = holder.memberView.addContentSubRight;
			itemHolder.statusView = holder.memberView.addImageTipRight;
		}
		itemHolder = holder.memberView.itemHolder;
		((IMAddItemViewHolder) (itemHolder)).rootView.setVisibility(View.VISIBLE);

		((IMAddItemViewHolder) (itemHolder)).labelView.setVisibility(View.GONE);
		((IMAddItemViewHolder) (itemHolder)).nameView.setVisibility(View.GONE);
		((IMAddItemViewHolder) (itemHolder)).timeView.setVisibility(View.GONE);
		((IMAddItemViewHolder) (itemHolder)).statusView.setVisibility(View.GONE);

		((IMAddItemViewHolder) (itemHolder)).mediaLayout.setVisibility(View.GONE);
		((IMAddItemViewHolder) (itemHolder)).descriptionView.setVisibility(View.GONE);
		((IMAddItemViewHolder) (itemHolder)).mediaImage.setVisibility(View.GONE);
		// A missing or unparsable AddType gives -1, which matches no case, so the row shows only
		// its root with all children hidden.
		int type = TypeConvert.parseInt(packet.getArg("AddType"), -1);
		switch (type)
		{
		case 0:
		case 1:
			String localPath = TypeConvert.parseString(packet.getArg("MediaLocalPath"), null);
			String uploadPath = "" + packet.getArg("MediaUploadPath");
			boolean needLoad = true;
			((IMAddItemViewHolder) (itemHolder)).mediaLayout.setVisibility(View.VISIBLE);
			ImageView mediaImage = ((IMAddItemViewHolder) (itemHolder)).mediaImage;
			mediaImage.setVisibility(View.VISIBLE);
			// The local file is used only when showAvatar is true and the file exists; otherwise
			// the path is rebuilt from the upload path. Example: showAvatar false with an existing
			// local file still switches to IMChatUtil.getUploadMediaPath(uploadPath).
			if (!showAvatar || !FileUtil.fileExists(localPath))
			{
				if (CommonUtils.isValidString(uploadPath))
				{
					localPath = IMChatUtil.getUploadMediaPath(uploadPath);
				}
				else
				{
					// With no usable upload path nothing is loaded, and the click listener below
					// gets a null local path.
					needLoad = false;
					localPath = null;
				}
			}
			if (needLoad)
			{
				try
				{
					// The placeholder drawable shows until the loader finishes. A thrown exception
					// is only logged, so binding continues and the tap listener is still set.
					ImageLoader.getInstance().displayImage(mediaImage, R.drawable.g_media_pic_download, uploadPath,
							localPath);
				}
				catch (Exception e)
				{
					LogUtil.logErrorWithException("[TAG]", "下载图片异常!", e);
				}
			}
			((IMAddItemViewHolder) (itemHolder)).rootView.setOnClickListener(
					new IMAddMediaClickListener(activity, localPath, uploadPath));
			// The tap listener is set for types 0 and 1 only; other types keep whatever listener
			// the root already had.
			break;
		}

	}

}
