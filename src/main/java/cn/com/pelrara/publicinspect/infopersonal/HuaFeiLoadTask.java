/*
 * Loads the exchange rules in the background and lays them out over six fixed slots on the
 * activity. Each returned rule fills one slot's item, name, required score and status label, and
 * gets a background image when one is available. The centre name text is hidden once an image is
 * shown. Slots after the last rule, or all six when nothing comes back, are blanked with
 * NO_ACTIVITY_TEXT.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.home.HomeNewsDAO;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;

final class HuaFeiLoadTask extends AsyncTask<Object, Object, Object> {
    final  CreditHuaFeiActivity activity;
    
    HuaFeiLoadTask(final CreditHuaFeiActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    protected Object doInBackground(Object[] arg0) {
        return CreditRuleDao.loadCreditRules();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList objs = (ArrayList)result;
        // Results are ignored once the activity's loadTask has been cleared or cancelled.
        if (activity.loadTask == null || activity.loadTask.isCancelled()) {
            return;        
        }
        
        if (objs != null && objs.size() > 0) {
            for (int i = 0; i < objs.size(); i++) {
            	// defaultItem is a shared activity field, so after the loop it holds the last
            	// rule.
            	activity.defaultItem = (CreditRule) objs.get(i);   
                activity.items[i]=activity.defaultItem;
                activity.bottomTexts[i].setVisibility(View.VISIBLE);
                activity.topTexts[i].setVisibility(View.VISIBLE);
                activity.bottomTexts[i].setText("所需积分:" + activity.defaultItem.getScore());
                activity.centerTexts[i].setText(activity.defaultItem.getName());
                String url=activity.defaultItem.getImage();
                ImageView iv=new ImageView(activity);
                // The label compares score with points at load time; ExchangeTask relabels the
                // slots after each successful exchange.
                if(activity.defaultItem.getScore()<=activity.points){
                    activity.topTexts[i].setText("可以兑换");
                }else{
                    activity.topTexts[i].setText("积分不足");
                }
                // When AppConfig.isMapOpened() is false, the image goes through ImageLoader with
                // loading and failure placeholders, and the new ImageView only serves to receive
                // it.
                if(!AppConfig.isMapOpened()){                               
                    if(!"".equals(url)&&url!=null){                   
                        ImageLoader.getInstance().displayImageIndexed(iv, R.drawable.img_loading,
                        		HomeNewsDAO.getMediaUrl(url), 
                                AppPath.CACHE_VIEWSIMAGE.toString()+url, 
                                R.drawable.img_load_fail);
                        // The background is applied only if a drawable is already set when the
                        // call returns; otherwise the slot keeps its name text.
                        if(iv.getDrawable()!=null){
                            activity.itemLayouts[i].setBackgroundDrawable(iv.getDrawable());
                            activity.centerTexts[i].setVisibility(View.GONE);
                        }
                    }
                }else{
                    ImageLoader.getInstance();
                    // Otherwise the file at CACHE_VIEWSIMAGE plus url is decoded at the screen
                    // width minus 20 dp, with a height of two thirds of that. For example, 1080 px
                    // with 20 dp = 60 px gives 1020 by 680.
                    Bitmap bitmap = ImageLoader.decodeSampledBitmap(
                            AppPath.CACHE_VIEWSIMAGE.toString()+url,
                            PublicInspectApp.getScreenWidth() - PublicInspectApp.dpToPx(20.0F), 
                            (int) (2.0 / 3 * (PublicInspectApp.getScreenWidth() - PublicInspectApp.dpToPx(20.0F))));
                    // A null bitmap leaves the slot's name text visible.
                    if(bitmap!=null){
                        BitmapDrawable bitmapDrawable;
                        bitmapDrawable = new BitmapDrawable(activity.getResources(), bitmap);
                        activity.itemLayouts[i].setBackgroundDrawable(bitmapDrawable);
                        activity.centerTexts[i].setVisibility(View.GONE);
                    }
                }
            }            
            // Slots from objs.size() up to 5 are blanked; for example, 4 rules blank slots 4 and
            // 5.
            if(objs.size()<6){          
                for (int j = objs.size(); j < 6; j++) {
                    activity.bottomTexts[j].setVisibility(View.INVISIBLE);
                    activity.centerTexts[j].setText(CreditHuaFeiActivity.NO_ACTIVITY_TEXT);
                    activity.topTexts[j].setVisibility(View.INVISIBLE);
            }
        }
       }else{
           // A null or empty rule list blanks every slot.
           for (int j = 0; j < 6; j++) {
                activity.bottomTexts[j].setVisibility(View.INVISIBLE);
                activity.centerTexts[j].setText(CreditHuaFeiActivity.NO_ACTIVITY_TEXT);
                activity.topTexts[j].setVisibility(View.INVISIBLE);
        }
       }   
    }

 }
