package cn.pelderix.meetoftuhao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.StringDecryptor;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	@Test
	public void weChatPaidAndRefusedAnswersGoToThePayScreens() {
		AppHost host = new AppHost();
		List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
		String key = StringDecryptor.decrypt("");
		for (int code : new int[] { 0, -2 }) {
			PayResp resp = new PayResp();
			resp.errCode = code;
			resp.errStr = "error " + code;
			int before = sent.size(), toasts = ShadowToast.shownToastCount();
			Activity entry = host.start(host.weChatAnswer(WXPayEntryActivity.class, resp));
			assertTrue(entry.isFinishing());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			// the pay screens' broadcast (the app's own component broadcasts may go meanwhile)
			Intent result = sent.subList(before, sent.size()).stream().filter(i -> i.getComponent() == null).findFirst().get();
			if (code == 0) {
				// paid: the channel mark alone (2: WeChat)
				assertEquals(2, result.getIntExtra(key, -1));
			} else {
				// refused (failed or cancelled tell apart only in their hidden toast): the error goes with it
				assertEquals(resp.errStr, result.getStringExtra(key));
			}
		}
	}
}
