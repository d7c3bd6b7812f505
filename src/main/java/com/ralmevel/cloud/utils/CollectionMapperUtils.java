/*
 * Static helpers that build lists by mapping, filtering or de-duplicating another list. The
 * one-list forms of map and filter allocate a new ArrayList and pass it to the two-list forms,
 * which append to the list given and return it. A null mapper or filter falls back to the identity
 * mapper id or the accept-all noFilter.
 */
package com.ralmevel.cloud.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class CollectionMapperUtils {
	
	public static interface Mapper<T, E> {
		E convert(T value);
	}
	
	public static interface Filter<T> {
		boolean filter(T value);
	}
	
	public static final Mapper id = new Mapper() {
		@Override
		public Object convert(Object value) {
			return value;
		}
	};
	
	public static final Filter noFilter = new Filter() {
		@Override
		public boolean filter(Object value) {
			return true;
		}
	};
	
	/**
	 * Null items gives null here, while the two-list form below returns newItems untouched.
	 */
	public static <E, T> List<E> map(List<T> items, Mapper<T, E> mapper) {
		return items == null ? null : map(items, new ArrayList<E>(items.size()), mapper);
	}		
	
	public static <E, T> List<E> map(List<T> items, List<E> newItems, Mapper<T, E> mapper) {
		if (items != null) {
			final Mapper converter = mapper != null ? mapper : id; 
			for (T v : items) {
				// Unchecked cast: with the id fallback each item is added as is, so the caller's
				// element types must agree.
				final E newValue = (E) converter.convert(v);
				newItems.add(newValue);
			}
		}
		return newItems;
	}
	
	public static <T> List<T> filter(List<T> items, Filter<T> filter) {
		return items == null ? null : filter(items, new ArrayList<T>(items.size()), filter);
	}		
	
	public static <T> List<T> filter(List<T> items, List<T> newItems, Filter<T> filter) {
		if (items != null) {
			final Filter activeFilter = filter != null ? filter : noFilter; 
			for (T v : items) {
				if (activeFilter.filter(v)) {
					newItems.add(v);					
				}				
			}
		}
		return newItems;
	}	
	
	/**
	 * Keeps the first occurrence of each element by equals, in order; contains makes this
	 * quadratic in size. Example: [3, 1, 3, 2, 1] gives [3, 1, 2].
	 */
	public static <T> List<T> uniqueOrderedList(List<T> collection) {
		if(collection == null) return null;
		final List<T> result = new ArrayList<T>(collection.size());
		for(T v : collection) {
			if(!result.contains(v)) {
				result.add(v);
			}
		}
		return result;
	}
	
	

	/**
	 * Appends to result each id from collection that is absent from base and not yet in result;
	 * entries already in result count as seen and are kept. Example: base {1}, collection [1, 2,
	 * 2, 3] and an empty result give [2, 3].
	 */
	public static List<Long> newUniqItems(Set<Long> base, Collection<Long> collection, List<Long> result) {
		for(Long item : collection) {
			if(!base.contains(item)) {
				if(!result.contains(item)) {
					result.add(item);
				}
			}
		}
		return result;
	}
	
}
