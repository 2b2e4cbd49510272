/*
 * Handles clicks on a search item according to its data. A list of items opens
 * SearchItemListActivity, while an InspectInfo carries an action that opens a URL, the dialer or
 * an SMS screen. Errors on either path are logged, not thrown.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.pelrara.publicinspect.InspectInfo;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.searchitemlist.SearchItemListActivity;

import java.io.Serializable;
import java.util.List;

public final class ListSearchListener implements SearchItemListener {

    private Context context;

    public ListSearchListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(SearchItem item) {

        // Items without data have nothing to open, so clicks on them are ignored.
        if (item == null || item.getData() == null)
            return;

        // Data is first treated as a list of the section's SearchItems. If it is not a list, the
        // cast throws and the catch handles it as a single action item.
        try {
            List<SearchItem> sList = (List<SearchItem>) item
                    .getData();
            Intent intent = new Intent();
            intent.setClass(context, SearchItemListActivity.class);
            // The list travels as a Serializable extra, so the list and every data object of its
            // SearchItems must be serializable.
            intent.putExtra("list", (Serializable) sList);
            context.startActivity(intent);
        } catch (Exception ex) {
            LogUtil.logError("[ListSearchListener]", ex.getLocalizedMessage());
            try {
                // Here getContent names the action and getCreateTime holds its target, either an
                // address or a phone number.
                InspectInfo inspect = (InspectInfo) item.getData();
                // Labels match case-insensitively, so "URL" or "Url" selects the url branch.
                // Content that matches no label opens nothing.
                if (inspect.getContent().equalsIgnoreCase(
                        SearchItemActionType.URL.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(inspect.getCreateTime()));
                    context.startActivity(intent);
                } else if (inspect.getContent().equalsIgnoreCase(
                        SearchItemActionType.DIAL.toString())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel://" + inspect.getCreateTime()));
                    context.startActivity(intent);
                } else if (inspect.getContent().equalsIgnoreCase(
                        SearchItemActionType.MSG.toString())) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto://" + inspect.getCreateTime()));
                    context.startActivity(intent);
                }
            } catch (Exception ex1) {
                LogUtil.logError("[ListSearchListener1]", ex1.getLocalizedMessage());
            }
        }
    }
}
