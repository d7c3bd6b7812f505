/*
 * Program guide entries keyed by epg_channel_id, each with a schedule list, plus a list and a
 * result wrapper.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;
import java.util.List;

public class EPG {

    public static class EPGs {
        public long result;
        public EPGList channels;
    }

    @SuppressWarnings("serial")
    public static class EPGList extends ArrayList<EPG>{
        public EPGList() {
            super();
        }

        public EPG getEPGByEPGChannelId(long epg_channel_id) {
            // Returns the first entry with that epg_channel_id, or a new empty EPG (ids 0,
            // schedule null) instead of null.
            EPG epg = new EPG();
            for(EPG tmp: this) {
                if(tmp.epg_channel_id == epg_channel_id) {
                    epg = tmp;
                    break;
                }
            }

            return epg;
        }


    }

    public long id;
    public long epg_channel_id;
    public String title;
    public String extid;

    public List<Schedule> schedule;

    public EPG(){

    }
}
