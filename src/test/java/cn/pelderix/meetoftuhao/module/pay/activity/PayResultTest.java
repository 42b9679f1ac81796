package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.StringDecryptor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@Test
	public void alipayAnswersReachThePayScreensAsNotPaid() throws Exception {
		// no answer: no status
		PayResult none = new PayResult(null);
		assertNull(none.getResultStatus());
		assertNull(none.getResult());
		assertNull(none.getMemo());
		// an answer in the SDK's format never reads as the paid status
		PayResult cancelled = new PayResult("resultStatus={6001};memo={cancelled};result={}");
		assertNotNull(cancelled.getResultStatus());
		assertFalse(TextUtils.equals(cancelled.getResultStatus(), StringDecryptor.decrypt("")));

		// the served Alipay SDK, with no wallet and no network, answers; the helper tells the pay screens "not paid":
		// the SDK's status and result go with the result broadcast, not the paid mark alone
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
		int before = sent.size();
		new AliPayHelper(screen).startPay("app_id=1&biz_content=order");
		AppHost.await(() -> sent.subList(before, sent.size()).stream().anyMatch(i -> i.getPackage() != null));
		Intent result = sent.subList(before, sent.size()).stream().filter(i -> i.getPackage() != null).findFirst().get();
		assertEquals(screen.getPackageName(), result.getPackage());
		assertTrue(result.getExtras().get(StringDecryptor.decrypt("")) instanceof String);
	}
}
