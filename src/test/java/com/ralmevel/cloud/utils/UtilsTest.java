/*
 * Exercises helpers that need no running app. It checks list mapping and filtering with null
 * inputs, completion blocks keyed by Query, float tolerance and rounding, clamping, keyboard
 * listener fan-out, no-entitlement titles and switching the localization facade with observers.
 */
package com.ralmevel.cloud.utils;

import static com.ralmevel.cloud.utils.CollectionMapperUtils.*;
import static com.ralmevel.cloud.utils.LocalizationUtils.noEntitlementTitle;
import static com.ralmevel.cloud.utils.MathUtils.*;
import static org.junit.Assert.*;

import com.galleza.localization.LF;
import com.galleza.localization.LocalizationFacade;
import com.galleza.localization.exception.ParseLocaleException;
import com.galleza.localization.impl.FileLocalization;
import com.galleza.localization.impl.ILocalization;
import com.galleza.ralmevel.api.NotificationMessage;
import com.galleza.ralmevel.api.entity.Asset;
import com.galleza.ralmevel.api.entity.Record;
import com.galleza.ralmevel.api.entity.Reminder;
import com.galleza.ralmevel.api.entity.Schedule;
import com.galleza.ralmevel.api.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Rules of the utilities and of the localization facade. */
public class UtilsTest {

	@Test
	public void collections() {
		List<Integer> in = Arrays.asList(1, 2, 3, 2);
		assertEquals(Arrays.asList("1", "2", "3", "2"), map(in, (Integer v) -> "" + v));
		assertEquals(Arrays.asList(2, 2), filter(in, (Integer v) -> v % 2 == 0));
		assertEquals(in, filter(in, null));
		List<Object> target = new ArrayList<>(Arrays.asList("x"));
		// With a null function the inputs are appended unchanged to the target, which is returned.
		// Mapping null adds nothing, so the target reads x, 1, 2, 3, 2.
		assertSame(target, map(in, target, null));
		assertEquals(Arrays.asList("x", 1, 2, 3, 2), map(null, target, null));
		assertNull(map(null, null));
		assertNull(filter(null, null));
		// The first occurrence of each value keeps its place: 3, 1, 3, 2, 1 gives 3, 1, 2.
		assertEquals(Arrays.asList(3, 1, 2), uniqueOrderedList(Arrays.asList(3, 1, 3, 2, 1)));
		assertNull(uniqueOrderedList(null));
		List<Long> result = new ArrayList<>(Arrays.asList(5L));
		// The 2 and the 1 are skipped because the set holds them, and 3 and 4 are appended. The
		// second 3 and the 5 are skipped because the result already holds them, giving 5, 3, 4.
		newUniqItems(new HashSet<>(Arrays.asList(1L, 2L)), Arrays.asList(2L, 3L, 4L, 3L, 5L, 1L), result);
		assertEquals(Arrays.asList(5L, 3L, 4L), result);
	}

	@Test
	public void completions() {
		List<NotificationMessage> got = new ArrayList<>();
		CompletionBlockStorage s = new CompletionBlockStorage();
		Query q = new Query("login", "phone", "1");
		// This block fails the test if it ever runs, so the later block for an equal query is the
		// one completed.
		s.add(q, m -> fail());
		s.add(q, got::add);
		// Matching compares query values: phone 2 does not match, while a new Query with phone 1
		// does. A second try finds nothing because the block was used up.
		assertFalse(s.tryToComplete(new NotificationMessage(new Query("login", "phone", "2"), null, null)));
		NotificationMessage m = new NotificationMessage(new Query("login", "phone", "1"), null, null);
		assertTrue(s.tryToComplete(m));
		assertFalse(s.tryToComplete(m));
		assertEquals(Collections.singletonList(m), got);
	}

