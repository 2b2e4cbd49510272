/*
 * Loads the first page of case reports off the UI thread and fills the case list with them.
 * onPreExecute shows one progress dialog kept on the controller, and cancelling that dialog stops
 * this task; doInBackground picks the data source from the controller mode and the map setting;
 * onPostExecute replaces the view's item list, sets the count label, rebinds the adapter and item
 * click listener, shows an empty-state hint and dismisses the dialog. The controller's view,
 * dialog and the static pendingCount are shared state written here.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public final class DownloadAsyncTask  extends AsyncTask {
    private int page = 1;
    private int pageSize = 10;
    /**
     * Report state passed to the DAO calls; distinct from owner.mode, which chooses the branch in
     * doInBackground.
     */
    private int mode;
    final MyCaseController owner;
    /**
     * Phone number the reports are looked up by; a null or empty value skips every query.
     */
    private String keyword;
    private boolean cancelled = false;
    protected boolean running = false;

    public DownloadAsyncTask(MyCaseController controller,int pageIndex, int pageSize, int state, String phone){
        this.owner = controller;
        this.page = pageIndex;
        this.pageSize = pageSize;
        this.mode = state;
        this.keyword = phone;
        cancelled = false;
    }

    /**
     * The dialog is created only when the controller has none, so overlapping loads share one
     * dialog; making it cancellable lets the back key reach CancelQueryListener and stop this
     * task.
     */
    @Override
    protected final void onPreExecute()
    {
        running = true;
        if(!cancelled){
            if(owner.progressDialog == null){
                owner.progressDialog = ProgressDialog.show(owner.context
                        , owner.context.getText(R.string.title_wait).toString()
                        , owner.context.getText(R.string.download_caselist).toString(), true);
                owner.progressDialog.setCancelable(true);
                owner.progressDialog.setOnCancelListener(new CancelQueryListener(this));
            }
        }
    }


    @Override
    protected final Object doInBackground(Object[] objects)
    {
        List items = null;
        // In my-case mode the result is the accepted reports followed by the second list, and an
        // empty keyword yields an empty list rather than null.
        if(owner.mode == MyCaseController.MODE_MY_CASE){
            items = new ArrayList();
            if((keyword != null) && !"".equalsIgnoreCase(keyword)){
                // Count of accepted reports placed ahead of the second list; stays 0 when
                // listAcceptedReports returns null or an empty list.
                int offset = 0;
                List list1 = CaseDao.listAcceptedReports(keyword, 0);
                if(list1 != null){
                    items.addAll(list1);
                    offset = items.size();
                }
                int seq = 0;
                List list2 = null;
                // With the map open the report list is fetched by state and phone without a page
                // number; otherwise only the requested page is fetched.
                if(AppConfig.isMapOpened()){
                    list2 = CaseDao.listReports(mode, keyword);
                }else{
                    list2 = CaseDao.getPublicReportList(page, mode, keyword);
                }
                if((list2 != null) && (list2.size() > 0)){
                    seq = ((InspectReport)list2.get(0)).getSeqNo();
                    items.addAll(list2);
                }
                // The first item's seqNo is overwritten with the combined total. Example: 3
                // accepted reports and a second list whose first item has seqNo 12 give offset 3
                // and seq 12, so item 0 gets seqNo 15 and pendingCount becomes 15.
                if (items.size() > 0) {
                    ((InspectReport)items.get(0)).setSeqNo(seq + offset);
                }
                // Kept static so MyCaseView.decrementCount can lower it when a case is deleted; it
                // is left unchanged when the keyword is empty.
                MyCaseController.pendingCount = seq + offset;
            }
        }else if((keyword != null) && !"".equalsIgnoreCase(keyword)){
            if(AppConfig.isMapOpened()){
                items = CaseDao.listReports(mode, keyword);
            }else{
                // owner.phone holds the case number given to the three-argument loadCases and,
                // when set, is passed as an extra argument to the extended query.
                if(owner.phone != null){
                    items = CaseDao.getPublicReportListExt(page, mode, keyword,owner.phone);
                }else{
                    items = CaseDao.getPublicReportList(page, mode, keyword);
                }
            }
        }
        return items;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // A task stopped through AsyncTask.cancel gets onCancelled instead of this method, so this
        // branch runs only when the task's own cancelled flag is set; the list is then left as is.
        if(cancelled){
            running = false;
            if(owner.refreshing){
                Toast.makeText(owner.context,"数据已刷新！",Toast.LENGTH_SHORT).show();
                owner.refreshing = false;
            }
        }else{
            // The result replaces the view's list instead of merging into it, and later pages from
            // LoadResultCallback are appended into this same list; a null result leaves getItems
            // returning null.
            owner.view.setItems((ArrayList)result);
            if((owner.view.getItems() != null) && (owner.view.getItems().size() > 0)){
                // In my-case mode the first item's seqNo holds the combined total set in
                // doInBackground.
                owner.view.getListView().setTotalNum(((InspectReport)owner.view.getItems().get(0)).getSeqNo());
                // With the map open the label shows how many items were loaded; otherwise it shows
                // the first item's seqNo.
                if(AppConfig.isMapOpened() == true){
                    owner.view.setCountText(""+owner.view.getItems().size());
                }else{
                    owner.view.setCountText(""+((InspectReport)owner.view.getItems().get(0)).getSeqNo());
                }
            }
            // The adapter receives the same list reference and is attached again, with a fresh
            // click listener bound to this task.
            owner.view.getAdapter().setmData(owner.view.getItems());
            owner.view.getListView().getListView().setAdapter(owner.view.getAdapter());
            owner.view.getListView().getListView().setOnItemClickListener(new CaseItemClickListener(this));
            // Hint choice: my-case with a phone shows "no reports"; no phone shows a clickable
            // prompt to link one; any other mode shows "no cases".
            if ((result == null) || (((ArrayList)result).size() == 0)) {
                // True for my-case mode or any empty keyword, so the inner check only chooses
                // between the two hints in that group. Example: normal mode with an empty keyword
                // gets the link-phone prompt, not the no-cases text.
                if(owner.mode == MyCaseController.MODE_MY_CASE || (keyword == null) || "".equalsIgnoreCase(keyword)){
                    if ((keyword != null) && !("".equalsIgnoreCase(keyword))) {
                        // Visibility is switched only from GONE; an INVISIBLE hint stays hidden
                        // while its text changes.
                        if(owner.view.getHintView().getVisibility() == View.GONE){
                            owner.view.getHintView().setVisibility(View.VISIBLE);
                        }
                        owner.view.getHintView().setText("您还没有上报记录！");
                        owner.view.getHintView().setClickable(false);
                    }else {
                        if(owner.view.getHintView().getVisibility() == View.GONE){
                            owner.view.getHintView().setVisibility(View.VISIBLE);
                        }
                        owner.view.getHintView().setText("您还没有关联手机号，请点击此处关联！");
                        owner.view.getHintView().setClickable(true);
                        // Only this branch leaves the hint clickable; the other branches clear
                        // clickability, so a listener set by an earlier load does not fire.
                        owner.view.getHintView().setOnClickListener(new LinkPhoneHintClickListener(this));
                    }
                } else {
                    if(owner.view.getHintView().getVisibility() == View.GONE)
                        owner.view.getHintView().setVisibility(View.VISIBLE);
                    owner.view.getHintView().setText("目前还没有案件！");
                    owner.view.getHintView().setClickable(false);
                }
            }
            // Dismissing can throw once the dialog's window is no longer attached; the failure is
            // only logged and the list update above stands.
            try
            {
                if(owner.progressDialog != null){
                    owner.progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.w("[MyCaseDAO]", e.getMessage());
            }
        }
    }
}
