/*
 * Keeps a per-event-id tally that can be merged, summed, cleared and exported as JSON, and each
 * public method locks the instance.
 */
package frame.analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本地打点记录：每个事件id及其次数，等待上传
 */
public class LocalMicrospot {

	private HashMap<String, Integer> events = new HashMap<String, Integer>();

	/**
	 * 事件计数加一
	 */
	public synchronized void add(String eventId) {
		add(eventId, 1);
	}

	/**
	 * This helper takes no lock and is only called from synchronized methods. A new id starts at
	 * times, and a known id adds times to its count.
	 */
	private void add(String eventId, int times) {
		Integer old = events.get(eventId);
		events.put(eventId, old == null ? times : old + times);
	}

	/**
	 * 并入另一份记录
	 */
	public synchronized void addAll(LocalMicrospot other) {
		// Locks this and then other, so neither tally changes while the counts are summed key by
		// key.
		synchronized (other) {
			for (Map.Entry<String, Integer> entry : other.events.entrySet()) {
				add(entry.getKey(), entry.getValue());
			}
		}
	}

	public synchronized void clear() {
		events.clear();
	}

	/**
	 * 记录的事件总次数
	 */
	public synchronized int getCount() {
		int count = 0;
		for (Integer times : events.values()) {
			count += times;
		}
		return count;
	}

	/**
	 * 上传的数据：事件id对应次数
	 */
	public synchronized JSONObject getData() {
		return new JSONObject(events);
	}
}
