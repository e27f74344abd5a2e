/*
 * Runtime field annotation carrying a view id; ViewInjector assigns the view found with that id to
 * the field.
 */
package com.melvelin.tappal.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于注解是控件注入
 * 
 * @view 注解的域一定要与xml文件中对应
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ViewInject {
	public int value();
}
