/*
 * Checks the helper methods of the service entity classes. Small factory methods build bare
 * instances that set only the fields each rule reads, and the tests then assert on the queries,
 * lookups and list helpers. The tests share no state, with one exception: operators swaps the
 * global Gdx.app for a proxy that reports a desktop application, and puts the previous one back in
 * a finally block so later tests see it.
 */
package com.galleza.ralmevel.api.entity;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Rules of the service entities. */
public class EntityTest {

	/**
	 * Only the uri is set, because every Action query checked below is derived from it.
	 */
	private static Action action(String uri) {
		Action a = new Action();
		a.uri = uri;
		return a;
	}

	/**
	 * Type and stream type are the two Resource fields that the asset and banner checks read, and
	 * either may be null.
	 */
	private static Resource res(String type, String streamType) {
		Resource r = new Resource();
		r.type = type;
		r.stream_type = streamType;
		return r;
	}

	private static Offer offer(String type) {
		Offer o = new Offer();
		o.type = type;
		return o;
	}

	private static Genre genre(long id, String title) {
		Genre g = new Genre();
		g.id = id;
		g.title = title;
		return g;
	}

	/**
	 * The EPG channel id is always 100 plus the id, so channel 3 gets EPG id 103; the lookups
	 * below use this offset to tell the two ids apart.
	 */
	private static Channel ch(long id, long lcn) {
		Channel c = new Channel();
		c.id = id;
		c.epg_channel_id = 100 + id;
		c.er_lcn = lcn;
		return c;
	}

	private static CloudOperator.CloudOperatorPlatform platform(String extid, String logo) {
		CloudOperator.CloudOperatorPlatform p = new CloudOperator.CloudOperatorPlatform();
		p.platform_extid = extid;
		p.client_id = "c-" + extid;
		p.logo_url = logo;
		p.app_url = "http://" + extid;
		return p;
	}

	/**
	 * One default Banner per id, in argument order, with only the id set; the lists are then
	 * compared by content.
	 */
	private static Banner.BannerList banners(long... ids) {
		Banner.BannerList l = new Banner.BannerList();
		for (long id : ids) {
			l.add(new Banner());
			l.get(l.size() - 1).id = id;
		}
		return l;
	}

	@Test
	public void action() {
		// In the query part, keys with no value or an empty value (x and y) are expected to map to
		// null, and the key order is kept.
		Action w = action("widget://banner/top?view_type=wide&x&y=");
		assertTrue(w.isWidget());
		assertFalse(w.isAsset() || w.isUI());
		assertEquals("banner/top", w.path());
		assertEquals("wide", w.view());
		assertEquals("{view_type=wide, x=null, y=null}", w.queryParam().toString());
		// Percent escapes are expected to be decoded, so a%26b becomes a&b and 1%2B1%25 becomes
		// 1+1%.
		assertEquals("{view_type=a&b, q=1+1%}", action("widget://x?view_type=a%26b&q=1%2B1%25").queryParam().toString());
		Action a = action("asset://42");
		assertTrue(a.isAsset());
		assertEquals(42, a.assetId());
		assertEquals("icon", a.view());
		assertEquals(0, action("asset://abc").assetId());
		assertTrue(action("ui://42").isUI());
		assertEquals(0, action("ui://42").assetId());
	}

