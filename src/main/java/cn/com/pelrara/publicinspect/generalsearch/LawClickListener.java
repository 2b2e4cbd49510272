/*
 * Opens law screens for a clicked search item: the LawActivity list by default, or LawViewActivity
 * for one named law.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.law.LawActivity;
import cn.com.pelrara.publicinspect.law.LawViewActivity;

public final class LawClickListener implements SearchItemListener {

    private Context context;
    public LawClickListener(Context context) {
        this.context=context;
    }

    @Override
    public void onItemClick(SearchItem item) {
        String type=item.getType();
        String name=item.getText();

        // Only a type starting with "LAW_" (case-sensitive) together with a non-empty text opens a
        // single law. For example, type "LAW_1" with text "X" passes "X" as lawName, and anything
        // else shows the full list.
        if(type==null||type.equalsIgnoreCase("")||!type.startsWith("LAW_")||name==null||name.equalsIgnoreCase("")){
            Intent intent = new Intent(context, LawActivity.class);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, LawViewActivity.class);
            intent.putExtra("lawName",name);
            context.startActivity(intent);
        }
    }
}
