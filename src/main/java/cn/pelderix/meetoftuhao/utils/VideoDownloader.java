/*
 * Plays a URL's video in a TextureVideoView, first downloading it into a cache file named by a
 * hash of the URL. play() stops the previous view, tags the TextView, and either starts the cached
 * file or queues a DownloadTask on a shared pool. The task downloads to a temporary file, moves it
 * into place, and posts progress and result codes to a ProgressHandler. Later requests for a URL
 * that is already downloading wait in pendingCallbacks and run again when the first download ends.
 * Tag checks make tasks and messages for a re-tagged TextView do nothing.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import frame.storage.CryptoUtils;
import frame.storage.FrameDispatcher;
import frame.storage.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
public class VideoDownloader {
	/**
	 * Holds finished downloads only; downloads land in externalCacheDir first.
	 */
	public static final String cacheDir=MyApplication.externalPathThree+StringDecryptor.decrypt("");
	public static final String externalCacheDir=Environment.getExternalStorageDirectory()+StringDecryptor.decrypt("");
	private String url;
	private Object tag;
	private String localPath;
	/**
	 * Shared by all instances. DownloadTask extends Thread but is only run here as a Runnable.
	 */
	private static ExecutorService downloadExecutor=Executors.newCachedThreadPool();
	/**
	 * A key means a download of that URL is running. Its Vector collects later requesters, which
	 * get message 88 when the download ends.
	 */
	public static ConcurrentHashMap<String,Vector<Handler>> pendingCallbacks=new ConcurrentHashMap<String, Vector<Handler>>();
	/**
	 * One video plays at a time across all instances; play() stops the previous one.
	 */
	public static TextureVideoView currentVideoView=null;
	
	public VideoDownloader(String url,Object tag){
		this.tag=tag;
		this.url=url;
		this.localPath=cacheDir+CryptoUtils.hash(url);
	}
	
	public void play(TextView tv,TextureVideoView view,ProgressBar bar){
		
		if(currentVideoView!=null){
			currentVideoView.stop();
		}
		currentVideoView=null;
		currentVideoView=view;
		if(tv!=null){
			// Later tasks and messages compare against this tag and stop if another request has
			// re-tagged tv.
			tv.setTag(tag);
			if(isCached(url)){
				if((tag==null && tv.getTag()==null) || (tag!=null && tag.equals(tv.getTag()))){
					view.setDataSource(localPath);
					view.start();
					tv.setVisibility(View.GONE);
				bar.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				}
			}else if(localPath==null || "".equals(localPath)){
				
			}else{
				// The handler runs on the caller's Looper, and its constructor makes the TextView
				// and ProgressBar visible.
				ProgressHandler handler=new ProgressHandler(tv,currentVideoView,bar);
				downloadExecutor.execute(new DownloadTask(handler));
				return;
			}
		}
	}
	
	class DownloadTask extends Thread{
		public DownloadTask(ProgressHandler handler){
			this.view=handler.textView;
			this.handler=handler;
			this.videoView=handler.videoView;
		}
		
		TextView view;
		ProgressHandler handler;
		TextureVideoView videoView;
		@Override
		public void run() {
			// Exit if tv now carries a different tag (both null counts as a match).
			if((tag!=null || view.getTag()!=null) && (tag==null || !tag.equals(view.getTag())))
				return;
			if(!isCached(url)){
				// Another task is already downloading: park the handler and stop. It later gets 88
				// and runs again.
				if(pendingCallbacks.containsKey(url)){
					Vector<Handler> handlers=pendingCallbacks.get(url);
					if(handlers!=null)
						handlers.add(handler);
					return;
				}
				
				pendingCallbacks.put(url, new Vector<Handler>());
				int result=downloadFile(url,handler);
				
				// ProgressHandler ignores 111, so the progress views stay as they are after a
				// failure; 125 starts playback.
				if(result==-1){
					new File(localPath).delete();
					handler.obtainMessage(111).sendToTarget();
				}else if(result==-2){
					handler.obtainMessage(111).sendToTarget();
					new File(localPath).delete();
				}else if(result==1){
					handler.obtainMessage(125).sendToTarget();
				}
				// Each waiting handler gets 88 and queues its own task. After a success that task
				// finds the file cached; after a failure it starts a new download.
				Vector<Handler> handlers=pendingCallbacks.remove(url);
				if(handlers!=null){
					for(Handler h:handlers){
						h.obtainMessage(88).sendToTarget();
					}
				}
			}else{
				handler.obtainMessage(125).sendToTarget();
			}
		}
	}
	
	public class ProgressHandler extends Handler{
		ProgressBar progressBar;
		TextView textView;
		TextureVideoView videoView;
		public ProgressHandler(TextView textView,TextureVideoView videoView,ProgressBar bar) {
			textView.setVisibility(View.VISIBLE);
			bar.setVisibility(View.VISIBLE);
			this.textView=textView;this.videoView=videoView;
			this.progressBar=bar;
		}
		void showProgress(String progress){
			if(textView!=null)
			this.textView.setText(progress+StringDecryptor.decrypt(""));
		}
		@Override
		public void handleMessage(Message msg) {
			if((tag!=null || textView.getTag()!=null) && (tag==null || !tag.equals(textView.getTag())))
				return;
			if(msg.what==88){
				downloadExecutor.execute(new DownloadTask(this));
				return;
			}else if(msg.what==124){
				String msgs=(String) msg.obj;
				textView.setText(msgs+StringDecryptor.decrypt(""));
				if(msgs.equals(StringDecryptor.decrypt(""))){
					textView.setText(StringDecryptor.decrypt(""));
				}else{
					textView.setText(msgs+StringDecryptor.decrypt(""));
					try {
						Vector<Handler> handlers=pendingCallbacks.get(url);
						if(handlers!=null){
							for(Handler h:handlers){
								((ProgressHandler)h).showProgress(msgs);
							}
						}
					} catch (Exception  e) {
					}
				}
				return;
			}else if(msg.what==111){
				return;
			}else{
				videoView.setDataSource(localPath);
				videoView.start();
				textView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * 下载文件,并保存到本地,如果已经存在,则不下载
	 * @param realUrl
	 * @return 1成功,-1失败
	 */
	int downloadFile(String realUrl,ProgressHandler handler){
		try {
			new File(cacheDir).mkdirs();
			String filePath=cacheDir+CryptoUtils.hash(realUrl);
			File file=new File(filePath);
			if(file.exists()){
				return 1;
			}
			Logger.log(StringDecryptor.decrypt(""),realUrl);
			File f=new File(externalCacheDir);
			if(!f.exists())
				f.mkdirs();
			// The file appears under filePath only after moveFile, so isCached never sees a
			// partial download.
			String tempFilePath=externalCacheDir+CryptoUtils.hash(realUrl)+System.currentTimeMillis();//先放到此处,成功后再移到目标路径
			URL imageUrl = new URL(realUrl);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			Logger.log(StringDecryptor.decrypt(""), conn.getResponseCode()+"");
			// Any status other than 200 returns -1 without reading the body.
			if(conn.getResponseCode() == 200){
				InputStream is = conn.getInputStream();
				FileOutputStream outStream = new FileOutputStream(tempFilePath);
				long total=conn.getContentLength();
				long downloadedSize=0;
				byte[] buf = new byte[1024];
				int numread;
				while ((numread = is.read(buf)) != -1) {
					outStream.write(buf, 0, numread);
					downloadedSize+=numread;
					Message msg=new Message();
					// One message per read. Example: 512000 of 2048000 bytes gives 25. An unknown
					// length (-1) gives negative values, and a total of 0 throws, which returns
					// -1.
					long percent=100l*(downloadedSize)/total;
					msg.obj=percent+"";
					msg.what=124;
					handler.sendMessage(msg);
				}
				outStream.close();
				is.close();
				FrameDispatcher.moveFile(new File(tempFilePath), new File(filePath));
			}else{
				return -1;
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			return -1;
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}
	
	/**
	 * 文件是否已缓存
	 * @param url
	 * @return 如果已存在则返回true,不存在则返回false
	 */
	public Boolean isCached(String url){
		new File(cacheDir).mkdirs();
		String path=cacheDir+CryptoUtils.hash(url);
		File file=new File(path);
		if(file.exists()){
			return true;
		}else{
			return false;
		}
	}
	

}
