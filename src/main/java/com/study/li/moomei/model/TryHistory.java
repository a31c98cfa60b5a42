package com.study.li.moomei.model;

/**
 * 试戴历史
 */
public class TryHistory {

}
