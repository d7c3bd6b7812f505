/*
 * An episode of a season, identified by id, with its index and title.
 */
package com.galleza.ralmevel.api.entity;

public class Episode {
    public static class Episodes {
        public int result;
        public int version;
        public Episode[] collection;
    }

    public long id;
    public int index;
    public long season_id;
    public String title;
}
