/*
 * Runnable that logs the key, then writes the pair to the in-memory DataCache.cache before the
 * persistent DataCache.store.
 */
package frame.storage;

import cn.pelderix.meetoftuhao.StringDecryptor;

class CachePutTask implements Runnable {

	public String key;
	public Object value;

	public CachePutTask(String key, Object value) {
		super();
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key);
		DataCache.cache.put(key, value);
		DataCache.store.save(key, value);
	}

}
