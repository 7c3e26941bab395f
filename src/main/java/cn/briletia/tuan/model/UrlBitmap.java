package cn.briletia.tuan.model;

import android.graphics.Bitmap;

/**
 * A bitmap with the url it was loaded from.
 */
public class UrlBitmap {
	private Bitmap img;
	private String url;

	public UrlBitmap(Bitmap img, String url) {
		this.img = img;
		this.url = url;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