	@Test
	public void asset() {
		Asset a = new Asset();
		a.type = "movie";
		assertTrue(a.isMovie() && !a.isPackage());
		a.type = "package";
		a.package_type = "channel";
		assertTrue(a.isPackage() && a.isPackageOfChannels() && !a.isPackageOfSeries());
		a.package_type = "tv_series";
		assertTrue(a.isPackageOfSeries() && !a.isPackageOfChannels());
		a.type = "channel";
		assertTrue(a.isChannel() && !a.isPackageOfSeries());

		// The two trait lists show that HD counts when it comes first but not when SD comes before
		// it.
		assertFalse(a.isHD());
		a.traits = Arrays.asList("HD", "3D");
		assertTrue(a.isHD());
		a.traits = Arrays.asList("SD", "HD");
		assertFalse(a.isHD());

		assertFalse(a.isYoutube());
		// The YouTube kind is expected to come from the resource of type stream. The picture
		// resource's youtube+video is ignored, which is why isYoutubeVideo stays false.
		Resource stream = res("stream", "youtube+user");
		a.resources = Arrays.asList(res("picture", "youtube+video"), stream);
		assertTrue(a.isYoutubeUser() && a.isYoutube());
		assertFalse(a.isYoutubeVideo() || a.isYoutubeChannel());
		// The shared resource is changed in place, so each query has to read the current stream
		// type.
		stream.stream_type = "youtube+channel";
		assertTrue(a.isYoutubeChannel() && !a.isYoutubeUser());
		stream.stream_type = "youtube+video";
		assertTrue(a.isYoutubeVideo());
		stream.stream_type = "hls";
		assertFalse(a.isYoutube());

		// Offers start out null. With offers present but none of type free, the asset is still not
		// free, and the first subscription offer in list order is returned, hence assertSame with
		// sub rather than the later one of the same type.
		assertFalse(a.isFreeAsset());
		assertNull(a.subscriptionOffer());
		Offer sub = offer("subscription");
		a.offers = new Offer.OfferList();
		a.offers.addAll(Arrays.asList(offer("rent"), sub, offer("subscription")));
		assertFalse(a.isFreeAsset());
		assertSame(sub, a.subscriptionOffer());
		a.offers.add(offer("free"));
		assertTrue(a.isFreeAsset());

		// The transformation renames only genre titles that start with Krimi, so both Krimi and
		// Krimis become Crime. The expected string shows that the repeated Crime appears once and
		// that the titles are joined with a comma and a space in list order.
		LocalLocalizeTransformation t = (c, name) -> c == Genre.class && name.startsWith("Krimi") ? "Crime" : name;
		assertEquals("", a.getGenreString("en", t));
		a.genres = new Genre.GenresList();
		a.genres.addAll(Arrays.asList(genre(1, "Krimi"), genre(2, "Drama"), genre(3, "Krimis")));
		assertEquals("Crime, Drama", a.getGenreString("en", t));
	}

	@Test
	public void channelsList() {
		Channel.ChannelsList l = new Channel.ChannelsList();
		l.add(ch(1, 30));
		assertEquals(Arrays.asList(1L), l.getIds());
		l.add(ch(2, 10));
		l.add(ch(3, 20));
		assertEquals(Arrays.asList(1L, 2L, 3L), l.getIds());
		assertEquals(2, l.getChannelById(2).id);
		assertNull(l.getChannelById(9));
		assertEquals(3, l.getChannelByEpgChannelId(103).id);
		assertEquals(1, l.getChannelByLcn(30).id);
		assertEquals(20, l.getLcnByEpgChannelId(103));
		assertEquals(-1, l.getLcnByEpgChannelId(999));
		// remove(1) uses the int overload, so it removes by index and takes out channel 2, leaving
		// ids 1 and 3.
		l.remove(1);
		assertEquals(Arrays.asList(1L, 3L), l.getIds());
		// The sort puts channel 3 (lcn 20) before channel 1 (lcn 30).
		Collections.sort(l);
		assertEquals(3, l.get(0).id);
		assertEquals(Arrays.asList(3L, 1L), l.getIds());
		// Inserting at the front shifts every position, and each lookup must still find the same
		// channel afterwards.
		l.add(0, ch(0, 0));
		assertEquals(1, l.getChannelById(1).id);
		assertEquals(3, l.getChannelByEpgChannelId(103).id);
		assertEquals(3, l.getChannelByLcnId(20).id);
		assertEquals(1, l.getChannelByLcn(30).id);
	}

	@Test
	public void placeholders() {
		Category.CategoriesList c = new Category.CategoriesList();
		for (int i = 5; i <= 7; i += 2) {
			c.add(new Category.CategoryFullInfo());
			c.get(c.size() - 1).id = i;
		}
		c.get(0).extid = "films";
		// A placeholder with id -1 is expected at the front, carrying its own placeholder country
		// with id -1, so the real categories move to positions 1 and 2 and id 7 is found at index
		// 2.
		c.addNotSelectedValues();
		assertEquals(-1, c.get(0).id);
		assertEquals(-1, c.get(0).countries.get(0).id);
		assertEquals(2, c.getIndexById(7));
		// An unknown id gives index 0 for categories, which is the placeholder's position, while
		// countries and genres give -1.
		assertEquals(0, c.getIndexById(99));
		assertEquals(5, c.getCategoryId("films"));
		assertEquals(-1, c.getCategoryId("none"));
		// The category id is found by extid, and an unknown or null extid gives -1.
		assertEquals(-1, c.getCategoryId(null));
		// The id array leaves out the -1 placeholder.
		assertArrayEquals(new long[] {5, 7}, c.getCategoryIds());

		Country.CountriesList k = new Country.CountriesList();
		k.add(new Country());
		k.get(0).id = 3;
		k.addNotSelectedValues();
		assertEquals(-1, k.get(0).id);
		assertEquals(1, k.getIndexById(3));
		assertEquals(-1, k.getIndexById(9));

		// The genre placeholder keeps a null title, and the index lookup shows that its id is 0
		// rather than -1.
		Genre.GenresList g = new Genre.GenresList();
		g.add(genre(4, "Drama"));
		g.addNotSelectedValues();
		assertNull(g.get(0).title);
		assertEquals(0, g.getIndexById(0));
		assertEquals(1, g.getIndexById(4));
		assertEquals(-1, g.getIndexById(9));
	}

