/*
 * Annotation placed on type declarations and kept at runtime, so the flags can be read from a
 * class by reflection. Each flag has a default, except messageType.
 */
package com.zennomex.im.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderTag {
    /**
     * 是否隐藏
     */
    boolean hide() default false;

    /**
     * 是否显示warning
     * 默认显示。
     */
    boolean showWarning() default true;

    /**
     * 自己的头像是否显示
     * 默认显示。
     */
    boolean showPortrait() default true;

    /**
     * 文字描述是否含姓名
     * 默认显示。
     */
    boolean showSummaryWithName() default true;

    /**
     * 发送中消息显示loading
     * 默认显示。
     */
    boolean showProgress() default true;

    /**
     * 是否居中显示
     * 默认不居中。
     */
    boolean centerInHorizontal() default false;

    // Defaults to false, unlike most of the display flags.
    boolean showReadState() default false;

    // Has no default, so every use must name a MessageType subclass.
    Class<? extends MessageType> messageType();
}
