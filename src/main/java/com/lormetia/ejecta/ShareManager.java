/*
 * Declares an empty ShareManager class with no fields or methods.
 */
package com.lormetia.ejecta;

public class ShareManager {
}
