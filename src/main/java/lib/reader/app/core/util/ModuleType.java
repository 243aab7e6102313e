package lib.reader.app.core.util;

/**
 * What the app offers: books, comics, or both (books first, or comics first).
 */
public enum ModuleType {
    BOOK, COMIC, BOOK_COMIC, COMIC_BOOK
}
