package com.galvenex.news;

/**
 * One article as a list_items row shows it.
 */
public class DataModel {
    public String imageData;
    public String title;
    public String desc;
    public String descmore;
}