	@Test
	public void numbers() {
		assertTrue(FloatUtils.isFloatEquals(0.1f + 0.2f, 0.3f));
		assertFalse(FloatUtils.isFloatEquals(1f, 1.001f));
		// 2.0005 lies within 0.001 of 2 and stays 2. Values further off round up: 2.3 gives 3 and
		// -1.5 gives -1.
		assertEquals(2f, roundEps(2.0005f, 0.001f), 0f);
		assertEquals(3f, roundEps(2.3f, 0.001f), 0f);
		assertEquals(-1f, roundEps(-1.5f, 0.001f), 0f);
		assertEquals(Arrays.asList(0, 3, 5), Arrays.asList(restrictValue(-3, 0, 5), restrictValue(3, 0, 5), restrictValue(9, 0, 5)));
		// NaN passes the clamp unchanged, and the list comparison accepts it because Float.equals
		// treats NaN as equal to itself.
		assertEquals(Arrays.asList(0f, 2.5f, 5f, Float.NaN), Arrays.asList(restrictValue(-3f, 0f, 5f),
				restrictValue(2.5f, 0f, 5f), restrictValue(9f, 0f, 5f), restrictValue(Float.NaN, 0f, 5f)));
	}

	private static KeyboardObserver.Listener listener(final List<String> events, final String name) {
		return new KeyboardObserver.Listener() {
			@Override
			public void keyboardShown() {
				events.add(name + "+");
			}

			@Override
			public void keyboardHidden() {
				events.add(name + "-");
			}
		};
	}

	@Test
	public void keyboard() {
		List<String> events = new ArrayList<>();
		KeyboardObserver o = new KeyboardObserver();
		KeyboardObserver.Listener a = listener(events, "a"), b = listener(events, "b"), c = listener(events, "c");
		o.register(a);
		o.register(b);
		o.register(c);
		o.unregister(c);
		// Calling the observer's own listener fans out to a and b only, since c was unregistered.
		// The sort removes any dependence on call order.
		o.listener.keyboardShown();
		o.listener.keyboardHidden();
		Collections.sort(events);
		assertEquals(Arrays.asList("a+", "a-", "b+", "b-"), events);
	}

	@Test
	public void noEntitlementTitles() {
		String general = LF.tre("no_entitlement", "title_general"), film = String.format(LF.tre("no_entitlement", "title"), "Film");
		// A missing key comes back as its parts joined by dots (see no.such below), so a differing
		// result shows a translation was found.
		assertNotEquals("no_entitlement.title_general", general);
		assertTrue(film.contains("Film"));
		Asset a = new Asset();
		Schedule s = new Schedule();
		Record r = new Record();
		Reminder m = new Reminder();
		a.title = s.title = r.title = m.title = "Film";
		assertEquals(Arrays.asList(film, film, film, film),
				Arrays.asList(noEntitlementTitle(a), noEntitlementTitle(s), noEntitlementTitle(r), noEntitlementTitle(m)));
		// A null entity of any of the four types gives the general title instead of the formatted
		// one.
		assertEquals(Arrays.asList(general, general, general, general), Arrays.asList(noEntitlementTitle((Asset) null),
				noEntitlementTitle((Schedule) null), noEntitlementTitle((Record) null), noEntitlementTitle((Reminder) null)));
	}

	@Test
	public void localizationFacade() throws Exception {
		assertEquals("en", LF.l());
		assertEquals("no.such", LF.tre("no", "such"));
		assertEquals("errors", LF.tre("errors"));
		List<ILocalization> all = LocalizationFacade.defaultLocalizationFacade().getLocalizations();
		LocalizationFacade f = new LocalizationFacade(all);
		f.setImpl(all.get(0));
		// Whether making the missing-file localization or setting it throws, the current
		// localization must stay all.get(0).
		try {
			f.setImpl(new FileLocalization("Missing", "missing.json"));
			fail("no ParseLocaleException");
		} catch (ParseLocaleException expected) {
		}
		assertSame(all.get(0), f.getCurrent());
		String login = f.translate("login");
		List<Object> seen = new ArrayList<>();
		f.addObserver((o, arg) -> seen.add(arg));
		ILocalization de = all.get(1);
		assertEquals("Deutsch", de.getName());
		f.setImpl(de);
		// The observer was added after the failed switch, so it sees exactly one notification,
		// carrying the newly set localization.
		assertEquals(Collections.singletonList(de), seen);
		assertNotEquals(login, f.translate("login"));
	}
}
