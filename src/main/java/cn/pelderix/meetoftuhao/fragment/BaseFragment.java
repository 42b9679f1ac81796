/*
 * Base fragment that ties visibility, networking and simple UI helpers together.
 * setUserVisibleHint routes to onVisible, which calls the abstract loadData, or to onInvisible,
 * which calls the onHidden hook. Requests go through ServiceRegistry with the fragment as
 * listener, and onDestroy unregisters it. JSON replies are split by a status code into onResponse
 * or onErrorWithCode for subclasses to override. showLoading keeps one loading dialog in
 * loadingDialog, and dismissLoading and onRequestFailed close it.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.BackgroundTask;
import frame.net.ResponseListener;
import frame.net.ServiceRegistry;
import frame.net.upload.HttpResponse;
import frame.storage.LoadingDialogs;
import frame.storage.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements
        ResponseListener {
    public Dialog loadingDialog;
    /**
     * Mirrors the last visibility hint so subclasses can check it outside the callbacks.
     */
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // Reads the hint back after super has stored it, so it matches isVisibleToUser.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }

    }

    /**
     * 页面显示
     */
    protected void onVisible() {
        // Runs on every hint change to visible, so loadData may be called several times while the
        // fragment is alive.
        loadData();
    }

    /**
     * 页面消失
     */
    protected void onInvisible() {
        onHidden();
    }

    protected void onHidden() {

    }

    /**
     * 数据的加载
     */
    protected abstract void loadData();

    public void startActivityNoHistoryWithExtra(Class activityClass,String name,Serializable obj){
        Intent castIntent = new Intent(getActivity(), activityClass);
        // setFlags replaces any earlier flags; REORDER_TO_FRONT brings an existing instance of the
        // activity forward instead of creating a new one.
        castIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        castIntent.putExtra(name, obj);
        getSelf().startActivity(castIntent);
    }

    public void startActivityWithExtras(Class activityClass,String name,Serializable obj,String name2,Serializable obj2){
        Intent castIntent = new Intent(getActivity(), activityClass);
        castIntent.putExtra(name, obj);
        castIntent.putExtra(name2, obj2);
        getSelf().startActivity(castIntent);
    }

    public void startActivityWithExtra(Class activityClass,String name,Serializable obj){
        Intent castIntent = new Intent(getActivity(), activityClass);
        castIntent.putExtra(name,obj);
        getSelf().startActivity(castIntent);
    }

    @Override
    public void executeTask(BackgroundTask task, String action) {
        ServiceRegistry.execute(this, task, action);
    }

    public void request(String action) {
        // Posts the action with no request body; replies come back through this fragment's
        // ResponseListener methods.
        ServiceRegistry.post(this, null, action);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no more replies are delivered to a fragment that
        // is being torn down.
        ServiceRegistry.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onRequestFailed(int flag) {

        dismissLoading();
        showToast(StringDecryptor.decrypt(""));
    }

    @Override
    public void onJsonResponse(HttpResponse response, int flag) {
        JSONObject j = response.getJson();

        // optInt gives 0 when the code field is missing, so a reply without it is handled as
        // success.
        int code = j.optInt(StringDecryptor.decrypt(""));
        if (code != 0) {
            onErrorWithCode(code, j, flag);
        } else {
            onResponse(j, flag);
        }
    }

    /**
     * Default handling only shows the reply's message field as a toast; subclasses override this
     * to react to specific codes.
     */
    public void onErrorWithCode(int code, JSONObject j, int flag){
        showToast(j.optString(StringDecryptor.decrypt("")));
    }

    /**
     * Empty by default; success replies are dropped unless a subclass overrides this.
     */
    public void onResponse(JSONObject j, int flag){

    }

    @Override
    public void onRequestFinished(int flag) {

    }

    @Override
    public void onRequestCompleted(HttpResponse response, int flag) {

    }

    @Override
    public void onRequestCancelled(int flag) {

    }

    public void showToast(String msg) {

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastCenter(String msg){
        Toast toast = Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment getSelf() {
        return this;
    }

    public void startActivity2(Class activityClass) {
        Intent castIntent = new Intent(getActivity(), activityClass);
        getActivity().startActivity(castIntent);
    }

    public void startActivityNoHistory(Class activityClass) {
        Intent castIntent = new Intent(getActivity(), activityClass);
        castIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(castIntent);
    }

    public void startActivitySingleTop(Class activityClass) {
        Intent castIntent = new Intent(getActivity(), activityClass);
        // CLEAR_TOP finishes every activity above an existing instance of the target on the task,
        // so that instance ends up on top.
        castIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(castIntent);
    }

    public void dismissLoading(){
        if(null != loadingDialog && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示loading，取消时调用request
     */
    public void showLoading(final String msg) {
        // Dismisses any dialog already showing before its reference is overwritten.
        dismissLoading();

        loadingDialog = LoadingDialogs.create(getActivity());

        // The message is used as a request action: cancelling the dialog calls request(msg). With
        // null, cancelling sends nothing.
        if (msg != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    request(msg);
                }

            });
        }
        loadingDialog.show();
    }
}
