/*
 * Shows a password dialog and opens ShowAppInfoActivity when the typed password's digest matches a
 * stored hash. On confirm, the input is trimmed, empty text is rejected with a toast, and the rest
 * goes through CryptoUtils.encode and then CryptoUtils.hash before being compared with
 * passwordHash. Cancel only dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.storage.CryptoUtils;

public class PassComparisonDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Decrypted once when the class loads and shared by every instance of the dialog.
     */
    private static final String passwordHash = StringDecryptor.decrypt("");
    private EditText passwordEdit;
    private Button cancelButton;
    private Button confirmButton;

    public PassComparisonDialog(Activity context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_setting_pass_comparison_dialog);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the window width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);

        initViews();
    }

    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
        cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_setting_pass_comparison_cancel:
                dismiss();
                break;
            case R.id.yh_setting_pass_comparison_confirm:
                String text = passwordEdit.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    Toast.makeText(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                }else{
                    // The text is encoded before it is hashed, so the stored hash has to match the
                    // digest of the encoded form, not of the raw password.
                    text = CryptoUtils.encode(text, true);
                    // The comparison ignores letter case. On a match the dialog closes after the
                    // launch is requested; on a mismatch it stays open so the user can retry.
                    if(passwordHash.equalsIgnoreCase(CryptoUtils.hash(text))){
                        Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
                        getContext().startActivity(intent);
                        dismiss();
                    }else{
                        Toast.makeText(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
