/*
 * Data for one guide slide: image resource, title and HTML-formatted description.
 */
package com.norvilix.nicestore.guide;

public class GuidePage {

    public int imageRes;
    public String title;
    public String desc;

}
