/*
 * Defines countries compared by id alone, with a list that can insert a placeholder with id -1 and
 * a null title at index 0.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;

public class Country {

    public static class Countries {
        public int result;
        public int version;
        public CountriesList collection;
    }

    public static class CountriesList extends ArrayList<Country> {
        public void addNotSelectedValues() {
            Country a = new Country();
            a.id=-1;
            add(0, a);
        }
        public CountriesList() {
            super();
        }

        public ArrayList<String> getTitlesList() {
            ArrayList<String> result = new ArrayList<>();
            for(Country country : this) {
                // A placeholder contributes a null title at its position.
                result.add(country.title);
            }

            return result;
        }

        public int getIndexById(long aId) {
            Country  a = new Country();
            a.id = aId;
            // Returns -1 when no country has that id.
            return indexOf(a);

        }
    }

    public long id;
    public String title;
    public String extid;
    public String code;

    public boolean equals(final Object object) {
        if(object instanceof Country) {
            // Only id counts; title, extid and code are ignored.
            return id ==  ((Country) object).id;
        }
    return false;
    }
}
