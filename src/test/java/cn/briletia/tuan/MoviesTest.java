/*
 * Walks the movie and cinema tabs reached from tv_0: the now-showing and coming lists, the movie
 * screen with its next and previous buttons, trailer playback, cinemas by distance or by area with
 * a cinema's programme, and the refusal of a city without movies. The helpers start the app afresh
 * for each test and wait on adapter counts, because the data arrives in the background.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import cn.briletia.tuan.activity.FrontMTimeTabCinemas;
import cn.briletia.tuan.activity.FrontMTimeTabHost;
import cn.briletia.tuan.activity.FrontMTimeTabMovies;
import cn.briletia.tuan.activity.SlideMTimeActivity;
import cn.briletia.tuan.activity.SlideMTimeCinema;
import cn.briletia.tuan.activity.Tabs;
import cn.briletia.tuan.activity.VideoActivity;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

	/**
	 * Starts the app, opens the movie tab host through tv_0 and returns the tab at that index: 0
	 * for movies, 1 for cinemas.
	 */
	private Activity tab(int index) throws Exception {
		App.click(App.start(), R.id.tv_0);
		return Tabs.open(App.next(FrontMTimeTabHost.class), index);
	}

	/**
	 * Returns the now-showing list of tab 0 once it holds at least one movie.
	 */
	private ListView showing() throws Exception {
		final ListView showing = (ListView) tab(0).findViewById(R.id.listview_showing);
		App.waitFor("movies", () -> showing.getAdapter().getCount() > 0);
		return showing;
	}

	@Test
	public void moviesNowShowingAndComingSoon() throws Exception {
		Activity movies = tab(0);
		assertEquals(FrontMTimeTabMovies.class, movies.getClass());
		final ListView showing = (ListView) movies.findViewById(R.id.listview_showing);
		App.waitFor("movies", () -> showing.getAdapter().getCount() > 0);
		// 3 movies are now showing and 2 are coming soon.
		assertEquals(3, showing.getAdapter().getCount());
		assertEquals(2, ((ListView) movies.findViewById(R.id.listview_coming)).getAdapter().getCount());
		// The first section opens, the other stays closed.
		assertEquals(View.VISIBLE, showing.getVisibility());
		assertEquals(View.GONE, movies.findViewById(R.id.listview_coming).getVisibility());
	}

	@Test
	public void openMovieThenNextAndPrevious() throws Exception {
		ListView showing = showing();
		// Position 0 opens movie 101. bt_next then opens 102 and bt_last goes back to 101, each as
		// a new screen.
		showing.performItemClick(null, 0, 0);
		final SlideMTimeActivity movie = App.next(SlideMTimeActivity.class);
		final TextView title = (TextView) movie.findViewById(R.id.tv_title);
		App.waitFor("the movie", () -> title.getText().length() > 0);
		assertEquals("让子弹飞", title.getText().toString());
		App.click(movie, R.id.bt_next);
		SlideMTimeActivity second = App.next(SlideMTimeActivity.class);
		assertEquals(102, second.getIntent().getIntExtra("extra_id", 0));
		App.click(second, R.id.bt_last);
		assertEquals(101, App.next(SlideMTimeActivity.class).getIntent().getIntExtra("extra_id", 0));
	}

	@Test
	public void playTrailer() throws Exception {
		ListView showing = showing();
		// Position 1 is the movie with a trailer. The wait lets the movie load until its trailer
		// button shows.
		showing.performItemClick(null, 1, 0);
		SlideMTimeActivity movie = App.next(SlideMTimeActivity.class);
		final View trailer = movie.findViewById(R.id.bt_trailer);
		App.waitFor("the trailer button", () -> trailer.getVisibility() == View.VISIBLE);
		trailer.performClick();
		// The trailer is not played in place: an intent for VideoActivity carries its URL in
		// EXTRA_URL.
		Intent video = shadowOf(movie).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getStringExtra(VideoActivity.EXTRA_URL).endsWith("trailer.mp4"));
		// Asked no more about the traffic, the trailer plays and its end closes the screen.
		PropertyArray.writePreference(VideoActivity.PRE_KEY_NEVER_SHOW_VEDIO_ALERT_AGAIN);
		Activity player = App.open(video);
		// The completion listener is fired by hand, as if the video had ended.
		shadowOf((VideoView) player.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void cinemasByDistanceAndByArea() throws Exception {
		final FrontMTimeTabCinemas cinemas = (FrontMTimeTabCinemas) tab(1);
		final ListView list = (ListView) cinemas.findViewById(R.id.listview);
		App.waitFor("cinemas", () -> list.getAdapter().getCount() > 0);
		// Three cinemas, ordered by distance from the phone's position.
		assertEquals(3, list.getAdapter().getCount());
		// The phone is at Wangfujing: the Guomao cinema is nearest.
		assertEquals("国贸影城", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name))
				.getText().toString());
		((Spinner) cinemas.findViewById(R.id.sp_sort)).setSelection(1);
		// Sort position 1 swaps in the expandable area list: 2 areas, the first holding 2 cinemas.
		App.waitFor("the area list", () -> cinemas.findViewById(R.id.ex_listview).getVisibility() == View.VISIBLE);
		ExpandableListView areas = (ExpandableListView) cinemas.findViewById(R.id.ex_listview);
		assertEquals(2, areas.getExpandableListAdapter().getGroupCount());
		assertEquals(2, areas.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void openCinemaWithItsMovies() throws Exception {
		FrontMTimeTabCinemas cinemas = (FrontMTimeTabCinemas) tab(1);
		final ListView list = (ListView) cinemas.findViewById(R.id.listview);
		App.waitFor("cinemas", () -> list.getAdapter().getCount() > 0);
		// Item 0 is the nearest cinema, and its screen shows that cinema's name as its title.
		list.performItemClick(null, 0, 0);
		SlideMTimeCinema cinema = App.next(SlideMTimeCinema.class);
		final ListView movies = (ListView) cinema.findViewById(R.id.listview);
		// One header row, then the movies the cinema shows.
		App.waitFor("the cinema", () -> movies.getAdapter().getCount() > 1);
		// Two rows: the header and the one movie this cinema shows.
		assertEquals(2, movies.getAdapter().getCount());
		assertEquals("国贸影城", ((TextView) cinema.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void cityWithoutMoviesIsRefused() throws Exception {
		Activity tab = App.start();
		// The city is switched only after the covered-city list is ready. Guangzhou then stays
		// selected, but the movie tab answers with the not-available toast.
		App.waitFor("the covered cities", () -> PropertyArray.isReadyCoverdCities());
		App.switchCity(tab, "guangzhou");
		try {
			assertEquals("广州", GlobalValue.getmSelectedCity().getCity());
			App.click(tab, R.id.tv_0);
			Tabs.open(App.next(FrontMTimeTabHost.class), 0);
			assertEquals(tab.getString(R.string.currently_not_available), App.toast());
		} finally {
			// Beijing is restored in finally so that the other tests see it.
			App.switchCity(tab, "beijing");
		}
	}
}
