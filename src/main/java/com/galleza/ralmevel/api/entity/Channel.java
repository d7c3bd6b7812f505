/*
 * Treats channels as assets ordered by logical channel number (er_lcn) and counts two channels as
 * equal when any one of id, epg_channel_id or er_lcn matches. ChannelsList builds on that
 * equality: each lookup creates a probe Channel with the searched field set and the others at
 * Long.MIN_VALUE, then calls indexOf, so the first element holding the searched value is returned.
 * The list also caches its ids and drops that cache in the overridden mutators.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;
import java.util.List;

public class Channel extends Asset implements Comparable<Channel> {
    /**
     * Plain accessors for the epg_channel_id field inherited from Asset.
     */
    public long getEpgChannelId() {
        return this.epg_channel_id;
    }

    public void setEpgChannelId(long id) {
        this.epg_channel_id = id;
    }
    public static class ChannelsList extends ArrayList<Channel>{
        /**
         * Cache for getIds, cleared by each mutator overridden below, add(Channel), remove(int) and sort
         * included.
         */
        private List<Long> cachedIds;

        /**
         * Sets the initial capacity only; the list starts empty.
         */
        public ChannelsList(int i) {
            super(i);
        }

        public ChannelsList() {
            super();
        }

        /**
         * cachedIds starts null here as in every constructor, so the first getIds call builds it
         * from the copied elements.
         */
        public ChannelsList(java.util.Collection< ? extends Channel> collection) {
            super(collection);
        }

        @Override
        public Channel set(int index, Channel element) {
            cachedIds = null;
            return super.set(index, element);
        }

        @Override
        public boolean add(Channel element) {
            cachedIds = null;
            return super.add(element);
        }

        @Override
        public Channel remove(int index) {
            cachedIds = null;
            return super.remove(index);
        }

        @Override
        public void sort(java.util.Comparator<? super Channel> comparator) {
            cachedIds = null;
            super.sort(comparator);
        }

        @Override
        public void add(int index, Channel element) {
            cachedIds = null;
            super.add(index, element);
        }

        @Override
        public boolean remove(Object object) {
            cachedIds = null;
            return super.remove(object);
        }

        @Override
        public void clear() {
            cachedIds = null;
            super.clear();
        }

        @Override
        public boolean addAll(java.util.Collection<? extends Channel> collection) {
            cachedIds = null;
            return super.addAll(collection);
        }

        @Override
        public boolean addAll(int index, java.util.Collection<? extends Channel> collection) {
            cachedIds = null;
            return super.addAll(index, collection);
        }

        @Override
        protected void removeRange(int fromIndex, int toIndex) {
            cachedIds = null;
            super.removeRange(fromIndex, toIndex);
        }


        @Override
        public boolean removeAll(java.util.Collection<?> collection) {
            cachedIds = null;
             return super.removeAll(collection);
        }

        /**
         * equals matches on any single field, so each probe sets the fields it does not look up to
         * Long.MIN_VALUE. The first matching element wins.
         */
        public int getIndexById(long aId) {
            Channel a = new Channel();
            a.id = aId;
            a.epg_channel_id = a.er_lcn = Long.MIN_VALUE;
            return indexOf(a);
        }

        public int getIndexByEpgChannelId(long aId) {
            Channel a = new Channel();
            a.epg_channel_id = aId;
            a.id = a.er_lcn = Long.MIN_VALUE;
            return indexOf(a);
        }

        public int getIndexByLcnChannelId(long channelId) {
            Channel a = new Channel();
            a.er_lcn = channelId;
            a.id = a.epg_channel_id = Long.MIN_VALUE;
            return indexOf(a);
        }

        public Channel getChannelByLcnId(long channelId) {
            int index = getIndexByLcnChannelId(channelId);
            // Each getChannelBy method returns null instead of -1 when the index lookup finds
            // nothing.
            return index >= 0 ? get(index) : null;
        }

        public Channel getChannelById(long aId) {
            int index = getIndexById(aId);
            return index >= 0 ? get(index) : null;
        }

        public Channel getChannelByEpgChannelId(long epg_channel_id) {
            int index = getIndexByEpgChannelId(epg_channel_id);
            return index >= 0 ? get(index) : null;
        }

        public Channel getChannelByLcn(long lcn) {
            int index = getIndexByLcn(lcn);
            return index >= 0 ? get(index) : null;
        }

        /**
         * epg_channel_id and id are set to Long.MIN_VALUE so the probe matches on er_lcn alone.
         */
        private int getIndexByLcn(long lcn) {
            Channel a = new Channel();
            a.er_lcn = lcn;
            a.epg_channel_id = Long.MIN_VALUE; //special
            a.id = Long.MIN_VALUE;
            return indexOf(a);
        }

        public long getLcnByEpgChannelId(long epg_channel_id) {
            Channel channel = getChannelByEpgChannelId(epg_channel_id);
            // Returns -1 when no channel has that epg_channel_id.
            return channel != null ? channel.er_lcn : -1;
        }

        /**
         * Built in list order on the first call after a change, then returned as the same
         * instance, so callers share one list until a mutator resets the cache.
         */
        public List<Long> getIds() {
            if(cachedIds == null) {
                List<Long> result = new ArrayList<>();
                for(Channel item : this) {
                    result.add(item.id);
                }
                cachedIds = result;
            }
            return cachedIds;
        }
    }

    /**
     * Wrapper that pairs result and version codes with the channel list.
     */
    public static class Channels {
        public int result;
        public int version;
        public ChannelsList collection;
    }

    public Channel() {
    }

    /**
     * As in Asset(Movie), references such as resources, offers and genres are shared with the
     * source asset, not copied.
     */
    public Channel(Asset a) {
        //copy constructor
        this.id = a.id;
        this.er_nagra_content_id = a.er_nagra_content_id;

        this.resources = a.resources;

        this.type = a.type;
        this.package_type = a.type;

        this.offers = a.offers;
        this.traits = a.traits;
        this.title = a.title;
        this.description = a.description;

        this.category = a.category;
        this.genres = a.genres;

        this.er_lcn = a.er_lcn;
        this.epg_channel_id = a.epg_channel_id;
    }

    public boolean equals(final Object object) {
        if(object instanceof  Channel) {
            // Any one matching field is enough, so id 1 with lcn 5 equals id 2 with lcn 5; a probe
            // field set to Long.MIN_VALUE only matches channels that hold that value.
            return this.id == ((Channel) object).id ||
                    this.epg_channel_id == ((Channel) object).epg_channel_id ||
                    this.er_lcn == ((Channel) object).er_lcn;
        }
        return false;
    }

    @Override
    public int compareTo(Channel another) {
            // Sorts ascending by er_lcn: lcn 5 against 12 gives -1, and equal lcns give 0.
            // Explicit comparison avoids the overflow that subtracting far-apart longs could
            // cause.
            return this.er_lcn < another.er_lcn ? -1 : (this.er_lcn == another.er_lcn ? 0 : 1);
    }
}
