/*
 * Holds one book shelf as plain data: shelf id, name, intro, layout id and tags, plus a list of
 * ListBeanX book entries, each with getters and setters and no other logic. Both classes implement
 * Serializable, since a shelf can be serialized whole only when its book entries can be too.
 */
package com.solviro.reader.activity.home.sign;

import java.io.Serializable;
import java.util.List;

public class ShelfListBean implements Serializable {

    /**
     * A list of tag strings, while each book's tags is a single string.
     */
    private List<String> allTags;
    private String intro;
    /**
     * Kept as a String here, not as a number.
     */
    private String layoutId;
    /**
     * Null until setList is called; getList returns the stored list itself, not a copy.
     */
    private List<ListBeanX> list;

    public void setAllTags(List<String> allTags) {
        this.allTags = allTags;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public void setShelfName(String shelfName) {
        this.shelfName = shelfName;
    }

    /**
     * Used by MoreSelectedBooksActivity to open a shelf's detail screen.
     */
    private String shelfId;
    private String shelfName;

    public String getShelfId() {
        return shelfId;
    }

    public String getShelfName() {
        return shelfName;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getAllTags() {
        return allTags;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * One book within a shelf: id, name, author, cover images, pricing, completion state, word
     * count and display text.
     */
    public static class ListBeanX implements Serializable {

        /**
         * Exposed through isAdd and setAdd, so bean tools see the property as add; defaults to
         * false.
         */
        private boolean isAdd;
        private String authorName;

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public boolean isAdd() {
            return isAdd;
        }

        /**
         * Numeric id, while the shelf id above is a string.
         */
        private int bookId;
        private String bookName;
        private String iconUrlSmall;
        private boolean xianMian;
        /**
         * Sale and total prices are ints while saleDiscount is a double; nothing in this class
         * relates them.
         */
        private int salePrice;
        private double saleDiscount;
        private int totalPrice;
        private boolean finished;
        private int words;
        private String content;
        private String sort;
        private String tags;
        private String imageUrl;
        /**
         * Times and tags are held as raw strings; this class does no parsing.
         */
        private String updateTime;

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public void setIconUrlSmall(String iconUrlSmall) {
            this.iconUrlSmall = iconUrlSmall;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSaleDiscount(double saleDiscount) {
            this.saleDiscount = saleDiscount;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWords(int words) {
            this.words = words;
        }

        public void setXianMian(boolean xianMian) {
            this.xianMian = xianMian;
        }

        public String getTags() {
            return tags;
        }

        public String getContent() {
            return content;
        }

        public String getSort() {
            return sort;
        }

        public int getWords() {
            return words;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public String getAuthorName() {
            return authorName;
        }

        public boolean isXianMian() {
            return xianMian;
        }

        public int getBookId() {
            return bookId;
        }

        public boolean isFinished() {
            return finished;
        }

        public String getBookName() {
            return bookName;
        }

        public double getSaleDiscount() {
            return saleDiscount;
        }

        public int getSalePrice() {
            return salePrice;
        }

        public int getTotalPrice() {
            return totalPrice;
        }
    }
}
