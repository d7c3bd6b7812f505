/*
 * Models a catalog entry that holds provider, offers, traits, genres and category. Its helpers
 * classify the entry by its type and package_type strings, by its first trait and by the
 * stream_type of its "stream" resource. Resources and ids come from ResourceHaving, and the nested
 * Assets and LiteFavorites classes wrap collections of entries together with result fields. Title
 * and description lookups ignore the language argument and return the stored strings.
 */
package com.galleza.ralmevel.api.entity;

import com.galleza.ralmevel.api.TextUtils;
import com.galleza.utils.SimpleArraySet;

import java.util.List;

public class Asset extends ResourceHaving {

    public static final String TYPE_YOUTUBE_CHANNEL = "youtube+channel";
    public static final String TYPE_YOUTUBE_USER = "youtube+user";
    public static final String TYPE_YOUTUBE_VIDEO = "youtube+video";
    public static final String HD_QUALITY = "HD";
    public static final int INVALID_ID = 0;
    public static final String TYPE_CHANNEL = "channel";
    public static final String PACKAGE_TYPE_CHANNEL = "channel";
    public static final String PACKAGE_TYPE_TV_SERIES = "tv_series";

    public static final String TYPE_PACKAGE = "package";
    public static final String TYPE_MOVIE = "movie";
    public static final String TYPE_SERVICE = "service";
    /**
     * Inner rather than static, so an instance can only be created through an enclosing Asset.
     */
    public class LiteAsset {
        public long id;
        public String type;
    }

    public static class Assets {
        public int result;
        public int version;
        public Asset[] collection;
    }

    public static class LiteFavorites extends Result {
        public List<LiteAsset> favorites;
    }

    public boolean has_adult_content;
    public Provider provider;

    public String type = "";
    public String package_type = "";

    public Offer.OfferList offers;
    public List<String> traits;
    public String title;

    public String description;
    public Genre.GenresList genres;
    public long er_lcn;

    public long epg_channel_id;

    /**
     * References such as resources, offers, traits and genres are shared with the Movie, not
     * copied.
     */
    public Asset(Movie other) {
        //copy constructor
        this.id = other.id;
        this.er_nagra_content_id = other.er_nagra_content_id;

        this.resources = other.resources;

        this.type = other.type;
        this.package_type = other.type;

        this.offers = other.offers;
        this.traits = other.traits;
        this.title = other.title;
        this.description = other.description;

        this.category = other.category;
        this.genres = other.genres;

        this.er_lcn = other.er_lcn;
        this.epg_channel_id = other.epg_channel_id;
    }

    public Category category;


    public Asset() {
    }

    public String getGenreString(String language, LocalLocalizeTransformation localization){
        String genres_str = "";
        if (genres != null) {
            // Each translated name is added once, so two genres that translate to the same string
            // contribute one entry. The localization argument must be non-null whenever genres is
            // set, and the result is "" when genres is null.
            SimpleArraySet<String> genres_set = new SimpleArraySet<>();
            for (Genre g : genres) {
                String name = g.getLocalizedTitle(language);
                String translate =  localization.translate(Genre.class, name);
                if (!genres_set.contains(translate)) {
                    genres_set.add(translate);
                }
            }
            genres_str = TextUtils.join(", ", genres_set.toArray());
        }

        return genres_str;
    }


    public boolean isPackageOfChannels(){
        // Every type check compares exact strings and returns false when a field is null; a
        // package of channels needs type "package" together with package_type "channel".
        return type!=null&&type.equals(TYPE_PACKAGE)&&package_type!=null&&package_type.equals(PACKAGE_TYPE_CHANNEL);
    }

    public boolean isMovie() {
        return type!=null&&type.equals(TYPE_MOVIE);
    }

    public boolean isPackageOfSeries(){
        return type!=null&&type.equals(TYPE_PACKAGE)&&package_type!=null&&package_type.equals(PACKAGE_TYPE_TV_SERIES);
    }

    public boolean isPackage(){
        return type!=null&&type.equals(TYPE_PACKAGE);
    }

    public boolean isFreeAsset(){
        // A null offers list counts as not free; otherwise the decision is left to the offer list.
        return offers!=null&&offers.hasFree();
    }

    public Offer subscriptionOffer(){
        if (offers!=null){
            return offers.getSubscription();
        }
        return null;
    }

    public String getTrait() {
        // Only the first trait counts; a null or empty list yields "", so isHD is then false.
        if (traits != null && !traits.isEmpty()) return traits.get(0);
        return "";
    }

    public boolean isHD() {
        return HD_QUALITY.equals(getTrait());

    }

    public boolean isChannel() {
        return type!=null&&type.equals(TYPE_CHANNEL);
    }

    public int getAgeRating(){
        // Returns 0 whatever the asset's fields hold.
        return 0;
    }

    public boolean isYoutube() {
        return isYoutubeChannel() || isYoutubeUser() || isYoutubeVideo();
    }

    public boolean isYoutubeUser() {
        // Each YouTube check looks only at the resource returned for type "stream" and compares
        // its stream_type exactly, so an asset without such a resource is never YouTube.
        Resource r = getResourceByType("stream");
        if (r != null) {
            return TYPE_YOUTUBE_USER.equals(r.stream_type);
        }
        return false;
    }

    public boolean isYoutubeChannel() {
        Resource r = getResourceByType("stream");
        if (r != null) {
            return TYPE_YOUTUBE_CHANNEL.equals(r.stream_type);
        }
        return false;
    }

    public boolean isYoutubeVideo() {
        Resource r = getResourceByType("stream");
        if (r != null) {
            return TYPE_YOUTUBE_VIDEO.equals(r.stream_type);
        }
        return false;
    }
    public String getLocalizedTitle(String preffered_lang) {
        return title;
    }

    public String getLocalizedDescription(String preffered_lang) {
        return description;
    }
}
