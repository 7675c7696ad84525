/*
 * Fixed int ids. _all is 0, and the five variables take 1 to 5 in alphabetical order; the values
 * must match those the binding classes were built with.
 */
package com.elmeren.traveler;

/**
 * Variable ids of the data-binding layouts (dialog_movie_info's five strings), as DataBinderMapperImpl
 * and MovieInfoBinding use them.
 */
public class BR {
  public static final int _all = 0;

  public static final int duration = 1;

  public static final int genre = 2;

  public static final int language = 3;

  public static final int region = 4;

  public static final int year = 5;
}
