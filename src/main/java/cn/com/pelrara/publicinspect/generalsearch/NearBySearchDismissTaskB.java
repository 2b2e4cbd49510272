package cn.com.pelrara.publicinspect.generalsearch;

final class NearBySearchDismissTaskB implements Runnable {
    final NearBySearchResultHandlerB owner;

    NearBySearchDismissTaskB(NearBySearchResultHandlerB resultHandler) {
        owner = resultHandler;
    }

    @Override
    public final void run() {
        // progressDialog may be null, and then nothing is dismissed.
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
    }
    
}
