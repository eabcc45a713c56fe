/*
 * Maps an image URL to a cache file named by Utils.MD5, decodes it with the set sample size and
 * width cap, and downloads it when it is absent. Main-thread misses are queued on a single worker,
 * so downloads run one at a time. Each result is posted through a main-looper Handler to the
 * callback. stopThread and the submitting block hold the same lock, so the shutdown check and the
 * submit happen together.
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片异步加载：图片缓存在 Utils.DIR_CACHE_IMAGE 目录 (文件名为 URL 的 MD5)。
 * loadImage 有缓存时直接返回图片；在主线程调用且没有缓存时返回 null，并由工作线程下载，
 * 下载完成后在主线程回调 CallBack.loaded(url, bitmap) (失败时 bitmap 为 null)；
 * 在其他线程调用时当场下载并返回图片。
 */
public class AsyncImageLoader {

	public interface CallBack {
		void loaded(String path, Bitmap bitmap);
	}

	/** 图片最大宽度 (px)，更宽的图片按比例缩小 */
	private int maxWidth;
	/** 解码时的采样率 (BitmapFactory.Options.inSampleSize) */
	private int sampleSize;
	private CallBack callBack;
	private Handler handler = new Handler(Looper.getMainLooper());
	/** 一个工作线程按顺序下载，空闲 30 秒后自行结束 */
	private ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public AsyncImageLoader(Context context, int maxWidth, int sampleSize, CallBack callBack) {
		this.maxWidth = maxWidth;
		this.sampleSize = sampleSize;
		this.callBack = callBack;
		worker.allowCoreThreadTimeOut(true);
	}

	/**
	 * 返回缓存中的图片；没有缓存时，主线程上返回 null 并在后台下载，其他线程上下载后返回
	 */
	public Bitmap loadImage(final String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		final File file = new File(Utils.DIR_CACHE_IMAGE, Utils.MD5(url));
		if (file.exists()) {
			return decode(file);
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return fetch(url, file);
		}
		// Shares the lock with stopThread, so no shutdown falls between the check and execute;
		// execute on a shut-down pool would throw RejectedExecutionException.
		synchronized (this) {
			if (worker.isShutdown()) {
				return null;
			}
			worker.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bm = fetch(url, file);
					// The callback runs on the main thread through handler, and it runs for
					// failures too, with bm null.
					if (callBack != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.loaded(url, bm);
							}
						});
					}
				}
			});
		}
		return null;
	}

	/**
	 * 结束工作线程：已排队的图片仍会下载完，之后不再接受新的下载
	 */
	public synchronized void stopThread() {
		worker.shutdown();
	}

	/** 没有缓存时下载, 返回缓存中的图片 (下载失败时为 null) */
	private Bitmap fetch(String url, File file) {
		// Checked again because an earlier queued task for the same URL may already have written
		// the file.
		if (!file.exists()) {
			download(url, file);
		}
		return file.exists() ? decode(file) : null;
	}

	private Bitmap decode(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		Bitmap bm = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bm != null && bm.getWidth() > maxWidth) {
			// Keeps the aspect ratio: a 1000x600 decode with maxWidth 500 becomes 500x300
			// (600*500/1000); the width here is after inSampleSize.
			bm = Bitmap.createScaledBitmap(bm, maxWidth, bm.getHeight() * maxWidth / bm.getWidth(), true);
		}
		return bm;
	}

	/** 先写入临时文件，完整后再改名，主线程不会读到半个文件 */
	private void download(String url, File file) {
		File tmp = new File(file.getPath() + ".tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return;
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// The file appears under its final name only after the whole body is written.
			tmp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			// Drops a partial temporary file, so the next request starts over.
			tmp.delete();
		}
	}
}
