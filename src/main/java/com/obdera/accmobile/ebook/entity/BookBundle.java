/*
 * Serializable description of one downloadable resource: its id, name, URL, type, local path and
 * size, plus the file entries and the section tree that belong to it.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.accmobile.ebook.entity.b.VolumeGroup;

import java.io.Serializable;
import java.util.List;

public class BookBundle implements Serializable{

    private String resourceId;
    private String resourceName;
    private String resourceUrl;
    private String resourceType;
    private String resourcePath;
    /**
     * Size is kept as text, so it has to be parsed before any numeric use.
     */
    private String resourceSize;
    /**
     * Serializing a bundle that holds these lists needs BookInfo.PageItem,
     * VolumeGroup.VolumeChapter and the list classes to be Serializable too.
     */
    private List<BookInfo.PageItem> resourceFiles;
    private List<VolumeGroup.VolumeChapter> resourceSections;

    /**
     * Accessor names say "sections" while the field is resourceSections, so code going by accessor
     * names sees the property as sections.
     */
    public List<VolumeGroup.VolumeChapter> getSections() {
        return resourceSections;
    }

    public void setSections(List<VolumeGroup.VolumeChapter> resourceSections) {
        this.resourceSections = resourceSections;
    }

    public List<BookInfo.PageItem> getResourceFiles() {
        return resourceFiles;
    }

    public void setResourceFiles(List<BookInfo.PageItem> resourceFiles) {
        this.resourceFiles = resourceFiles;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }
}
