/*
 * Starts a case-list load: execute runs a DownloadAsyncTask for page 1 with 10 items per page,
 * then registers a LoadResultCallback so the list view fetches later pages with the same mode and
 * phone.
 */
package cn.com.pelrara.publicinspect.mycase;

public final class LoadRequest {
    final MyCaseController owner;
    private int page;
    int pageSize;
    int mode;
    String phone;

    public LoadRequest(MyCaseController controller,int state ,String phoneNumber){
        this.owner = controller;
        page = 1;
        pageSize = 10;
        mode = 0;
        this.mode = state;
        this.phone = phoneNumber;
    }

    public final void execute(){
        DownloadAsyncTask cdTask = new DownloadAsyncTask(owner,page,pageSize,mode,phone);
        cdTask.execute(new Object[]{});
        owner.view.getListView().setStepLoadEvents(new LoadResultCallback(this));
    }
}
