package org.tordeza.movie.utils;

/**
 * Empty abstract class: it declares no members and cannot be instantiated.
 */
public abstract class ReservedH {

}
