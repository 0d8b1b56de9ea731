/*
 * Base for id sources backed by a service: subclasses supply the intent and a fetcher, and fetchId
 * runs them through ServiceQuery and wraps a non-empty string in an IdSource.Result. isAvailable
 * goes through availabilityCheck, which checks the service named by serviceName.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class ServiceIdSource<SERVICE> implements IdSource {
  public final String serviceName;

  public ServiceIdSource(String serviceName) {
    this.serviceName = serviceName;
  }

  public static String getServiceName(ServiceIdSource<?> source) {
    return source.serviceName;
  }

  public abstract Intent createIntent(Context context);

  public abstract ServiceQuery.Fetcher<SERVICE, String> createQuery();

  @Override
  public boolean isAvailable(Context context) {
    if (context == null) {
      return false;
    }

    return availabilityCheck.get(context).booleanValue();
  }

  @Override
  public IdSource.Result fetchId(Context context) {
    Intent intent = createIntent(context);
    ServiceQuery.Fetcher<SERVICE, String> query = createQuery();
    String id = (String) new ServiceQuery(context, intent, query).fetch();

    return wrapResult(id);
  }

  public final IdSource.Result wrapResult(String id) {
    // A null or empty id gives a null result rather than a Result with an empty id.
    if (TextUtils.isEmpty(id)) {
      return null;
    }

    IdSource.Result result = new IdSource.Result();
    result.id = id;

    return result;
  }

  public ArgsInvoker<Boolean> availabilityCheck = new ArgsInvoker<Boolean>() {
    @Override
    public Boolean create(Object... p) {
      // p[0] must be the Context that isAvailable passes to get.
      return ServiceAvailability.check((Context) p[0], getServiceName(ServiceIdSource.this));
    }
  };
}
