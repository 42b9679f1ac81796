/*
 * Base fragment that routes network tasks and replies through ServiceRegistry and gives subclasses
 * a shared toast and a loading dialog. Tasks go out through executeTask with this fragment as the
 * listener. JSON replies reach onJsonResponse, which uses an error code to pick handleErrorCode or
 * onDataReceived; subclasses are meant to override both. A failed request closes the dialog and
 * shows a fixed toast, and onDestroy unregisters the fragment from ServiceRegistry before the
 * superclass teardown.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.ResponseListener;
import frame.net.ServiceRegistry;
import frame.net.upload.HttpResponse;
import frame.storage.LoadingDialogs;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements ResponseListener {

    protected Toast toast = null;
    public Dialog progressDialog;

    @Override
    public void executeTask(BackgroundTask task, String errorMessage) {
        ServiceRegistry.execute(this, task, errorMessage);
    }

    public void showMessage(String message) {
        // Posts the message through ServiceRegistry with this fragment as sender and a null second
        // argument; the loading dialog's cancel listener sends its cancel message this way.
        ServiceRegistry.post(this, null, message);
    }

    @Override
    public void onDestroy() {
        ServiceRegistry.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestFailed(int action) {
        dismissProgressDialog();
        showToast(StringDecryptor.decrypt(""));

    }

    /**
     * 根据返回的错误码分发到错误处理或数据处理
     */
    @Override
    public void onJsonResponse(HttpResponse resp, int action) {
        JSONObject json = resp.getJson();

        // optInt gives 0 when the field is missing or not numeric, so a reply without the code
        // counts as success. A code of 0 or no code goes to onDataReceived; a code of 3 goes to
        // handleErrorCode.
        int errorno = json.optInt(StringDecryptor.decrypt(""));

        if (errorno != 0) {
            handleErrorCode(errorno, json, action);
        } else {
            onDataReceived(json, action);
        }
    }

    //公共的错误处理
    public void handleErrorCode(int errorCode, JSONObject json, int action) {
        // The default shows the reply's message field as a toast; optString yields an empty string
        // if that field is absent.
        String errStr = json.optString(StringDecryptor.decrypt(""));
        showToast(errStr);
    }

    public void onDataReceived(JSONObject json, int action) {

    }

    @Override
    public void onRequestCancelled(int action) {
    }

    @Override
    public void onRequestCompleted(HttpResponse resp, int action) {
    }

    @Override
    public void onRequestFinished(int action) {
    }


    public void showToast(String text) {
        // One Toast is created lazily and then reused, so repeated calls change the text of that
        // toast rather than building new ones.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void showToastCentered(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment getSelf() {
        return this;
    }
    /**
     * 关闭进度框对象 /
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 显示进度框对象
     *
     * @param cancelMessage
     *            取消后发送的消息，如果为null则不发送消息
     */
    public void showProgressDialog(String cancelMessage) {
        // Any open dialog is closed first, because the field is about to be overwritten and the
        // old dialog would stay on screen with no reference left.
        dismissProgressDialog();
        progressDialog=LoadingDialogs.create(getActivity());
        // With a null cancelMessage no listener is set, so cancelling only closes the dialog.
        if (cancelMessage != null) {
            final String c = cancelMessage;
            progressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            showMessage(c);
                        }
                    });
        }
        progressDialog.show();
    }
}
