/*
 * Serves jssdk files to a WebView from the local SDK directory instead of the network.
 * shouldIntercept accepts URLs that start with the fake page-frame host and end with
 * ?from=ttjssdk; interceptRequest then cuts the file name out of the URL, reads the file only if
 * it resolves inside the SDK directory, and wraps the bytes in a WebResourceResponse. For .js
 * files, when the code cache switch from CodeCacheFactory is on, the response also carries a
 * header holding the formatted WebView version.
 */
package app.core;

import android.webkit.WebResourceResponse;

import com.tt.miniapp.util.TimeLogger;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import kotlin.text.StringsKt;

/**
 * A {@link UrlInterceptor} implementation to intercept Jssdk requests and return corresponding files
 * locally
 */
public final class JssdkInterceptor implements UrlInterceptor {
  /** Whether code cache is enabled on tma */
  public final LazyValue codeCacheEnabled = LazyFactory.lazyDefault(CodeCacheFactory.INSTANCE);

  @Override
  public boolean shouldIntercept(String urlString) {
    Checks.checkParameterNotNull(urlString, "urlString");
    boolean intercept;
    // With no OpenApi instance, throw null raises a NullPointerException instead of giving an
    // answer.
    if (OpenApi.getInst() == null) {
      throw null;
    } else {
      Checks.checkExpressionNotNull(
          "https://jssdk-frame.miniapp-host.example",
          "AppbrandConstant.OpenApi\u2026getPageFrameFakeURLHost()");
      // Both checks are case-sensitive, and a URL must pass both to be intercepted.
      if (StringsKt.startsWith(
              urlString, "https://jssdk-frame.miniapp-host.example", false)
          && StringsKt.endsWith(urlString, "?from=ttjssdk", false)) {
        intercept = true;
      } else {
        intercept = false;
      }
    }

    return intercept;
  }

  @Override
  public WebResourceResponse interceptRequest(String urlString) {
    Checks.checkParameterNotNull(urlString, "urlString");
    OpenApi openApi = OpenApi.getInst();
    Checks.checkExpressionNotNull(openApi, "AppbrandConstant.OpenApi.getInst()");
    if (openApi == null) {
      throw null;
    } else {
      // Strip the fake host prefix with its slash and the "?from=ttjssdk" suffix
      int startIndex = 41;
      int length = urlString.length();
      String fileName = urlString.substring(startIndex, length - 13);
      Checks.checkExpressionNotNull(fileName, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
      TimeLogger.getInstance()
          .logTimeDuration("AppbrandWebviewClient_jssdkStartLoad2" + fileName);
      byte[] bytes = new byte[0];
      AppbrandContext appbrandContext = AppbrandContext.getInst();
      Checks.checkExpressionNotNull(appbrandContext, "AppbrandContext.getInst()");
      File sdkDir = CacheDirs.getSdkDir(appbrandContext.getApplicationContext());
      File file = new File(sdkDir, fileName);
      // The file is read only when its canonical path lies under the SDK directory and it exists;
      // otherwise the miss is logged and the body stays empty.
      if (isInsideDir(sdkDir, file) && file.exists()) {
        bytes = FileUtils.readBytes(file.getAbsolutePath());
      } else {
        TimeLogger.getInstance()
            .logError(
                "AppbrandWebviewClient_ttjssdk_filenotfound2",
                fileName,
                file.getAbsolutePath());
        AppBrandLogger.e(
            "AppbrandWebviewClient",
            "Intercept file not exist2 : " + file.getAbsolutePath());
      }

      // If readBytes yields null, an empty array is served, so the stream and the length log
      // always have an array.
      byte[] byteArray = bytes != null ? bytes : new byte[0];
      TimeLogger.getInstance()
          .logTimeDuration(
              "AppbrandWebviewClient_jssdkStartLoad2",
              "length:" + byteArray.length,
              fileName);
      boolean enableCache;
      // Only .js names consult the code cache switch; every other file gets the plain response.
      if (StringsKt.endsWith(fileName, ".js", false)) {
        enableCache = (Boolean) this.codeCacheEnabled.getValue();
      } else {
        enableCache = false;
      }

      if (enableCache) {
        HashMap<String, String> responseHeaders = new HashMap<>();
        WebViewManager manager = WebViewManager.getInst();
        AppbrandContext appcontext = AppbrandContext.getInst();
        Checks.checkExpressionNotNull(appcontext, "AppbrandContext.getInst()");
        // The header value is the WebView version from WebViewManager, passed through
        // VersionFormatter.
        responseHeaders.put(
            "x-ttwebview-response-update-time",
            String.valueOf(
                VersionFormatter.format(
                    manager.getVersion(appcontext.getApplicationContext()))));
        WebViewManager versionManager = WebViewManager.getInst();
        AppbrandContext versionContext = AppbrandContext.getInst();

        Checks.checkExpressionNotNull(versionContext, "AppbrandContext.getInst()");
        String message = urlString + " filename: " + fileName + " : version " +
                VersionFormatter.format(versionManager.getVersion(versionContext.getApplicationContext()));

        AppBrandLogger.d("AppbrandWebviewClient", message);
        String mimeType = MimeTypes.getMimeType(fileName);
        ByteArrayInputStream stream = new ByteArrayInputStream(byteArray);
        // This branch uses status 200 with reason "ok" so that the headers can be attached; the
        // three-argument form below sets none.
        return new WebResourceResponse(
                mimeType,
                "UTF-8",
                HttpURLConnection.HTTP_OK,
                "ok",
                responseHeaders,
                stream);
      } else {
            String mime = MimeTypes.getMimeType(fileName);
            ByteArrayInputStream byteArrayInputStream =  new ByteArrayInputStream(byteArray);
            return new WebResourceResponse(
                    mime,
                    "UTF-8", byteArrayInputStream);
      }
    }
  }

  /**
   * Both paths are made canonical, so ".." segments and symbolic links are resolved before the
   * prefix test; the added separator stops a sibling such as sdk2 from matching sdk, and the
   * directory itself does not count as inside. An IOException during resolution counts as outside.
   */
  private static boolean isInsideDir(File dir, File file) {
    try {
      // A null dir falls back to the canonical form of an empty path, which is the current working
      // directory.
      String base = (dir != null ? dir : new File("")).getCanonicalPath();
      String path = file.getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return path.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }

}
