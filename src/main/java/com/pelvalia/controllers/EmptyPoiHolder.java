/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.pelvalia.controllers;

class EmptyPoiHolder {
}
