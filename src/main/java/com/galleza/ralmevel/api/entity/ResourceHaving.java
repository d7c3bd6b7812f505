package com.galleza.ralmevel.api.entity;

import java.util.List;

/**
 * An entity with resources, such as its streams and pictures.
 */
public class ResourceHaving {
    public long id;
    public String er_nagra_content_id;
    public List<Resource> resources;

    /**
     * The first resource of that type, or null.
     */
    public Resource getResourceByType(String type) {
        if (resources != null) {
            for (Resource resource : resources) {
                if (type.equals(resource.type)) return resource;
            }
        }
        return null;
    }
}
