/*
 * Method annotation kept at run time, so reflection can read it, carrying a NetType that defaults
 * to AUTO.
 */
package com.zennomex.baselibrary.network_monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface Network {

    NetType netType() default NetType.AUTO;
}
