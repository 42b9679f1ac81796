/*
 * Points the primary and fallback hosts at loopback ports that are expected not to answer, then
 * runs UpdateChecker.checkForUpdates. It waits until the base prefix and login URL have switched
 * to the fallback and the analytics counter has grown by at least five. The finally block restores
 * the static hosts and rebuilds EnvConstants.instance and BaseUrl.instance, so later tests see the
 * original endpoints.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.constants.EnvConstants;

import frame.analytics.AnalyticsHelper;
import frame.analytics.config.BaseUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	@Test
	public void anUnreachableHostGivesWayToTheFallbackAndEachTryIsCounted() throws Exception {
		String primary = EnvConstants.basePrefix, fallback = EnvConstants.Hosts.fallbackHost, report = BaseUrl.baseUrl;
		try {
			// hosts on this machine that answer no ping
			EnvConstants.basePrefix = "http://127.0.0.1:9/api/";
			EnvConstants.Hosts.fallbackHost = "http://127.0.0.1:8/api/";
			// The counter is read before the check, so only the events from this run count toward
			// the five awaited below.
			int counted = AnalyticsHelper.getLocalMicrospot().getCount();
			UpdateChecker.checkForUpdates();
			AppHost.await(() -> EnvConstants.basePrefix.equals(EnvConstants.Hosts.fallbackHost));
			assertEquals(EnvConstants.Hosts.fallbackHost, EnvConstants.instance.loginUrl);
			// primary, two candidates, fallback, direct update: each try leaves an event
			AppHost.await(() -> AnalyticsHelper.getLocalMicrospot().getCount() >= counted + 5);
		} finally {
			EnvConstants.basePrefix = primary;
			EnvConstants.Hosts.fallbackHost = fallback;
			EnvConstants.instance = new EnvConstants();
			BaseUrl.baseUrl = report;
			BaseUrl.instance = new BaseUrl();
		}
	}
}
