/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.ixraro.entity;

public class TrueLoveRightBean {
}
