/*
 * Declares an empty public class with no fields or methods.
 */
package com.lenovo.app;

public class Setting {

}
