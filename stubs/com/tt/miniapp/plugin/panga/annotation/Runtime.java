// Stand-in for the mini-app runtime's marker of a host-side runtime class.
package com.tt.miniapp.plugin.panga.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Runtime {
}
