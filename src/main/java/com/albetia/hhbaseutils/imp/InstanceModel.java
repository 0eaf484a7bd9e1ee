package com.albetia.hhbaseutils.imp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON转换为Model时，这个字段是一个嵌套的Model：按JSON中同名的对象转换，
 * 没有这个对象时也创建一个空的实例，所以这个字段不会为null。
 * 没有这个注解的Model字段不处理。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstanceModel {
}
