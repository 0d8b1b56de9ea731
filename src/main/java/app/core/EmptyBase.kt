/*
 * Declares an abstract class with no members, usable only as a supertype.
 */
package app.core

abstract class EmptyBase
