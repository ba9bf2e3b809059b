package app.cardShape;

/**
 * What a card may know of its tip; CardContentView needs nothing of it.
 */
public class CardState {
}
