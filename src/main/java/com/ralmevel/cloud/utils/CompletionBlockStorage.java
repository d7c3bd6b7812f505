/*
 * Keeps one pending callback per Query and runs it when a notification for that query arrives.
 * Lookup uses the Query's equals and hashCode, and adding a second callback for an equal query
 * replaces the first.
 */
package com.ralmevel.cloud.utils;

import com.galleza.ralmevel.api.NotificationMessage;
import com.galleza.ralmevel.api.query.Query;

import java.util.HashMap;
import java.util.Map;

public class CompletionBlockStorage {

	public interface Completion {
		void onMessage(NotificationMessage message);
	}

	private final Map<Query, Completion> queryMap = new HashMap<Query, Completion>();
	
	
	public void clear() {
		queryMap.clear();
	}
	
	public void add(Query query, Completion completion) {
		queryMap.put(query, completion);
	}
	 
	public boolean tryToComplete(NotificationMessage msg) {
		boolean found = false;

		final Completion completion = queryMap.get(msg.query);
		if (completion != null) {
			// Removed before the callback runs, so each completion fires at most once and a
			// callback that registers the same query again is not erased.
			queryMap.remove(msg.query);
			completion.onMessage(msg);
			found = true;
		}

		return found;
	}

}
