/*
 * Opens the share screen for a case row: the clicked view's tag supplies the case, the adapter
 * converts it to a ShareContent, and ShareActivity receives it under the extra key ShareBO.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.share.ShareActivity;
import cn.com.pelrara.publicinspect.share.ShareContent;

/**
 * 点击分享，跳转到分享界面
 */
class CaseShareClickListener implements android.view.View.OnClickListener {

    NearbyCaseAdaptor adaptor;

    CaseShareClickListener(NearbyCaseAdaptor adaptor)
    {
        this.adaptor = adaptor;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must hold an InspectOverlayItem; a null tag fails inside
        // createShareBoFromReportBo.
        InspectOverlayItem bo = (InspectOverlayItem)v.getTag();
        ShareContent shareBO = adaptor.createShareBoFromReportBo(bo);
        Intent intent = new Intent(adaptor.context, ShareActivity.class);
        intent.putExtra("ShareBO", shareBO);
        adaptor.context.startActivity(intent);
    }
}
