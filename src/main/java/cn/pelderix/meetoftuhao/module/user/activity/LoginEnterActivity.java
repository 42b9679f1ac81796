/*
 * Entry screen with a background image and two buttons that lead to registration or login. Each
 * button forwards the serializable extra from this screen's own launch intent, so the value given
 * by the launcher reaches the next screen. When the launcher set the boolean flag, back restarts
 * at the loading screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;
import frame.storage.Logger;

public class LoginEnterActivity extends BaseActivity implements OnClickListener {
	 private SimpleDraweeView backgroundView;
	 private ImageView registerButton;
	 private ImageView loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_enter);
		checkDate();
	}

	private void checkDate() {
		backgroundView = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
		registerButton = (ImageView) findViewById(R.id.login_enter_register_iv);
		loginButton = (ImageView) findViewById(R.id.login_enter_login_iv);

		// Passes half the screen width and height to the controller, for example 540 by 960 on a
		// 1080 by 1920 screen.
		com.facebook.drawee.interfaces.DraweeController draweeController = ImageLoader.buildController(backgroundView, Uri.parse(StringDecryptor.decrypt("")),
				MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
		backgroundView.setController(draweeController);

		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_enter_register_iv: // 注册
			// Registration and login get the same forwarded extra, so both paths carry the
			// launcher's value.
			openActivityWithExtra(RegistActivity.class, StringDecryptor.decrypt(""),
					getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
			break;

		case R.id.login_enter_login_iv: // 登录
			openActivityWithExtra(LoginActivity.class, StringDecryptor.decrypt(""),
					getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		Logger.log(StringDecryptor.decrypt(""), getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)+"");
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
			// Only with the flag set does back restart at the loading screen; super still handles
			// the key in every case.
			if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
				MyApplication.restartToLoading(getActivityInstance());
			} 
			break;  
        }
        return super.onKeyDown(keyCode, keyEvent);
	}

}
