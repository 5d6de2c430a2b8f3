/*
 * Stand-in for libiconv, which the AR engine's native library was linked against and which
 * ARFragment loads first. The engine stand-in needs none of it, so the library is empty.
 */
