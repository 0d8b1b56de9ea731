/*
 * Builds a WebView over a context made by createConfigurationContext from a newly constructed
 * Configuration, instead of over the caller's context.
 */
package com.alvaza.chargebao.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView created with a context that carries a fresh configuration
 *
 */
public class FixBugWebView extends WebView {

  public FixBugWebView(Context context, AttributeSet attrs) {
    super(wrapConfigurationContext(context), attrs);
  }

  public static Context wrapConfigurationContext(Context context) {
    Configuration configuration = new Configuration();
    // Each call returns a new Context; the context passed in is left as it was.
    return context.createConfigurationContext(configuration);
  }
}
