/*
 * Supplies the code cache switch that JssdkInterceptor reads through its lazy value: invoke gets
 * the application context from AppbrandContext and asks CodeCacheManager for the tma code cache
 * switch, passing false.
 */
package app.core;

import com.tt.miniapphost.AppbrandContext;

/** Reads whether the tma code cache switch is enabled */
public final class CodeCacheFactory extends FunctionLambda implements LazyInitializer {

  public static final CodeCacheFactory INSTANCE = new CodeCacheFactory();

  @Override
  public Object invoke() {
    AppbrandContext context = AppbrandContext.getInst();
    Checks.checkExpressionNotNull(context, "AppbrandContext.getInst()");
    return CodeCacheManager.getSwitch(
        context.getApplicationContext(),
            false,
        TmaConstants.TT_TMA_CODECACHE,
        TmaConstants.CodeCacheSwitch.ENABLE);
  }


  public CodeCacheFactory() {
    super(0);
  }
}
