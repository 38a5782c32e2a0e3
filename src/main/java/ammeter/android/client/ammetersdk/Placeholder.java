/*
 * Declares an empty package-private class, with no fields, methods or constructors of its own.
 */
package ammeter.android.client.ammetersdk;

class Placeholder {
}
