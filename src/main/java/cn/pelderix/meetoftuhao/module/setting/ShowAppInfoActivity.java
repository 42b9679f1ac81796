/*
 * Shows the channel id, lets the user choose one of thirteen location options stored as an integer
 * preference from 0 to 12, and offers restart and logout behind confirmation dialogs. onCreate
 * inflates the layout, checkDate wires views and listeners, and checkSavedLocation then checks the
 * radio button for the stored index. onCheckedChanged writes the index back whenever the selection
 * changes. The two switch statements therefore form a single mapping and must change together.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.constants.EnvConstants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsHelper;

/**
 * Acts as its own listener: the back, restart and quit views share onClick, and the location group
 * reports to onCheckedChanged.
 */
public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout backLayout;
    private TextView channelText;

    private TextView restartText;
    private TextView quitText;

    private RadioGroup locationGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_setting_show_appinfo_layout);
        // Order matters here: checkDate registers the checked-change listener before
        // checkSavedLocation calls check. Restoring the selection can therefore fire
        // onCheckedChanged and write the mapped index back.
        checkDate();
        checkSavedLocation();
    }
    
    private void checkDate(){
        backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
        channelText = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
        locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
        
        restartText = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
        quitText = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);
        
        channelText.setText("" + EnvConstants.channelId);
        backLayout.setOnClickListener(this);
        restartText.setOnClickListener(this);
        quitText.setOnClickListener(this);
        locationGroup.setOnCheckedChangeListener(this);
    }

    private void checkSavedLocation(){
        // A missing value reads as 0. Example: a stored 3 checks the guangz button, and the
        // listener writes 3 again if the selection changed. A stored 13 or -1 falls to default and
        // checks the default button, and a resulting change writes 0 over the out-of-range value.
        int savedLocation = PrefsHelper.readInt(StringDecryptor.decrypt(""), 0);
        switch (savedLocation) {
            case 1:
                locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
                break;
            case 2:
                locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
                break;
            case 3:
                locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
                break;
            case 4:
                locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
                break;
            case 5:
                locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
                break;
            case 6:
                locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
                break;
            case 7:
                locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
                break;
            case 8:
                locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
                break;
            case 9:
                locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
                break;
            case 10:
                locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
                break;
            case 11:
                locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
                break;
            case 12:
                locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
                break;
            default:
                locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_show_appinfo_back_ly:
            finish();
            break;
        case R.id.setting_show_appinfo_restart_tv:
            // The negative button has a null listener, so it only closes the dialog; the restart
            // runs only from the positive button.
            new AlertDialog.Builder(this)  
            .setTitle(StringDecryptor.decrypt(""))
            .setMessage(StringDecryptor.decrypt(""))
            .setNegativeButton(StringDecryptor.decrypt(""),null)  
            .setPositiveButton(StringDecryptor.decrypt(""),   
                new DialogInterface.OnClickListener() {  
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The app's own launch intent, with FLAG_ACTIVITY_CLEAR_TOP, starts the
                        // entry activity again. finishAllActivities is called only after that
                        // launch has been requested.
                        Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        MyApplication.finishAllActivities();
                    }  
                }).show();  
            
            break;
        case R.id.setting_show_appinfo_quit_tv:
            new AlertDialog.Builder(this)  
            .setTitle(StringDecryptor.decrypt(""))
            .setMessage(StringDecryptor.decrypt(""))
            .setNegativeButton(StringDecryptor.decrypt(""),null)  
            .setPositiveButton(StringDecryptor.decrypt(""),   
                new DialogInterface.OnClickListener() {  
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Logout runs before the launch intent is started, so the entry activity
                        // comes up with the user already logged out. A boolean preference is then
                        // set to false, and only this activity is finished.
                        MyApplication.logoutUser();
                        Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        
                        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                        finish();
                    }  
                }).show();  
            
            break;
        default:
            break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button maps to a fixed index from 0 to 12, the reverse of checkSavedLocation; the
        // default button and any unknown id store 0. The choice is only stored here and is not
        // applied to anything else in this class.
        switch (checkedId) {
        case R.id.setting_show_appinfo_location_default_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 0);
            break;
        case R.id.setting_show_appinfo_location_beij_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 1);
            break;
        case R.id.setting_show_appinfo_location_shangh_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 2);
            break;
        case R.id.setting_show_appinfo_location_guangz_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 3);
            break;
        case R.id.setting_show_appinfo_location_shenz_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 4);
            break;
        case R.id.setting_show_appinfo_location_tianj_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 5);
            break;
        case R.id.setting_show_appinfo_location_chengd_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 6);
            break;
        case R.id.setting_show_appinfo_location_hangz_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 7);
            break;
        case R.id.setting_show_appinfo_location_qingd_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 8);
            break;
        case R.id.setting_show_appinfo_location_wuh_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 9);
            break;
        case R.id.setting_show_appinfo_location_baod_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 10);
            break;
        case R.id.setting_show_appinfo_location_kaif_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 11);
            break;
        case R.id.setting_show_appinfo_location_dat_rb:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 12);
            break;
        default:
            PrefsHelper.putInt(StringDecryptor.decrypt(""), 0);
            break;
        }
    }

}
