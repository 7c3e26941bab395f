package cn.briletia.tuan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briletia.tuan.model.UrlBitmap;
import cn.briletia.tuan.property.DefaultProperty;
import cn.briletia.tuan.thread.LoadSameImgThread;
import cn.briletia.tuan.thread.ThreadPool;
import cn.briletia.tuan.util.MethodHandler;

/**
 * An image loaded from a url on the thread pool. A loaded image is shown only while its url is
 * still this view's, since list rows are reused. With the image setting off nothing is loaded.
 */
public class AsyncImageView extends RelativeLayout {
	private ImageView iv;
	private String url;
	private LoadSameImgThread thread;

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iv = new ImageView(context);
		addView(iv, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Only keeps the url; the scroll container loads it when the view shows.
	 */
	public void setImageUrl(String url) {
		this.url = url;
	}

	public void setImageUrlAndLoad(String url) {
		setImageUrl(url);
		refreshImage();
	}

	public void refreshImage() {
		setImageBitmap(null);
		if (url == null || !DefaultProperty.getImageServiceFlag(getContext()))
			return;
		final String loading = url;
		thread = new LoadSameImgThread(loading, new MethodHandler<UrlBitmap>() {
			@Override
			public void process(final UrlBitmap para) {
				post(new Runnable() {
					@Override
					public void run() {
						if (loading.equals(url))
							setImageBitmap(para.getImg());
					}
				});
			}
		});
		ThreadPool.execute(thread);
	}

	public void setImageBitmap(Bitmap bm) {
		iv.setImageBitmap(bm);
	}

	public void removeLoadingThread() {
		if (thread != null)
			thread.interrupt();
		thread = null;
	}

	/**
	 * Shown while the image loads.
	 */
	public void setLoadingBackground(int resId) {
		iv.setBackgroundResource(resId);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		iv.setScaleType(scaleType);
	}

	public boolean isInAsyncScroll() {
		for (ViewParent p = getParent(); p != null; p = p.getParent())
			if (p instanceof AsyncScroll)
				return true;
		return false;
	}
}
