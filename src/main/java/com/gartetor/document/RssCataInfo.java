package com.gartetor.document;

import java.io.Serializable;

/**
 * A catalog of the content centre. url is the page template holding p_a_g_e; type 17 is the
 * add-RSS entry.
 */
public class RssCataInfo implements IResourceInfo, Serializable {
    private final String cataId;
    private final String cataName;
    private final String url;
    private final int resourceType;

    public RssCataInfo(String cataId, String cataName, String url, int resourceType) {
        this.cataId = cataId;
        this.cataName = cataName;
        this.url = url;
        this.resourceType = resourceType;
    }

    public String getCataId() {
        return cataId;
    }

    public String getCataName() {
        return cataName;
    }

    public String getUrl() {
        return url;
    }

    public int getResourceType() {
        return resourceType;
    }
}
