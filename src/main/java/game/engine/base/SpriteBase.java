package game.engine.base;

/**
 * 精灵基类.
 */
public abstract class SpriteBase {
}
