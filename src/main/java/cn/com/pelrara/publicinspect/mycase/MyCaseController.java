/*
 * Holds the state of one case-list screen: its context, its MyCaseView, the list mode, the
 * progress dialog and the refresh and loading flags that DownloadAsyncTask and LoadResultCallback
 * read and write. loadCases builds a LoadRequest and runs it; the three-argument form first stores
 * a case number in phone, which the tasks pass on to the extended DAO queries.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;

public final class MyCaseController {
    public static int MODE_NORMAL = 0;
    public static int MODE_MY_CASE = 1;
    public static int MODE_COPY_EXAMINE = 2;
    Context context = null;
    MyCaseView view = null;
    int mode = 0;
    /**
     * Static, so all controllers and views share one count; DownloadAsyncTask sets it in my-case
     * mode and MyCaseView.decrementCount lowers it.
     */
    public static int pendingCount = 0;
    protected boolean refreshing = false;
    protected boolean loading = false;
    protected ProgressDialog progressDialog = null;
    String phone;

    public MyCaseController(Context context, int mode, MyCaseView caseView) {
        this.context = context;
        this.mode = mode;
        if (caseView == null) {
            view = new MyCaseView(context);
        } else {
            view = new MyCaseView(context, caseView);
        }
    }

    public final MyCaseView getView() {
        return view;
    }

    public static String getCurrentUserPhone() {
        String phone = null;
        InfoPersonalRepository repository = new InfoPersonalRepository();
        UserInfo user = repository.loadUserInfo();
        if (user != null) {
            phone = user.getCellPhone();
        }
        return phone;
    }

    public final void loadCases(String phone) {
        LoadRequest loadRequest = new LoadRequest(this, 0, phone);
        loadRequest.execute();
    }

    public final void loadCases(int state, String phone, String caseNum) {
        this.phone = caseNum;
        LoadRequest loadRequest = new LoadRequest(this, state, phone);
        loadRequest.execute();
    }

}
