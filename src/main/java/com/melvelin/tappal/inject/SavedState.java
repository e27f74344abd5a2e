/*
 * Runtime marker for fields that ViewInjector copies into a Bundle and back, keyed by field name.
 */
package com.melvelin.tappal.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SavedState {
}
