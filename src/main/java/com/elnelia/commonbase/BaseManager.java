package com.elnelia.commonbase;

/**
 * Common base of the request managers.
 */
public class BaseManager {
}
