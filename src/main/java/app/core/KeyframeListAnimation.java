/*
 * Base for keyframe animations whose keyframe value type equals the output type.
 */
package app.core;

import java.util.List;

public abstract class KeyframeListAnimation<T> extends KeyframeAnimation<T, T> {
    public KeyframeListAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
