/*
 * Declares an empty class with no fields or methods.
 */
package com.obrizo.masdirstu;

public class Placeholder {
}
