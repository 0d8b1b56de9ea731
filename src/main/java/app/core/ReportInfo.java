/*
 * Plain mutable fields describing a report item; priority starts at -1.
 */
package app.core;

public class ReportInfo {
    public String author;
    public String content;
    public String iconUrl;
    public OwnerInfo owner;
    public String title;
    public String url;
    public int priority = -1;
    public String tag = "";
}
