package task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * A background task that shows the dialog from createDialog while it runs and hands progress to it.
 * The dialog closes when the task finishes or is cancelled.
 */
public abstract class BaseDialogTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<Context> contextReference;
    private Dialog dialog;

    public BaseDialogTask(Context context) {
        this.contextReference = new WeakReference<>(context);
    }

    protected abstract Dialog createDialog(@NonNull Context context);

    /**
     * The context given at construction, or null once it has been collected.
     */
    @Nullable
    protected Context getContext() {
        return contextReference.get();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = getContext();
        if (context != null) {
            dialog = createDialog(context);
            dialog.show();
        }
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        if (dialog != null) {
            onProgressUpdate(dialog, values);
        }
    }

    /**
     * Shows the progress on the dialog; nothing by default.
     */
    protected void onProgressUpdate(@NonNull Dialog dialog, Progress... values) {
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
