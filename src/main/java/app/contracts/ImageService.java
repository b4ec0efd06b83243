package app.contracts;

/**
 * Decodes, crops, rotates and masks bitmaps. ImageUtils is the implementation AppConfig hands
 * out; callers reach it through that class, so the contract names no member of its own.
 */
public interface ImageService {
}
