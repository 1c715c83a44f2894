package com.talvetra.foundation.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表字段声明
 *
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
@SuppressWarnings("unused")
public @interface DBColumn {

    /**
     * @return 表列名
     */
    String name() default "auto";

    /**
     * @return 字段名，对应POJO中的字段名
     */
    String filedName() default "";

    /**
     * @return 是否为主键
     */
    boolean primary() default false;

    /**
     * @return 该列数据是否为创建不为空
     */
    boolean notNull() default false;

    /**
     * @return 是否创建索引
     */
    boolean makeIndex() default false;

    /**
     * @return 是否创建唯一索引
     */
    boolean uniqueIndex() default false;

    /**
     * @return 字段类型
     */
    DBType type() default DBType.TEXT;

    /**
     * @return 字段下标，默认为-1
     */
    int filedIndex() default -1;
}
