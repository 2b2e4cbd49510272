/*
 * Shows a toast for each Tencent post result: a success note when the result is non-null and an
 * error note when it is null. Both share methods of TencentWeiboShare use it.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.widget.Toast;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

final class TencentHttpCallback implements HttpCallback {
    final TencentWeiboShare owner;

    TencentHttpCallback(TencentWeiboShare tencentwbshare) {
        owner = tencentwbshare;
    }

    @Override
    public final void onResult(Object obj) {
        ModelResult modelresult = (ModelResult)obj;
        if(modelresult != null){
            Toast.makeText(owner.context, "成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(owner.context, "发生异常", Toast.LENGTH_SHORT).show();
        }
    }
}
