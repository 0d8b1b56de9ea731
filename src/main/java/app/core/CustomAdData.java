package app.core;

/** The data of a custom ad, shown by CustomAdViewFactory. */
public class CustomAdData {
}
