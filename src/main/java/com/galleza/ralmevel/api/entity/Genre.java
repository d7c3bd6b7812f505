/*
 * Defines genres compared by id alone, with a list that can insert a default placeholder at index
 * 0.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;

public class Genre {

    public static class Genres {
        public int result;
        public int version;
        public GenresList collection;
    }

    public static class GenresList extends ArrayList<Genre>{
        public void addNotSelectedValues() {
            Genre _genre = new Genre();
            // The placeholder has id 0 and null fields, so it equals any genre with id 0.
            add( 0, _genre);
        }
        public GenresList() {
            super();
        }

        public int getIndexById(long aId) {
            Genre  a = new Genre();
            a.id = aId;
            // Returns -1 when no genre has that id.
            return indexOf(a);

        }
    }

    public long id;
    public String title;
    public String name;
    public String extid;

    public String getName() {
        return name;
    }

    public boolean equals(final Object object) {
        if(object instanceof Genre) {
            return id ==  ((Genre) object).id;
        }
        return false;
     }

    /**
     * Ignores lang and returns the stored title.
     */
    public String getLocalizedTitle(String lang){

        return title;
    }
}
