/*
 * Row view cache for CGCaseImgAdapter, holding one ImageView and a reference to the owning
 * adapter.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.ImageView;

public final class CaseImageViewHolder {
    final CGCaseImgAdapter outer;
     ImageView imageView;

    public CaseImageViewHolder(CGCaseImgAdapter cgCaseImgAdapter) {
        outer=cgCaseImgAdapter;
    }
}
