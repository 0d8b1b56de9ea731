/*
 * Builds the list of JS API handlers for a mini-app context.
 */
package app.core;

import com.tt.miniapphost.AppbrandContext;
import java.util.List;

public interface ApiHandlerDepend {
    List<ApiHandler> createApiHandlers(AppbrandContext appbrandContext);
}
