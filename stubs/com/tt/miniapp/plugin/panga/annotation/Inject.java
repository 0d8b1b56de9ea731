// Stand-in for the mini-app runtime's marker of an injected accessor.
package com.tt.miniapp.plugin.panga.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Inject {
}
