/*
 * Holds showcase banner records with nested info, widget attributes, a view and image resources,
 * plus list and collection wrappers. BannerList compares lists by the banner ids in order rather
 * than by whole elements. The classification methods return fixed values: type() is always UI,
 * view() is always UNKNOWN and assetId() is always 0, so isUI is always true and isAsset always
 * false.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Banner {

    public static class BannerCollection extends Collection<BannerList> {}

    public static class BannerList extends ArrayList<Banner>{
        /**
         * Two lists are equal when they have the same size and the same id at every index; other
         * fields are ignored, and order matters, so ids [3,5] and [5,3] differ.
         */
        public boolean equals(Object o) {
            if(o == null) return false;
            if(o instanceof BannerList) {
                BannerList oBannerList = (BannerList) o;
                if(oBannerList.size() != size()) return false;
                for (int i=0;i<size();i++) {
                    Banner b_new = get(i);
                    Banner b_old = oBannerList.get(i);
                    if (b_new.id != b_old.id) return false;
                }
                return true;
            }
            return false;
        }
    }

    public static class BannerInfo {
        public long id;
        public String type;
        public String picture;
        public BannerWidgetAttrs widget_attrs;
        public String widget_type;
        public int slider_delay;
        public ArrayList<BannerInfo> slider_items;
        public String getTitle(){
            if (widget_attrs!=null&&widget_attrs.title!=null){
                return widget_attrs.title;
            }
            // Returns a single space, not an empty string, when no title is set.
            return " ";
        }
    }
    public static class BannerWidgetAttrs {
        public String app_name;
        public String category;
        public String sort;
        public String showcase;
        public String genres_filter_show_mode;
        public String url;
        public String title;
        public String asset;
        public String view;
    }

    public long id;
    public String type;
    public long showcase_id;

    public String banner_title;
    public String banner_type;
    public BannerInfo banner;

    public List<Resource> banner_tile_resources;
    public BannerView banner_view;

    private int x0,y0,x1,y1;

    /**
     * Returns the first resource whose type is exactly "banner", or null when the list is null or
     * has none; StringUtils.equals also tolerates a null type.
     */
    public Resource getImageBanner() {
        if (banner_tile_resources != null) {
            for (Resource res : banner_tile_resources) {
                if (StringUtils.equals(res.type, "banner")) return res;
            }
        }
        return null;
    }

    public int getWidth() {
        // Width and height are absolute corner differences, so x0=10 and x1=4 give 6 whichever
        // corner is larger.
        return Math.abs(x0 - x1);
    }

    public int getHeight() {
        return Math.abs(y0 - y1);
    }

    public int getX() {
        return x0;
    }

    public int getY() {
        return y0;
    }

    public String getImageBannerUrl() {
        // Requires banner_view to be non-null.
        return banner_view.picture;
    }

    public class BannerView {
        public String picture;
        public String text;
        public String url;
    }

    public VIEW view() {
        return VIEW.UNKNOWN;
    }

    public boolean isAsset() {
        return TYPE.ASSET == type();
    }

    public boolean isUI() {
        return TYPE.UI == type();
    }

    public TYPE type() {
        return TYPE.UI;
    }

    public enum TYPE {
        UNKNOWN,
        ASSET,
        UI,
        WIDGET
    }

    public enum VIEW {
        UNKNOWN,
        ICON, //square icon
        WIDE,
        TEXT
    }

    public long assetId() {
        return 0;
    }
}
