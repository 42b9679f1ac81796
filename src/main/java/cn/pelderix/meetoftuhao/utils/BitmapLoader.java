/*
 * Loads Bitmaps from three sources: the file that Fresco's main disk cache holds for a key, a file
 * path decoded with subsampling, and an app resource looked up by name. The cache lookup passes
 * its file to decodeSampledFile, which reads the image size before doing the real decode. Every
 * method catches Throwable and returns null on failure; Exceptions are logged through Logger.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.drawee.backends.pipeline.Fresco;

import frame.storage.Logger;

import java.io.File;

/** 
 * 工具类
 *
 */
public class BitmapLoader {
	private final static String logTag=BitmapLoader.class.getSimpleName();
	
	/**
	 * 取得已缓存的图片,如果图片还未下载(或缓存)成功,则返回null
	 * @param filePath
	 * @param reqWidth 需要的宽度
	 * @param reqHeight 需要的高度
	 * @return 位图
	 */
	public static Bitmap loadCachedBitmap(String filePath,int reqWidth,int reqHeight){
		Bitmap bitmap=null;
		try{
			// filePath serves only as the cache key string. A cache miss gives a null resource, so
			// getFile throws; the catch then leaves bitmap null.
			File ffff=((com.facebook.binaryresource.FileBinaryResource)Fresco.getImagePipelineFactory().getMainFileCache().getResource(new com.facebook.cache.common.SimpleCacheKey(filePath.toString()))).getFile();
			if(ffff!=null && ffff.exists()){
				bitmap=decodeSampledFile(ffff.getPath(), reqWidth, reqHeight);
			}else{
				bitmap=null;
			}
		}catch(Exception e){
			// The logging call has its own catch, so a Logger failure cannot escape. Errors such
			// as OutOfMemoryError reach the outer Throwable catch and also give null.
			try{
				Logger.log(logTag,e.toString());
			}catch(Throwable t){
			}
		}catch(Throwable t){
		}
		return bitmap;
	}
	
	/** 
	 * 根据路径解析一张图片 
	 * @param pathName 图片路径
	 * @param screenWidth 屏幕分辨率宽度 
	 * @param screenHeight 屏幕分辨率高度 
	 * @return bitmap对象
	 */
	public static Bitmap decodeSampledFile(String pathName, int screenWidth,
	               int screenHeight) {
			Bitmap bmp=null;
			try{
				
			 BitmapFactory.Options options = new BitmapFactory.Options();
	          // First pass: with inJustDecodeBounds set, decodeFile only fills outWidth and
	          // outHeight and returns null.
	          options.inJustDecodeBounds = true;
	          bmp = BitmapFactory.decodeFile(pathName, options); 
	          int height = options.outHeight;  
	            int width = options.outWidth;           
	          int inSampleSizeW = width / screenWidth;	//计算宽度、高度方向的缩放比例
	          int inSampleSizeH = height / screenHeight;  
	          // The smaller ratio is used so that neither side drops below the requested size.
	          // Example: a 4000x3000 image with a 1080x1920 request gives 3 and 1, so inSampleSize
	          // is 1. A ratio of 0 is raised to 1, and a zero request size throws
	          // ArithmeticException, which is caught and returns null.
	          int inSampleSize = inSampleSizeW < inSampleSizeH ? inSampleSizeW: inSampleSizeH;  
	          options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;  
	          options.inJustDecodeBounds = false;//设为true才能得到宽度和高度，为false才能算得Bitmap。
	          bmp = BitmapFactory.decodeFile(pathName, options);  
			}catch(Exception e){
				try{
					Logger.log(logTag,e.toString());
				}catch(Throwable t){
				}
			}catch(Throwable t){
			}
          return bmp; 
	   }
	
	/**
	 * 根据名字取得图片
	 * @param imgName 图片名字
	 * @param c 上下文环境
	 * @return 位图
	 */
	public static Bitmap loadResourceBitmap(String imgName,Context c){
		int id=0;
		Bitmap bitmap=null;
		Context context=c.getApplicationContext();
		try{
			// getIdentifier returns 0 when no match exists, and decoding then ends in null.
			id=c.getResources().getIdentifier(imgName, StringDecryptor.decrypt(""), context.getPackageName());
			bitmap=BitmapFactory.decodeResource(c.getResources(), id);	
			
		}catch(Exception e){
			try{
				Logger.log(logTag,e.toString());
			}catch(Throwable t){
			}
		}catch(Throwable t){
		}
		return bitmap;
	}
	

}
