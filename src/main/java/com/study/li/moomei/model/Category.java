package com.study.li.moomei.model;

/**
 * Enum with no constants, so a variable of this type can only hold null.
 */
public enum Category {
    ;
}
