package com.talbenix.sp.model;

/**
 * The app's config in the index answer; the app reads none of it.
 */
public class Commonfig {
}
