/*
 * Runs one request on a background thread, chosen by the type code passed as the first execute
 * argument. If showLoading was called before execute, a loading dialog is shown in onPreExecute
 * and closed in onPostExecute or onCancelled. Type 2 sends a request using the apk name, and types
 * 3 and 10 start an update check. onPostExecute turns the outcome into an upgrade dialog, a toast
 * or nothing.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.R;

public class RequestTask extends AsyncTask<Integer, Integer, String> {

    public FragmentActivity activity;
    public ActivityHelper requestApi;
    public Dialog progressDialog;
    public Integer requestType;
    public DialogHelper dialogFactory;

    public RequestTask(FragmentActivity activity) {
        this.activity = activity;
        // This DialogHelper is not stored; dialogFactory is assigned only in showLoading.
        new DialogHelper(activity);
        this.requestApi = new ActivityHelper(activity);
    }

    /**
     * Call this before execute, because onPreExecute only shows a dialog that already exists. Only
     * the first call creates the dialog, so later messages are ignored. A null msg uses the
     * default "data loading" text, and a null cancelable keeps the dialog's default.
     */
    public void showLoading(String msg, Boolean cancelable) {
        if (dialogFactory == null) {
            this.dialogFactory = new DialogHelper();
        }

        if (this.progressDialog == null) {
            this.progressDialog = dialogFactory.createLoadingDialog(activity, msg != null ? msg : "数据加载中……");
            if (cancelable != null) {
                this.progressDialog.setCancelable(cancelable);
            }
        }
    }

    @Override
    public void onCancelled() {
        dismissDialog();
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing() && this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

    @Override
    public String doInBackground(Integer... params) {
        // execute needs at least one non-null argument; an empty call fails on params[0], and a
        // null Integer fails when the switch unboxes it. result stays "" for every type except 2.
        requestType = params[0];
        String result = "";
        switch (requestType) {
            case 2:
                result = requestApi.sendRequest(ConfigStore.getApkName(), null);
                break;
            case 3:
            case 10:
                CyjApi.checkUpdate().execute();
                result = "";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        // Type 13 receives "" from doInBackground. Type 10 neither toasts nor dismisses, so a
        // loading dialog stays open. Type 3 reports through ConfigStore.isUpdate rather than
        // through result.
        switch (requestType) {
            case 2:
                // A match hands off to UpgradeDialog with message 4 and the type as text; any
                // other result is shown as a toast.
                if (result.equals(activity.getResources().getString(R.string.StrURLAIResult0))) {
                    UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
                    upgradeDialog.sendHandlerMessage(4, requestType + "");
                } else {
                    ToastUtil.show(result);
                }
                dismissDialog();
                break;
            case 3:
                if (!ConfigStore.isUpdate()) {
                    ToastUtil.show("当前已是最高版本。");
                }
                dismissDialog();
                break;
            case 10:
                break;
            case 13:
                if (result.equals(activity.getResources().getString(R.string.StrURLAIResult0))) {
                    UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
                    upgradeDialog.sendHandlerMessage(4, requestType + "");
                } else {
                    ToastUtil.show(result);
                }
                dismissDialog();
                break;
            default:
                dismissDialog();
                break;
        }
    }

    /**
     * Nulling the field lets a later showLoading build a new dialog; a second call does nothing.
     */
    public void dismissDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