	@Test
	public void operators() {
		CloudOperator o = new CloudOperator();
		o.id = "7";
		o.ext_id = "e7";
		CloudOperator.OperatorsList l = new CloudOperator.OperatorsList();
		l.add(new CloudOperator());
		l.add(o);
		assertSame(o, l.findOperatorById("7"));
		assertSame(o, l.findOperatorByExtId("e7"));
		// The lookup by id does not fall back to the ext id.
		assertNull(l.findOperatorById("e7"));
		// The platform queries below are checked with Gdx.app answering getType with Desktop and
		// every other method with null. The old value goes back in finally because Gdx.app is
		// global to the JVM.
		Application old = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(p, m, args) -> m.getName().equals("getType") ? Application.ApplicationType.Desktop : null);
		try {
			// On desktop, the client id and icon are expected from the android entry and the
			// subscribe url from the ottweb entry, so each query picks its own platform.
			o.platforms = Arrays.asList(platform("ios", "i"), platform("ottweb", "w"), platform("android", "a"));
			assertEquals("c-android", o.getCurrentClientID());
			assertEquals("a", o.getCurrentClientIconUrl());
			assertEquals("http://ottweb", o.getSubscribeURL());
			// Without android or ottweb entries, the client id and subscribe url are null, but the
			// icon still comes from the tv entry; the ios entry has a null logo.
			o.platforms = Arrays.asList(platform("ios", null), platform("tv", "t"));
			assertNull(o.getCurrentClientID());
			assertEquals("t", o.getCurrentClientIconUrl());
			assertNull(o.getSubscribeURL());
		} finally {
			Gdx.app = old;
		}
	}

	@Test
	public void devicesEpgBanners() {
		Device.DeviceList d = new Device.DeviceList();
		d.add(new Device());
		// When no device matches, the virtual DVR lookup returns a device with id -1 instead of
		// null. Once the second device gets id 8, that very instance is returned.
		assertEquals(-1, d.getVirtualDVR().id);
		d.add(new Device());
		d.get(1).id = 8;
		assertSame(d.get(1), d.getVirtualDVR());

		EPG.EPGList e = new EPG.EPGList();
		e.add(new EPG());
		e.get(0).epg_channel_id = 101;
		assertSame(e.get(0), e.getEPGByEPGChannelId(101));
		// An unknown EPG channel id gives a non-null EPG whose channel id is 0.
		assertEquals(0, e.getEPGByEPGChannelId(5).epg_channel_id);

		Banner.BannerList b = banners(1, 2);
		Banner one = b.get(0);
		// Banner lists compare by their ids in order. Changing a title keeps the lists equal, but
		// a different order or length does not.
		one.banner_title = "other";
		assertEquals(banners(1, 2), b);
		assertNotEquals(banners(2, 1), b);
		assertNotEquals(banners(1), b);
		assertNull(one.getImageBanner());
		Resource img = res("banner", null);
		// The image banner is the resource of type banner, and the null and tile entries are
		// passed over.
		one.banner_tile_resources = Arrays.asList(res(null, null), res("tile", null), img);
		assertSame(img, one.getImageBanner());

		Banner.BannerInfo info = new Banner.BannerInfo();
		// The title is a single space both without widget attributes and with attributes that lack
		// a title.
		assertEquals(" ", info.getTitle());
		info.widget_attrs = new Banner.BannerWidgetAttrs();
		assertEquals(" ", info.getTitle());
		info.widget_attrs.title = "Top";
		assertEquals("Top", info.getTitle());
	}
}
