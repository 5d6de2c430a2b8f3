/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.pelvalia.adapters;

class Placeholder
{

    Placeholder()
    {
    }
}
