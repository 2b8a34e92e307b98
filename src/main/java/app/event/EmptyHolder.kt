/*
 * Declares an empty class with no fields or behavior.
 */
package app.event

class EmptyHolder
