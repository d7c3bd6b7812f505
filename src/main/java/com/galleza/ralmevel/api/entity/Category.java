/*
 * Defines categories with list helpers built around a placeholder entry at index 0. Two categories
 * are equal when their ids match or when their extids are equal and non-null. getIndexById falls
 * back to 0 for an unknown id, which is the slot that addNotSelectedValues fills.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;

public class Category {
    public static enum TYPE {
        BROADCAST,
        CARTOONS,
        MOVIES,
        TV_SERIES
    }

    public static class Categories {
        public int result;
        public int version;
        public CategoriesList collection;
    }

    public static class CategoriesList extends ArrayList<CategoryFullInfo>{
        public void addNotSelectedValues() {
            CategoryFullInfo a = new CategoryFullInfo();
            // The placeholder keeps id -1 and a null title, and its countries list gets its own
            // placeholder; its genres list is left empty.
            a.addNotSelectedValues();
            add(0, a);
        }

        public int getIndexById(long aId) {
            CategoryFullInfo a = new CategoryFullInfo();
            a.id = aId;
            // The probe has a null extid, so only the id can match.
            int index = indexOf(a);
            if(index == -1) index = 0;
            return index;
        }

        public long getCategoryId(String extid) {
            for(CategoryFullInfo cat : this) {
                if(cat.extid != null && cat.extid.equals(extid)) {
                    return cat.id;
                }
            }
            // Returns the first category with that extid, or -1 when none matches.
            return -1;
        }

        public long[] getCategoryIds() {
            // Skips index 0, where the placeholder sits, so a list of 4 entries yields 3 ids.
            long[] ids = new long[size() - 1];
            for(int i = 1; i < size();i++) {
                ids[i - 1] = get(i).id;
            }
            return ids;
        }

        public CategoriesList() {
            super();
        }
    }

    public long id;
    public int parent_id;
    public String title;
    public String title_eng;
    public String extid;

    public boolean equals(final Object object) {
        if(object instanceof Category) {
            if(this.id ==  ((Category) object).id) return true;
            if(this.extid != null && this.extid.equals(((Category) object).extid)) return true;
        }
        return false;
    }

    public static class CategoryFullInfo extends Category {

        public CategoryFullInfo() {
            this.id = -1;
            genres = new Genre.GenresList();
            countries = new Country.CountriesList();
        }

        public void addNotSelectedValues() {
            if(title != null && title.isEmpty()) {
            }

            if(genres != null) {
            }

            if(countries != null) {
                countries.addNotSelectedValues();
            }
        }

        public Genre.GenresList genres;
        public Country.CountriesList countries;
    }
}
