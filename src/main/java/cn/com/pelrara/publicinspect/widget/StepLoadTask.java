/*
 * Loads one page for a StepLoadListView: onPreExecute marks it loading and shows the spinner,
 * doInBackground calls loadItems off the UI thread, and onPostExecute hides the spinner, passes
 * the result to appendItems and refreshes the adapter when that returns true.
 */
package cn.com.pelrara.publicinspect.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

final class StepLoadTask extends AsyncTask {
    final StepLoadListView owner;
    private int page = 1;
    private int pageSize = 10;

    public StepLoadTask(final StepLoadListView stepLoadListView, final int page) {
        this.owner = stepLoadListView;
        this.page = page;
        this.pageSize = 10;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        if (this.owner.stepLoadEvents != null) {
            return this.owner.stepLoadEvents.loadItems(this.page, this.pageSize);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        this.owner.progressBar.setVisibility(View.GONE);
        // Without StepLoadEvents nothing is appended; the refresh needs the list's adapter to be a
        // BaseAdapter.
        if ((this.owner.stepLoadEvents != null) ? this.owner.stepLoadEvents.appendItems(result) : false) {
            ((BaseAdapter) this.owner.listView.getAdapter()).notifyDataSetChanged();
        }
        this.owner.loading = false;
    }

    @Override
    protected final void onPreExecute() {
        this.owner.loading = true;
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }
}
