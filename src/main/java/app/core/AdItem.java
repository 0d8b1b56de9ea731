package app.core;

/** A loaded ad: the SDK's ad data and how often (seconds) its slot refreshes. */
public class AdItem {
    public int refreshInterval;
    public Object ad;
}
