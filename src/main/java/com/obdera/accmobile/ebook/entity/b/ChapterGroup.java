/*
 * Holds one group of entries as two lists of the same ChapterItem type, chapters and items, plus
 * the ints groupId and volumeId. The class keeps the two lists apart and never merges, sorts or
 * deduplicates them. Each ChapterItem is a flat Serializable record of strings and ints with
 * getters and setters only.
 */
package com.obdera.accmobile.ebook.entity.b;

import java.io.Serializable;
import java.util.List;

/**
 * 免费好书: 分类列表 (the answer code and the categories).
 */
public class ChapterGroup implements Serializable {
    /**
     * Both lists are null until set and may hold the same entries or different ones; nothing here
     * relates them.
     */
    private List<ChapterItem> chapters;
    private int groupId;
    private List<ChapterItem> items;
    private int volumeId;

    public List<ChapterItem> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterItem> chapters) {
        this.chapters = chapters;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<ChapterItem> getItems() {
        return items;
    }

    public void setItems(List<ChapterItem> items) {
        this.items = items;
    }

    public int getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(int volumeId) {
        this.volumeId = volumeId;
    }

    /**
     * The numeric fields (id, pages, position, price, rating, sales, sortOrder, stars) are ints
     * that default to 0 when never set, so a 0 cannot be told apart from an absent value; the
     * String fields default to null.
     */
    public static class ChapterItem implements Serializable {
        private String author;
        private String cover;
        private int id;
        private String name;
        private int pages;
        private int position;
        /**
         * An int, so it holds whole units only; getPrice returns it as stored, with no formatting.
         */
        private int price;
        private int rating;
        private int sales;
        /**
         * Stored only; the class never sorts by sortOrder or position, so any ordering is up to
         * whoever reads the lists.
         */
        private int sortOrder;
        private int stars;
        private String summary;
        private String url;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getRating() {
            return rating;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getStars() {
            return stars;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
