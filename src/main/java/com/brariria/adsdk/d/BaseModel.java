/*
 * Empty common supertype shared by this package's model classes.
 */
package com.brariria.adsdk.d;

public class BaseModel {
}
