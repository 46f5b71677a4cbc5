package com.gartetor.document;

/**
 * Marker for the items of a content-centre list: catalogs, channels and web apps.
 */
public interface IResourceInfo {
}
