/*
 * Keeps a shared list of posts being published, newest first, and starts publishing each post as
 * it is enqueued.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列
 */

public class PublishQueue {

	public static final String TAG = StringDecryptor.decrypt("");

	// 上传状态列表
	public static List<PublishStateBean> publishList = new ArrayList<>();

	// 入队列
	public static void enqueue(PublishStateBean bean) {
		publishList.add(0, bean);
		// run is called directly on the caller's thread; PublishTask removes the bean from the
		// list only on success.
		new PublishTask(bean).run();
	}
}
