/*
 * HandlerThread whose name comes from NamedThread.withGroupPrefix applied to a group name and a
 * name, with an optional priority.
 */
package app.core;

import android.os.HandlerThread;

public class NamedHandlerThread extends HandlerThread {
  public NamedHandlerThread(String globalGroupName, String name) {
    super(NamedThread.withGroupPrefix(globalGroupName, name));
  }

  public NamedHandlerThread(String globalGroupName, int priority, String name) {
    super(NamedThread.withGroupPrefix(globalGroupName, name), priority);
  }
}
