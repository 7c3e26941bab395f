package cn.briletia.tuan.view;

/**
 * A scroll container that loads the images of the AsyncImageViews it shows and drops the others.
 */
public interface AsyncScroll {

	void refreshCurWindow();

	void setOnScrollListenner(onScrollListenner l);

	interface onScrollListenner {
		void onScroll();
	}
}
